/*
 * Holds one public, mutable static label string, initially set to j74.
 */
package unnamed;

public final class Constants4 {
    public Constants4() {
    }

    public static String label = "j74";
}

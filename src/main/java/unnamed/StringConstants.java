/*
 * Holds one static tag string; it is not final, so any code may reassign it.
 */
package unnamed;

public final class StringConstants {

    public static String tag = "j74";
}

/*
 * Holds one public static string that is not final, so any code may reassign it.
 */
package unnamed;

public final class LogTags {

    public static String TAG = "lg1";
}

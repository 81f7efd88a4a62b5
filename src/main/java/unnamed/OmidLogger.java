/*
 * Writes an error message and exception to the Android log under the OMIDLIB tag.
 */
package unnamed;

public abstract class OmidLogger {
    public static void error(final String s, final Exception ex) {
        android.util.Log.e("OMIDLIB", s, (Throwable)ex);
    }
}

/*
 * Static entry points for info and error messages. Both bodies are empty, so a call accepts its
 * message and returns with no output.
 */
package unnamed;

public abstract class LogUtil {

    public static void logInfo(String message) {
    }

    public static void logError(String message) {
    }

}

/*
 * Joins two message parts and always throws a RuntimeException with that text and the given cause.
 */
package unnamed;

public final class ExceptionThrower {
    public static void throwWithMessage(String message1, Object message2, Throwable cause) {
        StringBuilder message = new StringBuilder(message1);
        message.append(message2);
        throw new RuntimeException(message.toString(), cause);
    }
}

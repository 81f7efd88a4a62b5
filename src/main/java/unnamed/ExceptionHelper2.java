/*
 * Appends four values to a prefix and throws an IllegalStateException with that message, so fail
 * never returns normally.
 */
package unnamed;

public final class ExceptionHelper2 {

    public static void fail(final String prefix, final Object arg1, final Object arg2, final Object arg3, final Object arg4) {
        throw new IllegalStateException(new StringBuilder(prefix).append(arg1).append(arg2).append(arg3).append(arg4).toString());
    }
}

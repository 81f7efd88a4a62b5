/*
 * Static logging facade: each method forwards to the delegate field, a DefaultLogDelegate at
 * first; assigning another LogDelegate redirects all four methods.
 */
package unnamed;

public class Logger4 {
	public static LogDelegate delegate = new DefaultLogDelegate();

	public static void debug(final String tag) {
		delegate.debug(tag);
	}

	public static void error(final String message, final Throwable tr) {
		delegate.error(message, tr);
	}

	public static void info(final String message) {
		delegate.info(message);
	}

	public static void warn(final String message, final Throwable tr) {
		delegate.warn(message, tr);
	}
}

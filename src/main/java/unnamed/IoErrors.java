/*
 * Raises an IOException whose message is the given message followed by String.valueOf(value), from
 * a method that declares no checked exception.
 */
package unnamed;

import java.io.IOException;

public final class IoErrors {
  // Throws the checked IOException without declaring it.
  public static void throwIoException(String message, Object value) {
    sneakyThrow(new IOException(new StringBuilder(message).append(String.valueOf(value)).toString()));
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the IOException itself propagates unwrapped.
    throw (T) thrown;
  }
}

/*
 * Unchecked wrapper that carries an IOException as its cause, with an optional message.
 */
package unnamed;

import java.io.IOException;

public final class IoWrapperException extends RuntimeException {
  public IoWrapperException(IOException cause) {
    super(cause);
  }

  public IoWrapperException(String message, IOException cause) {
    super(message, cause);
  }
}

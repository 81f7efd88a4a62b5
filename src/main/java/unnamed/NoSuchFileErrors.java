package unnamed;

import java.nio.file.NoSuchFileException;

public final class NoSuchFileErrors {
  /**
   * Only builds and returns the exception; the caller must throw it.
   */
  public static NoSuchFileException create(String file) {
    return new NoSuchFileException(file);
  }
}

/*
 * Wraps an Android SQLException in ExoPlayer's DatabaseIOException and throws it.
 */
package unnamed;

import android.database.SQLException;

import com.google.android.exoplayer2.database.DatabaseIOException;

public final class SqlExceptionTranslator {

  public static void rethrowAsDatabaseIO(SQLException e) throws DatabaseIOException {
    // This method never returns normally; it always throws.
    throw new DatabaseIOException(e);
  }
}

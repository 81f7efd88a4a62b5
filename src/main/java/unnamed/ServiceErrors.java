/*
 * Always throws a zzve carrying the given message.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_face_bundled.zzve;

public final class ServiceErrors {
  public static void throwServiceError(String message) throws zzve {
    throw new zzve(message);
  }
}

/*
 * Wraps the platform Gainmap constructor so a Gainmap is built from a bitmap in one place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Gainmap;

/**
 * Centralizes creation of {@link android.graphics.Gainmap}.
 */
public final class GainmapFactory {

    public static Gainmap createGainmap(Bitmap bitmap) {
        return new Gainmap(bitmap);
    }
}

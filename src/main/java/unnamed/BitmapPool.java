/*
 * Declares a bitmap pool that hands out bitmaps by width, height and config, accepts bitmaps back,
 * and can be cleared or trimmed by level.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapPool {
    void clearMemory();

    void trimMemory(int level);

    void put(Bitmap bitmap);

    @NonNull
    Bitmap get(int width, int height, Bitmap.Config config);

    @NonNull
    Bitmap getDirty(int width, int height, Bitmap.Config config);
}

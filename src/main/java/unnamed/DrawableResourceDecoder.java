/*
 * handles returns true for any source, so this decoder never rejects a Drawable. decode ignores
 * width, height and options and returns whatever UnownedDrawableResource.wrap gives for the same
 * object.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Wraps a {@link android.graphics.drawable.Drawable} in a {@link Resource} without decoding it.
 */
public class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable> {
    @Override
    public boolean handles(@NonNull Drawable source, @NonNull DecodeOptions options) {
        return true;
    }

    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull Drawable source, int width, int height,
            @NonNull DecodeOptions options) {
        return UnownedDrawableResource.wrap(source);
    }
}

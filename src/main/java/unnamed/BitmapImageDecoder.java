/*
 * Decoder plugged in through wsb that decodes an ImageDecoder source into a Bitmap and wraps it in
 * ss0 together with a shared rs0 pool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;

/**
 * Decodes {@link ImageDecoder.Source ImageDecoder.Source} to
 * {@link Bitmap Bitmap} resources.
 */
@RequiresApi( Build.VERSION_CODES.P)
public final class BitmapImageDecoder implements wsb<ImageDecoder.Source, Bitmap> {
    public final qs0 bitmapPool = new rs0();

    @Override
    public qsb<Bitmap> a(
            @NonNull ImageDecoder.Source source, final int width, final int height, @NonNull h2a options)
            throws IOException {
        // a04 gets the requested width, height and options and serves as the header listener that
        // decodeBitmap consults before decoding.
        Bitmap result = ImageDecoder.decodeBitmap(source, new a04(width, height, options));
        // Width and height are read only when verbose logging is enabled, and their values are
        // discarded.
        if (Log.isLoggable("BitmapImageDecoder", Log.VERBOSE)) {
            result.getWidth();
            result.getHeight();
        }
        return new ss0(
                result, bitmapPool);
    }

    @Override
    public boolean b(@NonNull ImageDecoder.Source source, @NonNull h2a options)
            throws IOException {
        // Every source is reported as handleable; decoding errors surface as IOException from a
        // instead.
        return true;
    }
}

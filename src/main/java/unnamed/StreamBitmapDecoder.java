/*
 * Bitmap decoder for API 28 and up. It hands the input stream to FileCopier.copy, wraps the result
 * as an ImageDecoder source, and passes that with the requested size and options to
 * BitmapImageDecoder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;

@RequiresApi(api = Build.VERSION_CODES.P)
public final class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
    public final BitmapImageDecoder decoder = new BitmapImageDecoder();

    @Override // unnamed.ResourceDecoder
    public Resource<Bitmap> decode(@NonNull InputStream stream, int width, int height, @NonNull DecodeOptions options) throws IOException {
        ImageDecoder.Source source = ImageDecoder.createSource(FileCopier.copy(stream));
        return this.decoder.decode(source, width, height, options);
    }

    @Override // unnamed.ResourceDecoder
    public boolean handles(@NonNull InputStream stream, @NonNull DecodeOptions options) throws IOException {
        // Accepts every stream without inspecting its content.
        return true;
    }
}

/*
 * Glide ImageHeaderParser backed by ExifInterface, for API 27 and up, that only reads the EXIF
 * orientation. Both getType overloads report UNKNOWN and both hasJpegMrf overloads report false.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@RequiresApi(27)
public final class ExifImageHeaderParser implements ImageHeaderParser {

    @Override
    public final int getOrientation(@NonNull InputStream inputStream, @NonNull ArrayPool arrayPool) throws IOException {
        // A missing tag defaults to 1, normal orientation. An explicit 0, undefined, becomes -1,
        // Glide's unknown-orientation value.
        int attributeInt = new ExifInterface(inputStream).getAttributeInt(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, 1);
        if (attributeInt == 0) {
            return -1;
        }
        return attributeInt;
    }

    @Override
    @NonNull
    public final ImageHeaderParser.ImageType getType(@NonNull InputStream inputStream) {
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    @Override
    @NonNull
    public final ImageHeaderParser.ImageType getType(@NonNull ByteBuffer byteBuffer) {
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    @Override
    public final int getOrientation(@NonNull ByteBuffer byteBuffer, @NonNull ArrayPool arrayPool) throws IOException {
        // The buffer is wrapped as a stream so both overloads share one EXIF read. The ArrayPool
        // is passed along but is not used there.
        return getOrientation(FileCopier.toInputStream(byteBuffer), arrayPool);
    }

    @Override // com.bumptech.glide.load.ImageHeaderParser
    public final boolean hasJpegMrf(@NonNull InputStream inputStream, @NonNull ArrayPool arrayPool) throws IOException {
        return false;
    }

    @Override // com.bumptech.glide.load.ImageHeaderParser
    public final boolean hasJpegMrf(@NonNull ByteBuffer byteBuffer, @NonNull ArrayPool arrayPool) throws IOException {
        return false;
    }
}

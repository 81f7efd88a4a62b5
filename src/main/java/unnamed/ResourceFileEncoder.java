/*
 * Encoder for AnimatedImageData resources. It writes the resource's raw data bytes to the given
 * file and always reports the SOURCE strategy, whatever the options.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

public class ResourceFileEncoder implements ResourceEncoder<AnimatedImageData> {

    @Override
    @NonNull
    public EncodeStrategy getEncodeStrategy(@NonNull DecodeOptions decodeOpts) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(@NonNull Resource<AnimatedImageData> resource,
        @NonNull File file, @NonNull DecodeOptions decodeOptions) {

        AnimatedImageData d = resource.get();

        try {
            FileCopier.writeToFile(d.getData(), file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}

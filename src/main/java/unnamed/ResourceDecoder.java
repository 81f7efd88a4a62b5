package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Turns a source of type {@code T} into a resource of type {@code Z}.
 *
 * @param <T> The source type.
 * @param <Z> The resource type.
 */
public interface ResourceDecoder<T, Z> {

    boolean handles(@NonNull T source, @NonNull DecodeOptions options) throws IOException;

    @Nullable
    Resource<Z> decode(@NonNull T source, int width, int height, @NonNull DecodeOptions options)
            throws IOException;
}

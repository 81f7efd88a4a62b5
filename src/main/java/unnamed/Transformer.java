package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Transforms the decoded resource class <Z> to the transcoded resource of class <R>
 */
public interface Transformer<Z, R> {

    /**
     * 
     * @return a transformed decoded resource
     */
    @Nullable
    public Resource<R> transform(@NonNull final Resource<Z> decoded, @NonNull final DecodeOptions decodeOptions);

}

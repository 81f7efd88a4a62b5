/*
 * Decodes one data type into a resource and then into a transcoded result. decode first calls
 * decodeResource, which borrows a Throwable list from a pool. It then runs decodeResourceWithList,
 * which tries each decoder in list order until one yields a non-null resource. The caller's
 * ResourceTransform is applied to that resource, and the transcoder converts the transformed
 * resource. If no decoder succeeds, the failures collected in the pooled list are attached to a
 * GlideException.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DecodePath<DataType, ResourceType, Transcode> {
  public final Class<DataType> dataClass;
  public final List<? extends ResourceDecoder<DataType, ResourceType>> decoders;
  public final Transformer<ResourceType, Transcode> transcoder;
  /**
   * Built once per path from the three simple class names, e.g. InputStream, Bitmap and
   * BitmapDrawable give "Failed DecodePath{InputStream->Bitmap->BitmapDrawable}".
   */
  public final String failureMessage;

  public DecodePath(
          Class<DataType> dataClass,
          Class<ResourceType> resourceClass,
          Class<Transcode> transcodeClass,
          List<? extends ResourceDecoder<DataType, ResourceType>> decoders,
          Transformer<ResourceType, Transcode> transcoder,
          Pools.Pool<List<Throwable>> listPool) {
    this.dataClass = dataClass;
    this.decoders = decoders;
    this.transcoder = transcoder;
    this.failureMessage =
            "Failed DecodePath{"
                    + dataClass.getSimpleName()
                    + "->"
                    + resourceClass.getSimpleName()
                    + "->"
                    + transcodeClass.getSimpleName()
                    + "}";
    this.listPool = listPool;
  }

  /**
   * Supplies reusable lists for collecting decoder failures. Each list is acquired and released
   * within a single decodeResource call.
   */
  public final Pools.Pool<List<Throwable>> listPool;

  public Resource<Transcode> decode(
      com.bumptech.glide.load.data.a<DataType> rewinder,
      int width,
      int height,
      @NonNull DecodeOptions options,
      DecodePath.ResourceTransform<ResourceType> transform)
      throws GlideException {

    // Throws GlideException before the transform or transcoder runs, so neither ever sees a
    // missing resource.
    Resource<ResourceType> decoded = decodeResource(rewinder, width, height, options);
    Resource<ResourceType> transformed = transform.transform(decoded);

    return transcoder.transform(transformed, options);
  }

  @NonNull
  public final Resource<ResourceType> decodeResource(
      com.bumptech.glide.load.data.a<DataType> rewinder,
      int width,
      int height,
      @NonNull DecodeOptions options)
      throws GlideException {
    // The finally block returns the list to the pool even when decoding throws, so the pool does
    // not lose lists on failure.
    List<Throwable> exceptions = NullChecks.checkNotNull(listPool.acquire());
    try {
      return decodeResourceWithList(rewinder, width, height, options, exceptions);
    } finally {
      listPool.release(exceptions);
    }
  }

  @NonNull
  public final Resource<ResourceType> decodeResourceWithList(
      com.bumptech.glide.load.data.a<DataType> rewinder,
      int width,
      int height,
      @NonNull DecodeOptions options,
      List<Throwable> exceptions)
      throws GlideException {
    Resource<ResourceType> result = null;
    // Tries decoders in list order. With decoders [A, B], if A throws and B succeeds, B's resource
    // is returned and A's failure is not reported.
    for (int i = 0, size = decoders.size(); i < size; i++) {
      ResourceDecoder<DataType, ResourceType> decoder = decoders.get(i);
      try {
        DataType data = rewinder.a();
        // The rewinder's a() is called once for the handles check and again before decode. A
        // decoder that declines leaves result null, so the loop moves on.
        if (decoder.handles(data, options)) {
          data = rewinder.a();
          result = decoder.decode(data, width, height, options);
        }
      } catch (IOException | RuntimeException | OutOfMemoryError e) {
        if (Log.isLoggable("DecodePath", Log.VERBOSE)) {
          Objects.toString(decoder);
        }
        exceptions.add(e);
      }

      if (result != null) {
        break;
      }
    }

    if (result == null) {
      // The failures are copied into a new list because the pooled list is handed back to the pool
      // in decodeResource's finally block. An empty decoder list also ends here, with no causes.
      throw new GlideException(failureMessage, new ArrayList<>(exceptions));
    }
    return result;
  }

  @Override
  public String toString() {
    return "DecodePath{"
        + " dataClass="
        + dataClass
        + ", decoders="
        + decoders
        + ", transcoder="
        + transcoder
        + '}';
  }

  public interface ResourceTransform<ResourceType> {
    @NonNull
    Resource<ResourceType> transform(@NonNull Resource<ResourceType> toTransform);
  }
}

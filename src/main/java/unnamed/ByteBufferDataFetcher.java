/*
 * Glide DataRewinder over a ByteBuffer: rewindAndGet moves the position back to zero and returns
 * the same buffer, so each consumer reads from the start, and the nested factory declares
 * ByteBuffer as its data class and wraps each buffer it is given.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferDataFetcher implements com.bumptech.glide.load.data.DataRewinder<ByteBuffer> {
  public final ByteBuffer byteBuffer;

  public ByteBufferDataFetcher(ByteBuffer byteBuffer) {
    this.byteBuffer = byteBuffer;
  }

  @Override
  public void cleanup() {
    // There's nothing to clean up.
  }

  @NonNull
  @Override
  public ByteBuffer rewindAndGet() {
    ((Buffer) byteBuffer).position(0);
    return byteBuffer;
  }

  public static class ByteBufferDataFetcherFactory implements com.bumptech.glide.load.data.DataRewinder.Factory<ByteBuffer> {
    @NonNull
    @Override public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }

    @NonNull
    @Override public com.bumptech.glide.load.data.DataRewinder<ByteBuffer> build(ByteBuffer byteBuffer) {
      return new ByteBufferDataFetcher(byteBuffer);
    }
  }
}

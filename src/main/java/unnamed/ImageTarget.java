/*
 * Receiver for an image load. It is told when loading starts, fails, delivers a resource with an
 * optional transition, or is cleared, each time with a drawable that may be null. It reports its
 * size through a SizeReadyCallback and stores the request aimed at it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImageTarget<R> extends LifecycleListener {
    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(@NonNull R resource, @Nullable ImageTransition<? super R> transition);

    void onLoadCleared(@Nullable Drawable placeholder);

    void getSize(@NonNull SizeReadyCallback callback);

    void removeCallback(@NonNull SizeReadyCallback callback);

    @Nullable
    ImageRequest getRequest();

    void setRequest(@Nullable ImageRequest request);
}

/*
 * Builds a composable image-loading state. The public entry wraps the raw model, the loader and an
 * equality delegate read from LocalDialerConfig into an ImageRequestModel, then hands it to the
 * implementation. The implementation remembers and updates a request and packs it into an Input.
 * It keeps one remembered ImageLoadState, and on every recomposition sets its scope, transform,
 * callback, scale, quality and size resolver, then finally the input.
 */
package unnamed

import android.os.Trace
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale

@Composable
fun rememberAsyncImagePainter(
    model: Any?,
    imageLoader: ImageLoader,
    transform: (ImageLoadState.State) -> ImageLoadState.State = ImageLoadState.defaultTransform,
    onState: ((ImageLoadState.State) -> Unit)? = null,
    contentScale: ContentScale = ContentScale.Fit,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
): ImageLoadState {
    val model = ImageRequestModel(
        model = model,
        modelEqualityDelegate = LocalDialerConfig.current,
        imageLoader = imageLoader,
    )

    return rememberAsyncImagePainterImpl(
        model = model,
        transform = transform,
        onState = onState,
        contentScale = contentScale,
        filterQuality = filterQuality,
    )
}

@Composable
fun rememberAsyncImagePainterImpl(
    model: ImageRequestModel,
    transform: ((ImageLoadState.State) -> ImageLoadState.State)?,
    onState: ((ImageLoadState.State) -> Unit)?,
    contentScale: ContentScale,
    filterQuality: FilterQuality,
): ImageLoadState {
    // The finally block ends the trace section even when a call throws, so begin and end stay
    // paired.
    Trace.beginSection("rememberAsyncImagePainter")
    try {
        val request = rememberImageRequest(model.model)
        updateImageRequest(request)
        val input = ImageLoadState.Input(model.imageLoader, request, model.modelEqualityDelegate)

        // Create and remember the painter.
        val painter = remember {
            // Created once per call site with no keys, so later input changes reach it only
            // through setInput below.
            ImageLoadState(input)
        }

        painter.setScope(rememberCoroutineScope())
        painter.setTransform(transform)
        painter.setOnState(onState)
        painter.setContentScale(contentScale)
        painter.setFilterQuality(filterQuality)
        painter.setSize(rememberConstraintsSizeResolver())
        painter.setInput(input)

        return painter
    } finally {
        Trace.endSection()
    }
}

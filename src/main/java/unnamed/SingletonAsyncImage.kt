/*
 * Two composable entry points for asynchronously loaded images. Each looks up an image-loader
 * provider from ProviderHolder using the composition's current Context and passes every other
 * argument unchanged to the matching implementation. asyncImage exposes loading through one
 * transform function plus an onState callback. asyncImageWithPainters instead takes ready-made
 * painters for placeholder, error and fallback and separate per-state callbacks. Both read
 * LocalContext.current, so they can only be called from inside a composition.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext

/**
 * transform lets a caller replace a load state before it is used, and onState observes the result.
 * By default the image is centered, fitted, fully opaque and clipped to its bounds.
 */
@Composable
fun asyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    transform: (ImageLoadState.State) -> ImageLoadState.State = ImageLoadState.defaultTransform(),
    onState: ((ImageLoadState.State) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
    clipToBounds: Boolean = true,
) {
    AsyncImageImpl(
        model = model,
        contentDescription = contentDescription,
        imageLoaderProvider = ProviderHolder.getProvider(LocalContext.current),
        modifier = modifier,
        transform = transform,
        onState = onState,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter,
        filterQuality = filterQuality,
        clipToBounds = clipToBounds,
    )
}

/**
 * fallback defaults to whatever painter is passed as error, so both cases share one image unless a
 * separate fallback is given.
 */
@Composable
fun asyncImageWithPainters(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((ImageLoadState.State.Loading) -> Unit)? = null,
    onSuccess: ((ImageLoadState.State.Success) -> Unit)? = null,
    onError: ((ImageLoadState.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
    clipToBounds: Boolean = true,
) {
    AsyncImageWithPaintersImpl(
        model = model,
        contentDescription = contentDescription,
        imageLoaderProvider = ProviderHolder.getProvider(LocalContext.current),
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        fallback = fallback,
        onLoading = onLoading,
        onSuccess = onSuccess,
        onError = onError,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter,
        filterQuality = filterQuality,
        clipToBounds = clipToBounds,
    )
}

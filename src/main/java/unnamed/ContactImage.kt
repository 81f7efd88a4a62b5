/*
 * Shows a contact's photo as a circle of the given size, falling back to a drawable while the
 * image loads, when it fails, or when no URL is given. The raw URL is first normalised by
 * toContactPhotoUri, and a Coil request is built from the result. When a load succeeds and colour
 * extraction is requested, the loaded image is copied to a bitmap on a background dispatcher. A
 * colour is then picked from its Palette and handed to onColorExtracted on the main dispatcher.
 */
package unnamed

import unnamed.Logger6 as Logger
import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.palette.graphics.Palette
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageContent
import coil3.compose.SubcomposeAsyncImageScope
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.toBitmap
import com.bralero.call.master.dial.contacts.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Placeholder shown during loading, sized and padded like the fallback branch; it loads the
 * drawable resource through Coil's AsyncImage.
 */
@Composable
private fun drawPaddedImage(
  size: Dp, padding: Dp, resId: Int, scale: ContentScale,
  scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Loading
) {
  AsyncImage(
    resId, null, Modifier.size(size).padding(padding), contentScale = scale
  )
}

/**
 * Draws the loaded photo clipped to a circle; the outer modifier already fixes its size.
 */
@Composable
private fun drawCircleImage(
  scale: ContentScale, scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Success
) {
  scope.SubcomposeAsyncImageContent(modifier = Modifier.clip(CircleShape), contentScale = scale)
}

@Composable
private fun drawErrorImage(
  size: Dp, padding: Dp, resId: Int, scale: ContentScale,
  scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Error
) {
  AsyncImage(
    resId, null, Modifier.size(size).padding(padding), contentScale = scale
  )
}

@Composable
fun ContactImage(
  contactPhotoUrl: String? = null,
  size: Dp = 94.dp,
  padding: Dp = 0.dp,
  contentScale: ContentScale = ContentScale.Crop,
  @DrawableRes placeholderResId: Int = R.drawable.ic_dialer_unknown,
  @DrawableRes errorResId: Int = R.drawable.ic_dialer_unknown,
  extractColor: Boolean = false,
  onColorExtracted: (Color) -> Unit = NoOpColorListener
) {
  val coroutineScope = rememberCoroutineScope()
  val context = LocalContext.current
  // Recomputed only when the raw URL changes, so URI parsing does not run on every recomposition.
  val processedPhotoUrl = remember(contactPhotoUrl) {
    toContactPhotoUri(contactPhotoUrl)
  }
  // Keying on the processed URL discards the remembered request and callbacks when the photo
  // changes, instead of reusing state from the previous contact.
  key(processedPhotoUrl) {
    // Null or blank (toContactPhotoUri maps blank input to null) skips the network path and shows
    // the placeholder directly.
    if (!processedPhotoUrl.isNullOrBlank()) {
      val imageRequest = remember(processedPhotoUrl) {
        ImageRequest.Builder(context)
          .data(processedPhotoUrl).crossfade(true).build()
      }
      val imageModifier =
        Modifier.size(size).clip(CircleShape)
      // The success callback is rebuilt when any captured value changes, so it never reports
      // through a stale scope or listener.
      val onSuccess = remember(
        contactPhotoUrl,
        processedPhotoUrl,
        extractColor,
        coroutineScope,
        onColorExtracted
      ) {
        { success: AsyncImagePainter.State.Success ->
          Logger.logDebug(
            "ContactImage",
            "Successfully loaded contact photo: originalUrl=$contactPhotoUrl, photoUrl=$processedPhotoUrl"
          )
          rememberColorExtractionCallback(
            extractColor, coroutineScope, onColorExtracted
          )(success)
        }
      }
      // Errors are only logged; the error slot of SubcomposeAsyncImage handles what is drawn.
      val onError = remember(
        contactPhotoUrl, processedPhotoUrl
      ) {
        { error: AsyncImagePainter.State.Error ->
          Logger.logError(
            "ContactImage",
            "Failed to load contact photo: originalUrl=$contactPhotoUrl, photoUrl=$processedPhotoUrl, error=${error.result.throwable?.message}",
            error.result.throwable
          )
        }
      }
      SubcomposeAsyncImage(
        model = imageRequest,
        contentDescription = null,
        modifier = imageModifier,
        loading = { loadState ->
          drawPaddedImage(
            size, padding, placeholderResId, contentScale, this@SubcomposeAsyncImage, loadState
          )
        },
        success = { successState ->
          drawCircleImage(contentScale, this@SubcomposeAsyncImage, successState)
        },
        error = { errorState ->
          drawErrorImage(
            size, padding, errorResId, contentScale, this@SubcomposeAsyncImage, errorState
          )
        },
        onSuccess = onSuccess,
        onError = onError
      )
    } else {
      AsyncImage(
        placeholderResId, null, Modifier.size(size).padding(padding).clip(
          CircleShape
        ), contentScale = contentScale
      )
    }
  }
}

/**
 * Builds the per-success handler; with extractColor false it only logs and launches nothing.
 */
private fun rememberColorExtractionCallback(
  extractColor: Boolean,
  coroutineScope: CoroutineScope,
  onColorExtracted: (Color) -> Unit
): (AsyncImagePainter.State.Success) -> Unit {
  return { successState ->
    if (extractColor) {
      // Bitmap conversion and palette work run off the main thread; the result is delivered on main
      coroutineScope.launch(Dispatchers.Default) {
        // Any failure in conversion or palette work is logged and onColorExtracted is simply not
        // called.
        try {
          val bitmap = convertDrawableToBitmap(successState)
          if (bitmap != null) {
            // Palette's asynchronous generate delivers its result through this lambda, which
            // re-dispatches to Main before calling the caller's listener.
            generatePalette(bitmap) { color ->
              Logger.logDebug("Palette", "Color extracted: $color")
              coroutineScope.launch(Dispatchers.Main) {
                onColorExtracted(color)
              }
            }
          }
        } catch (e: Throwable) {
          Logger.logError("Palette", "Error extracting color from image", e)
        }
      }
    } else {
      Logger.logDebug("Palette", "Color extraction not requested, skipping")
    }
  }
}

/**
 * Returns null on any conversion failure so the caller skips palette generation.
 */
private fun convertDrawableToBitmap(
  success: AsyncImagePainter.State.Success
): Bitmap? {
  return try {
    val drawable = success.result.image
    val bitmap = drawable.toBitmap()
    // The copy is a non-mutable ARGB_8888 bitmap, giving Palette a pixel format it can read
    // regardless of how the decoded image was stored.
    bitmap.copy(Bitmap.Config.ARGB_8888, false)
  } catch (e: Throwable) {
    Logger.logError("Image", "Failed to convert drawable to bitmap", e)
    null
  }
}

private fun generatePalette(
  bitmap: Bitmap,
  onColorExtracted: (Color) -> Unit
) {
  // Palette.from returns a builder; generate with a listener runs the analysis asynchronously and
  // calls back with a possibly null palette.
  Palette.from(bitmap).generate { palette ->
    reportDominantColor(onColorExtracted, palette)
  }
}

// Vibrant and dominant swatches first, then the rest by population; the first color passing the filters wins
private fun pickDominantColor(palette: Palette): Color? {
  val candidates = buildList {
    palette.vibrantSwatch?.let(this::add)
    palette.dominantSwatch?.let(this::add)
    palette.swatches.sortedByDescending { it.population }.let(this::addAll)
  }.distinct()
  return candidates
    .map { Color(it.rgb) }
    .firstOrNull { !it.isSaturatedRed() && !it.isLowLightLowSaturation() && !it.isDarkLightness() }
    ?: palette.swatches.firstOrNull()?.let { Color(it.rgb) }
}

private fun pickColorOrNull(
  palette: Palette?
): Color? = palette?.let(::pickDominantColor)

/**
 * A null palette or no pickable colour only logs; the listener is called at most once per palette.
 */
private fun reportDominantColor(
  onColorExtracted: (Color) -> Unit,
  palette: Palette?
) {
  pickColorOrNull(palette)?.let { picked ->
    Logger.logDebug("Palette", "Color extracted: $picked")
    onColorExtracted(picked)
  } ?: run {
    Logger.logDebug("Palette", "No dominant color found")
  }
}

// Turns a ".../contacts/<id>" URI into its photo URI; anything else is returned unchanged
private fun toContactPhotoUri(contactIdUri: String?): String? {
  if (contactIdUri.isNullOrBlank()) return null
  return try {
    val uri = Uri.parse(contactIdUri)
    val pathSegments = uri.pathSegments
    if (pathSegments.size == 2 && pathSegments[0] == "contacts" && pathSegments[1].toLongOrNull() != null) {
      val photoUri = Uri.withAppendedPath(uri, "photo")
      return photoUri.toString()
    }
    // URIs already ending in a "photo" segment are passed through as they are.
    if (pathSegments.size >= 3 && pathSegments[pathSegments.size - 1] == "photo") {
      return contactIdUri
    }
    contactIdUri
  } catch (e: Exception) {
    Logger.logError("ContactImage", "Failed to convert contact URI to photo URI: $contactIdUri", e)
    // String-based fallback after a parse exception: appends "/photo" when the text contains
    // "/contacts/" and not already "/photo".
    if (contactIdUri.contains("/contacts/") && !contactIdUri.contains("/photo")) {
      "$contactIdUri/photo"
    } else {
      contactIdUri
    }
  }
}

/*
 * Turns a SizedDrawable into a Compose Painter chosen by its concrete type, and exposes the
 * platform Canvas behind a Compose Canvas.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas

import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas as composeNativeCanvas
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter

import com.google.accompanist.drawablepainter.DrawablePainter

fun SizedDrawable.toPainter(
    context: Context,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality
): Painter =
    when (this) {
        is BitmapImageData -> {
            // Bitmaps become a BitmapPainter that uses the requested filter quality. The other
            // branches ignore that quality.
            BitmapPainter(bitmap.asImageBitmap(), filterQuality = filterQuality)
        }
        is DrawableImage -> {
            // mutate() gives this drawable its own state, so changes the painter makes do not
            // reach other users of the same drawable.
            DrawablePainter(
                drawable = toDrawable(context.resources).mutate()
            )
        }
        else -> {
            ImageSourcePainter(this)
        }
    }

internal inline val androidx.compose.ui.graphics.Canvas.nativeCanvas: Canvas
    get() = composeNativeCanvas

package unnamed

import android.graphics.BitmapFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import java.io.IOException

/** A painter of the (webp) image at assetPath in the app's assets, or null when it is missing or can't be decoded. */
@Composable
fun webpPainterFromAsset(assetPath: String): Painter? {
    val context = LocalContext.current
    return remember(assetPath) {
        try {
            context.assets.open(assetPath).use { BitmapFactory.decodeStream(it) }
                ?.let { BitmapPainter(it.asImageBitmap()) }
        } catch (e: IOException) {
            null
        }
    }
}

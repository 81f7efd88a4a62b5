/*
 * Draws a drawable resource as a tinted icon on a filled shape, by default 94dp in a circle, with
 * tint and background colors parsed from hex strings.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
fun GoogleContactIcon(
        resId : Int,
        size: Dp = 94.dp,
        padding: Dp = 0.dp,
        tintColor: Color = "#fcfeff".parseHexColor(),
        backgroundColor: Color = "#09a1fc".parseHexColor(),
        shape: Shape = CircleShape
    ) {
    // resId serves as the model and as the placeholder and error painter, so the same image shows
    // while loading and on failure; background is applied before padding, so the padding insets
    // the image inside the filled shape.
    AsyncImage(
        model = resId,
        error = painterResource(id = resId),
        placeholder = painterResource(id = resId),
        contentDescription = null,
        colorFilter = ColorFilter.tint(tintColor),
        modifier = Modifier
            .size(size)
            .background(backgroundColor, shape)
            .padding(padding)
    )
}

/**
 * Throws IllegalArgumentException when Color.parseColor cannot read the string.
 */
fun String.parseHexColor(): Color = Color(android.graphics.Color.parseColor(this))

/*
 * Draws a drawable resource as a tinted icon on a filled shape, a circle by default. The same
 * resource is the model, the placeholder and the fallback, so it shows while loading and for a
 * null model.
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

import com.bralero.call.master.dial.contacts.R
import coil3.compose.AsyncImage

@Composable
fun GoogleBusinessIcon(
    resId: Int = R.drawable.ic_building,
    size: Dp = 94.dp,
    paddingFraction: Float = 0.22f,
    tintColor: Color = "#fcfeff".parseHexColor(),
    backgroundColor: Color = "#f7b400".parseHexColor(),
    shape: Shape = CircleShape,
) {
    // Size comes before background and padding, so the fill covers the whole box and the padding
    // only shrinks the image. With the defaults, 94dp times 0.22 gives 20.68dp per side, leaving
    // about 52.64dp for the icon.
    AsyncImage(
        model = resId,
        contentDescription = null,
        modifier = Modifier
            .size(size)
            .background(
                color = backgroundColor,
                shape = shape,
            )
            .padding(size * paddingFraction),
        placeholder = painterResource(resId),
        fallback = painterResource(resId),
        colorFilter = ColorFilter.tint(tintColor),
    )
}

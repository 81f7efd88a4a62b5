/*
 * Draws a tinted drawable inside a padded, colored shape, by default a circle. The same resource
 * id serves as the image model and also as the placeholder and error painter, so the icon shows
 * while loading and on failure.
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
fun GoogleSpammerIcon(
    resId: Int = R.drawable.ic_dialer_spammer,
    outerSize: Dp = 94.dp,
    padding: Dp = 15.dp,
    iconTint: Color = "#fcfeff".parseHexColor(),
    backgroundColor: Color = "#FF4A4A".parseHexColor(),
    shape: Shape = CircleShape
) {
    // Background comes before padding, so it fills the whole outer size while the icon is inset:
    // with defaults, 94 dp minus 15 dp on each side leaves 64 dp for the icon.
    val modifier = Modifier.size(outerSize).background(color = backgroundColor, shape).padding(padding)
    val colorFilter = ColorFilter.tint(iconTint)
    val placeholder = painterResource(resId)
    val error = painterResource(resId)
    AsyncImage(
        model = resId,
        contentDescription = null,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        colorFilter = colorFilter
    )
}

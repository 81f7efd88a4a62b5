/*
 * Draws a 27 dp circular radio indicator for a plan card. When selected, the circle is filled with
 * color and shows a white-tinted 12 dp check icon in the center. Otherwise it is an empty circle
 * with a 2 dp border in borderColor.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dormezo.syncmeapp.R

/**
 * Default colors: the gray is used only for the unselected border, and the blue only for the
 * selected fill.
 */
val unselectedBorderColor = Color(0xFF848389)
val selectedColor = Color(0xFF007AFF)

@Composable
fun PlanCardRadioIndicator(
    selected: Boolean,
    color: Color = selectedColor,
    borderColor: Color = unselectedBorderColor,
) {

    // Clipping before the background keeps the fill round; the border is given CircleShape itself
    // so it follows the same outline.
    Box(
        modifier =
            Modifier
                .size(27.dp)
                .clip(CircleShape)
                .then(
                    if (selected) Modifier.background(color)
                    else Modifier.border(2.dp, borderColor, CircleShape)
                ),
        contentAlignment = Alignment.Center,
    ) {

        if (selected) {
            Image(
                painter = painterResource(R.drawable.ic_pro_checked_blue),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                colorFilter = ColorFilter.tint(Color.White),
            )
        }
    }
}

/*
 * Draws a 17 dp circular radio button in Compose by stacking circles. A full-size circle is filled
 * with the stroke color, then a smaller centre circle goes on top: a 7 dp white dot when selected,
 * or a 14 dp circle in the card color otherwise, so the outer fill shows only as a ring.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.bralero.call.master.dial.contacts.R

@Composable
fun CustomRadioButton(selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val isDarkMode = isSystemInDarkTheme()
    val cardColor = getCardColor(isDarkMode)
    val strokeColor = if (selected) colorResource(R.color.colorPrimary) else Color(0xFFD7D7D7)

    // Clicks show no ripple because indication is null, and the remembered interaction source
    // survives recomposition.
    Box(
        modifier = modifier
            .size(17.dp)
            .clip(CircleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(modifier = Modifier
            .size(17.dp)
            .clip(CircleShape)
            .background(strokeColor))
        if (selected) {
            Box(modifier = Modifier
                .size(7.dp)
                .clip(CircleShape)
                .background(Color.White))
        } else {
            // A 14 dp circle on the 17 dp outer circle leaves 1.5 dp of the gray stroke visible on
            // each side.
            Box(modifier = Modifier
                .size(14.dp)
                .clip(CircleShape)
                .background(cardColor))
        }
    }
}

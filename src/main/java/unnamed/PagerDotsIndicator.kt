/*
 * Draws a horizontal row of count circular dots, top-aligned and separated by spacing. The dot at
 * selectedIndex takes selectedColor and every other dot takes unselectedColor.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Defaults for unselectedColor. The dark or light value is chosen by isSystemInDarkTheme only when
 * the caller passes no color.
 */
private val LightDotColor = Color(0xFFE5E7E8)
private val DarkDotColor = Color(0xFF707070)

@Composable
fun PagerDotsIndicator(
    count: Int,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    selectedColor: Color = PremiumColors.accentBlue,
    unselectedColor: Color = if (isSystemInDarkTheme()) DarkDotColor else LightDotColor,
    dotSize: Dp = 8.dp,
    spacing: Dp = 8.dp
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top
    ) {
        // For example, count 3 with selectedIndex 1 highlights the middle dot. A count of zero or
        // less draws nothing, and an out-of-range selectedIndex leaves every dot unselected.
        repeat(count) { index ->
            Box(
                modifier = Modifier
                    .size(dotSize)
                    .clip(CircleShape)
                    .background(if (index == selectedIndex) selectedColor else unselectedColor)
            )
        }
    }
}

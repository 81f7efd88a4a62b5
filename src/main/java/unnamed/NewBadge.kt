/*
 * Draws a small rounded label that shows the localized new-badge string in bold white text on the
 * premium accent blue.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.syncmeapp.R

@Composable
fun NewBadge(modifier: Modifier = Modifier) {
    // The modifier order matters: clip comes before background so the blue fill takes the 4dp
    // rounded corners, and padding comes after background so the 6dp side insets stay blue inside
    // the fixed 18dp height.
    Box(
        modifier = modifier
            .height(18.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(PremiumColors.accentBlue)
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Line height equals the 10sp font size and font padding is turned off, so the text sits
        // centered in the 18dp box without extra space above or below.
        Text(
            text = stringResource(R.string.premium_screen__new_badge),
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 10.sp,
            style = LocalTextStyle.current.copy(
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
        )
    }
}

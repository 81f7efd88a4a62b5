/*
 * Renders a contact monogram as a single Text with a shared style: color from "#ffffff", bold,
 * 22sp, normal sans-serif.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private val monogramTextStyle = TextStyle(
    color = "#ffffff".parseHexColor(),
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    fontFamily = FontFamily.SansSerif,
)

@Composable
fun GoogleContactMonogram(text: String = "A", style: TextStyle = monogramTextStyle) {
    Text(text = text, style = style)
}

/**
 * Returns the same private style instance so other code can match the monogram's look.
 */
fun getMonogramTextStyle(): TextStyle {
    return monogramTextStyle
}

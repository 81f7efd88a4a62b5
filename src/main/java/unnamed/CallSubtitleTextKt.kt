/*
 * Shows a subtitle as full-width, horizontally padded, centered sans-serif text that wraps to at
 * most maxLines lines and ends in an ellipsis when it overflows.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun CallSubtitleText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 17.sp,
    lineHeight: TextUnit = 24.sp,
    color: Color = callContentColor(),
    style: TextStyle = TextStyle.Default,
    maxLines: Int = 3,
    textAlign: TextAlign = TextAlign.Center,
    horizontalPadding: Dp = 24.dp,
) {
    // Blank text (empty or whitespace only) emits no Text at all, so it takes no padding or height
    // in the layout.
    if (text.isBlank()) return

    // The explicit fontSize, lineHeight, color, alignment and font arguments take precedence over
    // the same attributes in style, so style only supplies what these leave unset.
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = horizontalPadding,
            ),
        color = color,
        fontSize = fontSize,
        fontStyle = FontStyle.Normal,
        fontFamily = FontFamily.SansSerif,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = style,
    )
}

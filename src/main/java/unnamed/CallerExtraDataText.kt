/*
 * Renders the caller's extra data, joined with " • ", as a row holding an icon and up to two lines
 * of text. It draws nothing when the formatted text is null or blank. When centered, the row takes
 * the full width and centers its content; otherwise it wraps its content and starts at the leading
 * edge. When shadowed, the text switches to the shadowed white style and its color, and
 * maxTextWidth, given in dp, caps the text width.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState

@Composable
fun CallerExtraDataText(
    callDetails: CallScreenState.CallState.BaseInfo,
    shadowed: Boolean = false,
    centered: Boolean = false,
    maxTextWidth: Int? = null,
) {
    // Null or blank text skips the whole Row, so neither the icon nor the top padding appears.
    callDetails.formattedExtraData(" • ")
        ?.takeIf { !it.isNullOrBlank() }
        ?.let { text ->
            Row(
                modifier = Modifier
                    .then(
                        if (centered) Modifier
                            .fillMaxWidth()
                            .wrapContentSize(Alignment.Center)
                        else Modifier.wrapContentSize()
                    )
                    .padding(top = 4.dp),
                horizontalArrangement = if (centered) Arrangement.Center else Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An Unspecified tint keeps the drawable's own colors, and a null
                // contentDescription marks the icon as decorative for accessibility.
                Icon(
                    painter = painterResource(id = R.drawable.ic_ai_stars),
                    contentDescription = null,
                    tint = Color.Unspecified
                )

                Spacer(Modifier.width(6.dp))

                Text(
                    text = text,
                    modifier = if (maxTextWidth == null) Modifier else Modifier.widthIn(max = maxTextWidth.dp),
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    color = if (shadowed) shadowedWhiteTextStyle().color else callContentColor(),
                    style = if (shadowed) shadowedWhiteTextStyle() else TextStyle.Default,
                )
            }
        }
}

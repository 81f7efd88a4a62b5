/*
 * Draws a contact avatar as a box of the given size and shape, with content and background chosen
 * from the flags and the available data. Spam takes precedence over scam, scam over business, then
 * a photo, then a monogram, then a fallback icon. The background colour follows the same
 * precedence. When hasBorder is true, photo loading is asked to extract a colour and report it
 * through onColor.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bralero.call.master.dial.contacts.R

@Composable
fun GoogleContactAvatar(
    photoUri: String? = null,
    monogramName: String? = null,
    size: Dp = 94.dp,
    isScam: Boolean = false,
    isSpam: Boolean = false,
    isBusiness: Boolean = false,
    textStyle: TextStyle = getMonogramTextStyle(),
    backgroundColor: Color = Color.Transparent,
    shape: Shape = CircleShape,
    isConference: Boolean,
    modifier: Modifier = Modifier,
    hasBorder: Boolean = false,
    onColor: ((Color)->Unit) = {}
) {
    val UspamBackground = { "#B71C1C".parseHexColor() }
    val UscamIcon = { "#FF4A4A".parseHexColor() }
    val UbusinessIconBackground = { "#F7B400".parseHexColor() }
    // This shadows the backgroundColor parameter, so a flag colour replaces the caller's colour.
    // For example, isSpam and isScam both true still gives the spam colour.
    val backgroundColor = when {
        isSpam -> UspamBackground()
        isScam -> UscamIcon()
        isBusiness -> UbusinessIconBackground()
        else -> backgroundColor
    }
    Box(
        modifier = modifier
            .size(size)
            .background(backgroundColor, shape), // Background
        contentAlignment = Alignment.Center
    ) {

        when {
            // The padding is 16% of the size, so the default 94.dp gives 15.04.dp.
            isSpam -> GoogleSpammerIcon(
                outerSize = size,
                padding = size * 0.16f,
                backgroundColor = "#B71C1C".parseHexColor()
            )

            // Unlike the spam branch, this call passes no backgroundColor.
            isScam -> GoogleSpammerIcon(
                outerSize = size,
                padding = size * 0.16f
            )

            isBusiness -> {
                // A business with a photo shows the photo inset by 22% of the size, about 20.68.dp
                // at 94.dp, with the building drawable used while loading and on error.
                if (photoUri != null){
                    ContactImage(
                        contactPhotoUrl = photoUri,
                        size = size,
                        padding = size * 0.22f,
                        placeholderResId = R.drawable.ic_building,
                        errorResId = R.drawable.ic_building,
                        extractColor = hasBorder,
                        onColorExtracted = onColor
                    )
                } else {
                    GoogleBusinessIcon(
                        size = size,
                    )
                }

            }

            photoUri != null -> {
                ContactImage(
                    contactPhotoUrl = photoUri,
                    size = size,
                    extractColor = hasBorder,
                    onColorExtracted = onColor
                )
            }

            monogramName != null -> {
                GoogleContactMonogram(text = monogramName, style = textStyle)
            }

            else -> {
                // This is reached only when no flag is set and both photoUri and monogramName are
                // null, so backgroundColor here is still the caller's value.
                GoogleContactIcon(
                    resId = if(isConference)R.drawable.ic_conference else R.drawable.ic_dialer_unknown,
                    size = size,
                    backgroundColor = backgroundColor
                )
            }
        }
    }
}

/*
 * Draws a full-width, fixed-height pill button with a main label, an optional bold one-line
 * subtext and an optional count badge. The style chooses the colors: Filled gives white content on
 * an AccentBlue fill, and any other style gives AccentBlue content on CardSurface with a border.
 * The colors and tap modifier are settled first and then applied to one clipped Box, so both
 * variants share the same layout.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PremiumPlanPillButton(
    text: String,
    subtext: String?,
    style: FillStyle,
    badgeCount: Int? = null,
    onClick: () -> Unit
) {
    // Only FillStyle.Filled takes the filled branch, and every other FillStyle value gets the
    // outlined look.
    val isFilled = style == FillStyle.Filled

    // These are declared without values, so each branch must assign all three exactly once before
    // they are read.
    val contentColor: Color
    val pillContainer: Color
    val pillModifier: Modifier

    if (isFilled) {
        contentColor = Color.White
        pillContainer = AccentBlue
        // The filled variant draws no border, and its background comes before clickable, so the
        // ripple is drawn over the fill.
        pillModifier = Modifier
            .background(pillContainer)
            .clickable(onClick = onClick)
    } else {
        contentColor = AccentBlue
        // The outlined variant draws a 1.dp AccentBlue border on the same PillShape as the clip,
        // so the outline follows the rounded edge.
        pillContainer = CardSurface
        pillModifier = Modifier
            .background(pillContainer)
            .border(BorderStroke(1.dp, AccentBlue), PillShape)
            .clickable(onClick = onClick)
    }

    // The clip comes before pillModifier, so the background, the tap ripple and the tap area all
    // stay inside PillShape. The height is fixed at FooterMinHeight whatever the content.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(FooterMinHeight)
            .clip(PillShape)
            .then(pillModifier),
        contentAlignment = Alignment.Center
    ) {
        // The 12.dp horizontal padding keeps both lines of text away from the rounded ends of the
        // pill.
        Column(
            modifier = Modifier.padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = text,
                color = contentColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )

            // A null, empty or whitespace-only subtext skips the whole row, so the badge is hidden
            // as well, even when badgeCount is positive.
            if (!subtext.isNullOrBlank()) {
                // The subtext's weight(1f, fill = false) makes the Row measure the spacer and
                // badge first and give the subtext at most the width left over. The badge keeps
                // its width, and the auto-size shrinks the subtext instead.
                Row(
                    modifier = Modifier.padding(top = 2.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Single line whose font size steps between 9.sp and 15.sp to fit.
                    BasicText(
                        text = subtext,
                        modifier = Modifier.weight(1f, fill = false),
                        style = TextStyle(color = contentColor, fontSize = 15.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center),
                        maxLines = 1,
                        autoSize = TextAutoSize.StepBased(
                            minFontSize = 9.sp,
                            maxFontSize = 15.sp,
                            stepSize = 0.5.sp
                        )
                    )

                    // Count badge next to the subtext, shown only for a positive count.
                    if (badgeCount != null && badgeCount > 0) {
                        // The spacer sits inside the same check, so there is no stray 6.dp gap
                        // when badgeCount is 0, negative or null.
                        Spacer(Modifier.width(6.dp))
                        CountBadge(count = badgeCount)
                    }
                }
            }
        }
    }
}

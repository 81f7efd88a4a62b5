/*
 * Draws a fixed-height rounded plan button whose colours come from a single filled-or-outlined
 * choice. The outer Box takes the caller's modifier, and an inner Box carries the sizing, shape,
 * fill, border and click handling. Inside, a centred column stacks the label above an optional
 * subtitle row, and that row can end in a count badge. Because the badge sits inside the subtitle
 * row, it never appears without a non-blank subtitle, whatever count is passed.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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

/**
 * Compact pill-shaped plan button.
 *
 * - [text] is the small label shown on the first line.
 * - [subtitle] is shown bold on a second line; when null or blank the second
 *   line is omitted.
 * - [style] [FillStyle.Filled] uses an accent fill with white text; any other
 *   style uses an accent border with accent text.
 * - [count] adds a [CountBadge] after the subtitle when it is positive.
 */
@Composable
fun CompactPlanPillButton(
    text: String,
    subtitle: String?,
    style: FillStyle,
    count: Int? = null,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Both colours depend only on this flag, so the two styles mirror each other: filled gives
    // white text on accent, and any other FillStyle value gives accent text on the card surface.
    val isFilled = style == FillStyle.Filled
    val textColor = if (isFilled) Color.White else PremiumColors.accentBlue
    val backgroundColor = if (isFilled) PremiumColors.accentBlue else PremiumColors.cardSurface

    Box(modifier = modifier) {
        // Clipping comes before background so the fill follows the button shape, and it also
        // bounds the ripple that the clickable added later draws.
        val baseModifier = Modifier
            .fillMaxWidth()
            .height(PremiumColors.buttonHeight)
            .clip(PremiumColors.buttonShape)
            .background(backgroundColor)

        // Both branches end in clickable, so the whole pill is the touch target in either style.
        // Only the outlined branch adds the 1dp accent border, drawn with the same shape so it
        // follows the clipped edge.
        val finalModifier = if (isFilled) {
            baseModifier
                .clickable(onClick = onClick)
        } else {
            baseModifier.border(
                1.dp,
                PremiumColors.accentBlue,
                PremiumColors.buttonShape
            )
                .clickable(onClick = onClick)
        }

        Box(
            modifier = finalModifier,
            contentAlignment = Alignment.Center
        ) {
            // Contents are centred horizontally, and Arrangement.Top keeps the label and subtitle
            // packed together inside the box that Alignment.Center positions.
            androidx.compose.foundation.layout.Column(
                modifier = Modifier.padding(horizontal = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = text,
                    color = textColor,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
                // A null, empty or whitespace-only subtitle skips this whole row, which also hides
                // the badge.
                if (!subtitle.isNullOrBlank()) {
                    Row(
                        modifier = Modifier.padding(top = 2.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Single line that shrinks in 0.5sp steps between 8sp and 13sp to fit.
                        androidx.compose.foundation.text.BasicText(
                            text = subtitle,
                            modifier = Modifier.weight(1f, fill = false),
                            maxLines = 1,
                            style = TextStyle(
                                color = textColor,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                            ),
                            autoSize = TextAutoSize.StepBased(
                                minFontSize = 8.sp,
                                maxFontSize = 13.sp,
                                stepSize = 0.5.sp,
                            ),
                        )
                        // A null, zero or negative count shows no badge, and the 4dp gap is added
                        // only together with the badge. Because the subtitle's weight uses fill =
                        // false, the subtitle takes only its measured width up to what the badge
                        // leaves, and auto-size shrinks the subtitle text before the badge is
                        // squeezed.
                        if (count != null && count > 0) {
                            androidx.compose.foundation.layout.Spacer(
                                modifier = Modifier.width(4.dp),
                            )
                            CountBadge(count = count)
                        }
                    }
                }
            }
        }
    }
}

/*
 * Draws a full-width card, rounded and filled with accentColor, holding an optional discount line
 * and an optional price box. Text colours come from contrastColor, so copy stays readable on
 * accentColor and on pillBg. The discount line appears only when discountPercent is non-null. The
 * price box appears only when the chosen price text is non-blank. premiumOnSale makes the card
 * more compact by reducing its padding, the price box's minimum height and the price font size.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.billing.promotional_header.CampaignConfig
import com.dormezo.billing.promotional_header.resolveNullable
import com.dormezo.syncmeapp.R

import java.util.Locale

/* ══════════════════════════════════════════════════════════════
 *  PROMO DISCOUNT CARD
 * ══════════════════════════════════════════════════════════════ */

@Composable
fun PromoDiscountCard(
    config: CampaignConfig,
    accentColor: Color,
    pillBg: Color,
    modifier: Modifier = Modifier,
    discountPercent: Int? = null,
    formattedPrice: String? = null,
    premiumOnSale: Boolean = false,
) {
    // Computed once and reused by both text pieces that sit directly on the accent background.
    val onAccent = contrastColor(accentColor)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(26.dp))
            .background(accentColor)
            .padding(
                horizontal = 20.dp,
                vertical = if (premiumOnSale) 8.dp else 10.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null discountPercent drops the whole row; a non-null value is passed as the format
        // argument of promo_percent_off.
        if (discountPercent != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.here_s_a),
                    color = onAccent,
                    fontSize = 19.sp,
                )
                // Equal 8dp gaps on both sides keep the pill visually centred between the two
                // pieces of text.
                Spacer(Modifier.width(8.dp))
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(15.dp))
                        .background(pillBg)
                        .padding(horizontal = 14.dp, vertical = 5.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = stringResource(R.string.promo_percent_off, discountPercent),
                        color = contrastColor(pillBg),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(Modifier.width(8.dp))
                // Step-based auto-size lets this last word shrink from 19sp to 12sp in 0.5sp
                // steps, giving 15 possible sizes, so it stays on one line beside the pill.
                BasicText(
                    text = stringResource(R.string.discount),
                    style = TextStyle(color = onAccent, fontSize = 19.sp),
                    maxLines = 1,
                    autoSize = TextAutoSize.StepBased(
                        minFontSize = 12.sp,
                        maxFontSize = 19.sp,
                        stepSize = 0.5.sp,
                    ),
                )
            }
        }

        // The Elvis operator falls back to the campaign text only when formattedPrice is null. A
        // blank formattedPrice is still chosen and hides the price box instead.
        val price = formattedPrice ?: config.priceText.resolveNullable(Locale.getDefault())
        if (!price.isNullOrBlank()) {
            // The spacer sits inside the branch, so a card without a price has no empty gap at the
            // bottom.
            Spacer(Modifier.height(if (premiumOnSale) 6.dp else 8.dp))
            // The minimum height keeps the white box the same size even when the price text is
            // short.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = if (premiumOnSale) 36.dp else 40.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color.White)
                    .padding(horizontal = 14.dp, vertical = if (premiumOnSale) 6.dp else 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The colour is fixed near-black because this text always sits on the white box,
                // whatever the accent colour.
                Text(
                    text = price,
                    color = Color(0xFF1A1A1A),
                    fontSize = if (premiumOnSale) 20.sp else 22.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Picks white or black text for a given background colour.
 */
fun contrastColor(backgroundColor: Color): Color {
    // The check uses linear luminance. Pure black gives 0, so it gets white text, and pure white
    // gives 1, so it gets black text. An sRGB mid-grey of 0.5 has a luminance of about 0.21, so it
    // also gets white text.
    return if (backgroundColor.luminance() < 0.45f) Color.White else Color.Black
}

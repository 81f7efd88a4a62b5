package unnamed

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.billing.promotional_header.CampaignConfig
import com.dormezo.syncmeapp.R

/**
 * Colours of the campaign paywall. A background brighter than 0.45 luminance is too bright for
 * dark theme, where the dark overrides or the plain dark surface take its place.
 */
object PromoColors {
    private val DarkSurface = Color(0xFF2C333A)

    fun backgroundFor(config: CampaignConfig, rawBackgroundColor: Color, isDark: Boolean): Color {
        if (!isDark) return rawBackgroundColor
        return parseHexColor(config.dark?.screenBackgroundColor ?: "")
            ?: if (rawBackgroundColor.luminance() >= 0.45f) DarkSurface else rawBackgroundColor
    }

    /** Fill of the discount card: the dark card override in dark theme, else the CTA colour. */
    fun titleFor(config: CampaignConfig, rawBackgroundColor: Color, isDark: Boolean): Color =
        (if (isDark) parseHexColor(config.dark?.cardBackgroundColor ?: "") else null)
            ?: parseHexColor(config.ctaColor)
            ?: rawBackgroundColor

    /** The colour the header text is set against: the dark background in dark theme. */
    fun priceFor(background: Color, rawBackgroundColor: Color, isDark: Boolean): Color =
        if (isDark) background else rawBackgroundColor

    fun buttonTextFor(buttonColor: Color): Color = contrastColor(buttonColor)
}

/** Status-bar icons follow the screen background: dark icons on a bright background. */
@Composable
fun promoSystemBars(defaultBackground: Color) {
    val view = LocalView.current
    val window = (view.context as? Activity)?.window ?: return
    val lightBars = defaultBackground.luminance() >= 0.45f
    SideEffect {
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = lightBars
    }
}

@Composable
fun TrialDaysBadge(trialDays: Int, badgeColor: Color, isLightBackground: Boolean) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(R.string.premium_screen__free_for_days, trialDays),
            modifier = Modifier
                .clip(RoundedCornerShape(15.dp))
                .background(badgeColor)
                .padding(horizontal = 14.dp, vertical = 5.dp),
            color = if (isLightBackground) Color.White else contrastColor(badgeColor),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * One selectable plan of the campaign paywall: its period, price and trial. The primary card is
 * the featured plan and carries the best-value badge.
 */
@Composable
fun PromoOfferCard(
    offer: SubscriptionOffer,
    isPrimary: Boolean,
    isSelected: Boolean,
    badgeColor: Color,
    isLightBackground: Boolean,
    onClick: () -> Unit,
    compact: Boolean = false,
) {
    val textColor = if (isLightBackground) Color.White else TextDark
    val shape = RoundedCornerShape(14.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(CardSurface.copy(alpha = if (isLightBackground) 0.15f else 1f))
            .border(BorderStroke(if (isSelected) 2.dp else 1.dp, if (isSelected) badgeColor else UnselectedBorder), shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = if (compact) 10.dp else 14.dp),
    ) {
        if (isPrimary) {
            Text(
                text = stringResource(R.string.premium_screen__best_value),
                modifier = Modifier
                    .clip(RoundedCornerShape(11.dp))
                    .background(badgeColor)
                    .padding(horizontal = 10.dp, vertical = 2.dp),
                color = contrastColor(badgeColor),
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        Row(modifier = Modifier.fillMaxWidth().padding(top = if (isPrimary) 6.dp else 0.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(if (offer.isMonthlyPlan) R.string.premium_screen__plan_monthly else R.string.premium_screen__plan_annual),
                modifier = Modifier.weight(1f),
                color = textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            formatPriceWithPeriod(offer.displayPrice?.formattedPrice, !offer.isMonthlyPlan)?.let { price ->
                Text(text = price, color = textColor, fontSize = 14.sp)
            }
        }
        if (offer.trialDays > 0) {
            Text(
                text = stringResource(R.string.premium_screen__free_for_days, offer.trialDays),
                color = if (isLightBackground) Color.White else badgeColor,
                fontSize = 13.sp,
            )
        }
    }
}

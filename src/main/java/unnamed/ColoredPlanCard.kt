/*
 * Draws one selectable subscription plan card showing the plan period, an optional price, optional
 * bonus days and a radio indicator, with an optional count badge straddling its top edge. The card
 * can be built from a SubscriptionOffer, from a caller-supplied price string, or both; the string
 * wins when given. Colors, border and text depend on the system dark theme and the selected state,
 * and the price passes through formatPlanPriceDisplay to gain a per-year or per-month suffix.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.syncmeapp.R

/**
 * Container color only for a selected card in light theme; unselected cards and all dark-theme
 * cards use the shared card surface.
 */
private val ColoredCardContainerColor = Color(0xFFF2F6F7)

/**
 * Despite the name, used for the price text in light theme and for the radio indicator's border.
 */
private val GiftDaysTextColor = Color(0xFF848389)

private val cardShape = RoundedCornerShape(12.dp)

internal val badgeInset = 11.dp

@Composable
internal fun ColoredPlanCard(
    offer: SubscriptionOffer?,
    isSelected: Boolean,
    isHighlighted: Boolean = false,
    badgeCount: Int? = null,
    bonusDaysCount: Int = 0,
    priceText: String? = null,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // With neither an offer nor a usable price string there is nothing to show, so the composable
    // emits nothing.
    if (offer == null && priceText.isNullOrBlank()) return

    // Without an offer, a badge marks the yearly plan
    val isAnnual = (offer?.isAnnualPlan ?: false) ||
        (
            !(offer?.isMonthlyPlan ?: false) &&
                badgeCount != null
            )

    val isDark = isSystemInDarkTheme()
    // Also passed to the radio indicator, so the indicator matches the selected border.
    val selectedBorderColor = if (isDark) PremiumColors.getAccentBlue() else Color.Black
    val cardContainerColor = if (isSelected) {
        if (isDark) PremiumColors.getCardSurface() else ColoredCardContainerColor
    } else {
        PremiumColors.getCardSurface()
    }
    // Outside dark theme the text is black whether or not the card is selected.
    val cardTextPrimaryColor = when {
        isDark -> PremiumColors.getTextDark()
        isSelected -> Color.Black
        else -> Color.Black
    }
    val planLabel = if (isAnnual) {
        stringResource(R.string.premium_screen__plan_yearly)
    } else {
        stringResource(R.string.premium_screen__plan_monthly)
    }
    // A non-null priceText overrides the offer's price even if the offer is present.
    val rawDisplayPrice = priceText ?: offer?.displayPrice?.formattedPrice
    val displayPrice = rawDisplayPrice?.let { formatPlanPriceDisplay(it, isAnnual) }
    // Zero or negative counts hide the badge just like null.
    val hasBadge = badgeCount != null && badgeCount > 0
    val cardTextSecondaryColor = when {
        isDark -> PremiumColors.getTextDark()
        isSelected -> Color.Black
        else -> Color.Black
    }

    // Selected cards get a 2dp border; unselected cards get a 1dp accent border in dark theme and
    // a transparent 2dp stroke in light theme.
    val borderStroke = if (isSelected) {
        BorderStroke(2.dp, selectedBorderColor)
    } else {
        if (isDark) {
            BorderStroke(1.dp, PremiumColors.getAccentBlue())
        } else {
            BorderStroke(2.dp, Color.Transparent)
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Clipping before clickable keeps the touch ripple inside the rounded corners.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clip(cardShape)
                .clickable(onClick = onClick),
            shape = cardShape,
            colors = CardDefaults.cardColors(
                containerColor = cardContainerColor
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = borderStroke
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 80.dp)
                    .padding(horizontal = 15.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Weight 1 lets the text column take the free width, pushing the radio indicator
                // to the row's end.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = planLabel,
                        color = cardTextPrimaryColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 19.sp
                    )
                    if (!displayPrice.isNullOrBlank()) {
                        Text(
                            text = displayPrice,
                            modifier = Modifier.padding(top = 1.dp),
                            color = if (isSystemInDarkTheme()) PremiumColors.getTextDark() else GiftDaysTextColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold, // Bold начертание
                            lineHeight = 19.sp
                        )
                    }
                    // The count is passed twice: once to pick the plural form and once to fill the
                    // number placeholder, e.g. 3 selects the form for 3 and shows "3".
                    if (bonusDaysCount > 0) {
                        Text(
                            text = pluralStringResource(
                                R.plurals.activity_purchases__gift_days_free_trial,
                                bonusDaysCount,
                                bonusDaysCount
                            ),
                            modifier = Modifier.padding(top = 1.dp),
                            color = cardTextSecondaryColor,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 19.sp
                        )
                    }
                }

                PlanCardRadioIndicator(
                    selected = isSelected,
                    color = selectedBorderColor,
                    borderColor = GiftDaysTextColor
                )
            }
        }

        if (hasBadge) {
            // The elvis fallback is only for typing; hasBadge already ensures the count is
            // non-null and positive.
            CountBadge(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        // Zero height so the badge sits half above the card's top edge
                        layout(placeable.width, 0) {
                            // Shifting up by half the badge height, e.g. a 20px badge placed at y
                            // = -10, centers it on the card's top edge without growing the Box.
                            placeable.place(0, -placeable.height / 2)
                        }
                    },
                count = badgeCount ?: 0
            )
        }
    }
}

/**
 * Adds a period suffix to a price unless it already contains a slash, which is treated as already
 * carrying a period. For example "9.99" with isAnnual true becomes the per-year string filled with
 * "9.99", while "9.99/mo" is returned unchanged. It is composable only because stringResource must
 * be read during composition.
 */
@Composable
private fun formatPlanPriceDisplay(
    formattedPrice: String,
    isAnnual: Boolean
): String {
    if (formattedPrice.contains("/")) {
        return formattedPrice
    }
    return if (isAnnual) {
        stringResource(R.string.premium_screen__price_per_year, formattedPrice)
    } else {
        stringResource(R.string.premium_screen__price_per_month, formattedPrice)
    }
}

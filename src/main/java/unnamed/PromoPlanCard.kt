/*
 * Draws one selectable subscription plan as a bordered card with plan labels on the left and trial
 * and price text on the right. All labels are worked out from the offer's plan type and trial days
 * before layout. Colors come from the selection state and dark mode. When the plan is highlighted,
 * the outer Box reserves space above the card for a PromoBadge that overlaps its top edge.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.syncmeapp.R

@Composable
fun PromoPlanCard(
    offer: SubscriptionOffer,
    isHighlighted: Boolean,
    isSelected: Boolean,
    primaryColor: Color,
    isDarkMode: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    compactPadding: Boolean = false
) {
    val isYearly = offer.isAnnualPlan
    val isMonthly = offer.isMonthlyPlan
    // Only annual plans get the yearly label; every other plan, including one that is neither
    // annual nor monthly, gets the monthly label.
    val packageLabel = when {
        isYearly -> stringResource(R.string.premium_screen__plan_yearly)
        isMonthly -> stringResource(R.string.premium_screen__plan_monthly)
        else -> stringResource(R.string.premium_screen__plan_monthly)
    }
    // A trial label appears only for annual or monthly plans with trialDays above zero, so any
    // other plan kind stays null even when it has trial days.
    val freeTrialLabel = when {
        isYearly && offer.trialDays > 0 -> stringResource(R.string.premium_screen__free_trial)
        isMonthly && offer.trialDays > 0 -> stringResource(R.string.premium_screen__free_trial)
        else -> null
    }
    // This is null when trialDays is zero or negative; with trialDays 7, the value 7 is passed
    // into the format string.
    val freeForDaysText = offer.trialDays.takeIf { it > 0 }
        ?.let { stringResource(R.string.premium_screen__free_for_days, it) }

    val backgroundColor = when {
        // When selected in dark mode, the fill is the primary color at its own alpha; in light
        // mode it is tinted down to 10% alpha.
        isSelected -> primaryColor.copy(alpha = if (isDarkMode) primaryColor.alpha else 0.1f)
        isDarkMode -> CardSurface
        else -> Color(0xFFFFFFFF)
    }
    val borderColor = when {
        isSelected -> primaryColor
        isDarkMode -> UnselectedBorder
        else -> Color(0xFFE0E0E0)
    }
    val titleColor = if (isDarkMode) Color.White else TextDark
    val subtitleColor = if (isDarkMode) Color.White else TextGray

    // A trial moves the plan label down into the subtitle. For example, a yearly plan with 3 trial
    // days shows the free-trial title over the yearly subtitle, while a plan with 0 trial days
    // shows only the plan label.
    val leftTitle = freeTrialLabel ?: packageLabel
    val leftSubtitle = if (freeTrialLabel != null) packageLabel else null

    // The 10dp top padding makes room for the badge, which is later shifted up 11dp so it
    // straddles the card's top border.
    Box(
        modifier = modifier.fillMaxWidth().padding(top = if (isHighlighted) 10.dp else 0.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Card(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
            shape = RoundedCornerShape(11.dp),
            colors = CardDefaults.cardColors(containerColor = backgroundColor),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(2.dp, borderColor),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(
                    horizontal = 14.dp,
                    vertical = if (compactPadding) 12.dp else 16.dp,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the left column all the leftover width, which pushes the right
                // column to the end.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = leftTitle,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = titleColor,
                    )
                    if (leftSubtitle != null) {
                        Text(
                            text = leftSubtitle,
                            fontSize = 13.sp,
                            color = subtitleColor,
                        )
                    }
                }
                Column(horizontalAlignment = Alignment.End) {
                    // This text exists only when the offer has trial days.
                    if (!freeForDaysText.isNullOrBlank()) {
                        Text(
                            text = freeForDaysText,
                            color = if (isSelected && !isDarkMode) primaryColor else titleColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    // displayPrice may be null, so a null price is passed on, and the line is
                    // skipped if the result is null or blank.
                    val priceText = formatPriceWithPeriod(offer.displayPrice?.formattedPrice, isYearly)
                    if (!priceText.isNullOrBlank()) {
                        Text(
                            text = priceText,
                            color = if (isSelected && !isDarkMode) primaryColor else subtitleColor,
                            fontSize = 13.sp,
                        )
                    }
                }
            }
        }
        // The badge is placed after the Card inside the Box, so it draws on top of the card.
        if (isHighlighted) {
            PromoBadge(
                modifier = Modifier.align(Alignment.TopStart).padding(start = 22.dp).offset(y = (-11).dp),
            )
        }
    }
}

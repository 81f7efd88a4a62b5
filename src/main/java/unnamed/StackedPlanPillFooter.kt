/*
 * Renders the plan footer of the premium screen as up to three rows. The first is a trial hint,
 * shown only when trialDays is positive. The second is an outlined monthly pill, and the last is a
 * filled yearly pill that is always shown. Clicks go straight to the caller's lambdas, and
 * formatPriceWithPeriod turns raw price strings into labels.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.syncmeapp.R

/**
 * Vertical stack of two plan pills. Monthly on top when an offer exists, yearly below.
 */
@Composable
fun StackedPlanPillFooter(
    trialDays: Int,
    monthlyOffer: SubscriptionOffer?,
    yearlyPrice: String?,
    yearlyPriceAmount: Long?,
    onMonthlyClick: () -> Unit,
    onYearlyClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is extended with fillMaxWidth, so the column always spans the
    // available width.
    Column(modifier = modifier.fillMaxWidth()) {
        // "New subscribers only" hint, shown while a trial is offered.
        if (trialDays > 0) {
            Text(
                text = stringResource(R.string.premium_screen__trial_new_subscribers_only),
                color = TextDark,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
            )
        }
        if (monthlyOffer != null) {
            // The resource text is uppercased again in code, so the label is shown in capitals
            // whatever the translation holds.
            val name = stringResource(R.string.premium_screen__plan_monthly_uppercase).uppercase()
            // displayPrice may be null; a null formattedPrice is passed on as is, and
            // formatPriceWithPeriod decides the label.
            val price = formatPriceWithPeriod(monthlyOffer.displayPrice?.formattedPrice, isYearly = false)
            PremiumPlanPillButton(
                text = name,
                subtext = price,
                style = FillStyle.Outlined,
                onClick = onMonthlyClick,
            )
            // The spacer sits inside the branch, so no gap appears above the yearly pill when the
            // monthly pill is hidden.
            Spacer(modifier = Modifier.height(10.dp))
        }
        // This runs even when monthlyOffer is null; a missing offer or amount gives no percent.
        val savePercent = computeYearlySavingsPercent(monthlyOffer, yearlyPriceAmount)
        val yearlyName = stringResource(R.string.premium_screen__plan_yearly_uppercase).uppercase()
        val yearlyPriceLabel = formatPriceWithPeriod(yearlyPrice, isYearly = true)
        // The Filled style sets the yearly pill apart from the outlined monthly one, and
        // badgeCount receives whatever savings value was computed above.
        PremiumPlanPillButton(
            text = yearlyName,
            subtext = yearlyPriceLabel,
            style = FillStyle.Filled,
            badgeCount = savePercent,
            onClick = onYearlyClick,
        )
    }
}

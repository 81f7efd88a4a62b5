/*
 * Draws the plan-choice footer: an optional intro-offer note, then a row of plan buttons that
 * share the width equally. The monthly button appears only when primaryOffer exists, while the
 * yearly button is always drawn. If secondaryOffer is null, the yearly button gets a null price.
 * Clicks go straight to the caller's callbacks, and this composable holds no state of its own.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.syncmeapp.R

/**
 * Footer for the side-by-side price cards layout.
 * Monthly (when offered) and Yearly side by side. Intro offer above.
 */
@Composable
internal fun SideBySidePlanPillFooter(
    offerCount: Int,
    primaryOffer: SubscriptionOffer?,
    secondaryOffer: SubscriptionOffer?,
    onMonthlyClick: () -> Unit,
    onYearlyClick: () -> Unit,
) {
    // Intro offer text above plan cards
    if (offerCount > 0) {
        // Shown only when offerCount is positive; zero or a negative count hides the note.
        Text(
            text = stringResource(R.string.premium_screen__trial_new_subscribers_only),
            color = PremiumColors.textDark,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
        )
    }

    // Monthly (when offered) and Yearly side by side
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Both buttons take weight 1f. With one offer the yearly button fills the row; with two,
        // each takes half the width less the 6 dp gap.
        if (primaryOffer != null) {
            CompactPlanPillButton(
                text = stringResource(R.string.premium_screen__plan_monthly_uppercase),
                subtitle = formatPriceWithPeriod(primaryOffer.displayPrice?.formattedPrice, false),
                style = FillStyle.Outlined,
                modifier = Modifier.weight(1f),
                onClick = onMonthlyClick,
            )
        }

        // The count badge comes from getYearlySavingsPercent with both offers, and primaryOffer
        // may still be null when it is called.
        CompactPlanPillButton(
            text = stringResource(R.string.premium_screen__plan_yearly_uppercase),
            subtitle = formatPriceWithPeriod(secondaryOffer?.displayPrice?.formattedPrice, true),
            style = FillStyle.Filled,
            count = getYearlySavingsPercent(primaryOffer, secondaryOffer),
            modifier = Modifier.weight(1f),
            onClick = onYearlyClick,
        )
    }
}

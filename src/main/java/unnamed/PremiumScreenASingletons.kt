/*
 * Supplies placeholder content for the premium plan screen. Groups of four no-op handlers, for
 * count selection, code entry, cancel and submit, are passed by function reference into
 * PremiumScreenA by six preview composables. The previews differ only in redeemedTier, Pro or
 * Unlimited, and in selectedAutoRenewalPlan, which is left out, monthly or yearly. Each preview
 * builds its paywall from PreviewPaywallFactory and sets isRtl to true. The upgrade row places a
 * title and description beside an arrow that follows layout direction.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dormezo.syncmeapp.R

/**
 * Fixed composable content used by PremiumScreenA: the upgrade button content and
 * PremiumScreenA previews for each license tier and selected plan, with no-op callbacks.
 */

private fun onProCountSelected(count: Int): Unit = Unit
/**
 * Every handler below ignores its argument and returns Unit, so tapping, typing, cancelling or
 * submitting in a preview changes no state.
 */
private fun onProCodeEntered(code: String): Unit = Unit
private fun onProCancel(): Unit = Unit
private fun onProSubmit(): Unit = Unit

private fun onPlainCountSelected(count: Int): Unit = Unit
private fun onPlainCodeEntered(code: String): Unit = Unit
private fun onPlainCancel(): Unit = Unit
private fun onPlainSubmit(): Unit = Unit

private fun onUnlimitedCountSelected(count: Int): Unit = Unit
private fun onUnlimitedCodeEntered(code: String): Unit = Unit
private fun onUnlimitedCancel(): Unit = Unit
private fun onUnlimitedSubmit(): Unit = Unit

private fun onUnlimitedPlainCountSelected(count: Int): Unit = Unit
private fun onUnlimitedPlainCodeEntered(code: String): Unit = Unit
private fun onUnlimitedPlainCancel(): Unit = Unit
private fun onUnlimitedPlainSubmit(): Unit = Unit

private fun onUnlimitedSelectedCountChanged(count: Int): Unit = Unit
private fun onUnlimitedSelectedCodeEntered(code: String): Unit = Unit
private fun onUnlimitedSelectedCancel(): Unit = Unit
private fun onUnlimitedSelectedSubmit(): Unit = Unit

private fun onHighlightedCountSelected(count: Int): Unit = Unit
private fun onHighlightedCodeEntered(code: String): Unit = Unit
private fun onHighlightedCancel(): Unit = Unit
private fun onHighlightedSubmit(): Unit = Unit

/**
 * As a ColumnScope extension it can only be called inside a Column. The Row fills the width, and
 * SpaceBetween pushes the text block to the start edge and the arrow to the end edge.
 */
@Composable
private fun ColumnScope.upgradeButtonContent() {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this column all the width left after the arrow is measured, so a long
        // title or description wraps instead of pushing the arrow out of the row.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is 15sp semibold in accent blue. The description below is 13sp gray, with
            // a 2dp gap above it.
            Text(
                stringResource(R.string.activity_in_app_billing__premium_plan_page__already_premium__upgrade_button_title),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                color = PremiumScreenShared.accentBlue
            )
            Text(
                stringResource(R.string.activity_in_app_billing__premium_plan_page__already_premium__upgrade_button_desc),
                fontSize = 13.sp,
                color = PremiumScreenShared.getTextGray(),
                modifier = Modifier.padding(top = 2.dp)
            )
        }
        // The arrow reads the composition's LocalLayoutDirection, not any isRtl argument. It
        // points left (U+2190) under Rtl and right (U+2192) otherwise, so it always points toward
        // the trailing edge.
        Text(
            if (LocalLayoutDirection.current == LayoutDirection.Rtl) "\u2190" else "\u2192",
            fontSize = 18.sp,
            color = PremiumScreenShared.accentBlue
        )
    }
}

/**
 * Pro tier with no selectedAutoRenewalPlan argument, so PremiumScreenA uses its default for that
 * parameter. The paywall is rebuilt on each composition because nothing remembers it.
 */
@Composable
private fun proTierPreviewContent() = PremiumScreenA(
    paywall = PreviewPaywallFactory.buildPreviewPaywall(),
    isRtl = true,
    onProPlanCountSelected = ::onHighlightedCountSelected,
    onProPlanCodeEntered = ::onHighlightedCodeEntered,
    onProPlanCodeCancel = ::onHighlightedCancel,
    onProPlanCodeSubmit = ::onHighlightedSubmit,
    redeemedTier = LicenseTier.Pro
)

/**
 * Pro tier with the monthly plan passed as the selected auto-renewal plan.
 */
@Composable
private fun proTierSelectedPreviewContent() = PremiumScreenA(
    paywall = PreviewPaywallFactory.buildPreviewPaywall(),
    isRtl = true,
    onProPlanCountSelected = ::onPlainCountSelected,
    onProPlanCodeEntered = ::onPlainCodeEntered,
    onProPlanCodeCancel = ::onPlainCancel,
    onProPlanCodeSubmit = ::onPlainSubmit,
    redeemedTier = LicenseTier.Pro,
    selectedAutoRenewalPlan = SubscriptionPlan.ProMonthlyPlan
)

/**
 * Pro tier with the yearly plan selected, giving the third Pro state beside no plan and monthly.
 */
@Composable
private fun proTierHighlightedPreviewContent() = PremiumScreenA(
    paywall = PreviewPaywallFactory.buildPreviewPaywall(),
    isRtl = true,
    onProPlanCountSelected = ::onProCountSelected,
    onProPlanCodeEntered = ::onProCodeEntered,
    onProPlanCodeCancel = ::onProCancel,
    onProPlanCodeSubmit = ::onProSubmit,
    redeemedTier = LicenseTier.Pro,
    selectedAutoRenewalPlan = SubscriptionPlan.ProYearlyPlan
)

/**
 * Unlimited tier with no plan argument, the counterpart of the first Pro preview.
 */
@Composable
private fun unlimitedTierPreviewContent() = PremiumScreenA(
    paywall = PreviewPaywallFactory.buildPreviewPaywall(),
    isRtl = true,
    onProPlanCountSelected = ::onUnlimitedPlainCountSelected,
    onProPlanCodeEntered = ::onUnlimitedPlainCodeEntered,
    onProPlanCodeCancel = ::onUnlimitedPlainCancel,
    onProPlanCodeSubmit = ::onUnlimitedPlainSubmit,
    redeemedTier = LicenseTier.Unlimited
)

/**
 * Unlimited tier with the monthly plan selected. The plan is still a Pro plan, so this shows a Pro
 * plan chosen under an Unlimited license.
 */
@Composable
private fun unlimitedTierSelectedPreviewContent() = PremiumScreenA(
    paywall = PreviewPaywallFactory.buildPreviewPaywall(),
    isRtl = true,
    onProPlanCountSelected = ::onUnlimitedSelectedCountChanged,
    onProPlanCodeEntered = ::onUnlimitedSelectedCodeEntered,
    onProPlanCodeCancel = ::onUnlimitedSelectedCancel,
    onProPlanCodeSubmit = ::onUnlimitedSelectedSubmit,
    redeemedTier = LicenseTier.Unlimited,
    selectedAutoRenewalPlan = SubscriptionPlan.ProMonthlyPlan
)

/**
 * Unlimited tier with the yearly Pro plan selected, completing the six tier-and-plan combinations.
 */
@Composable
private fun unlimitedTierHighlightedPreviewContent() = PremiumScreenA(
    paywall = PreviewPaywallFactory.buildPreviewPaywall(),
    isRtl = true,
    onProPlanCountSelected = ::onUnlimitedCountSelected,
    onProPlanCodeEntered = ::onUnlimitedCodeEntered,
    onProPlanCodeCancel = ::onUnlimitedCancel,
    onProPlanCodeSubmit = ::onUnlimitedSubmit,
    redeemedTier = LicenseTier.Unlimited,
    selectedAutoRenewalPlan = SubscriptionPlan.ProYearlyPlan
)

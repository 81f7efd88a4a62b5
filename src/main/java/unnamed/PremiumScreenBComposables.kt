/*
 * Provides ready-made composable lambdas that draw an upgrade row for users who already have
 * premium and six setups of PremiumScreen. Each public lambda only calls a private composable.
 * Each screen variant builds its own paywall state from PreviewPaywallFactory, turns paid-tier
 * billing on, and picks a LicenseTier and, in four of the six, a SubscriptionPlan. Every screen
 * callback goes to an empty private function, so counts, names, dismissal and unlock requests do
 * nothing here. The variants share no state.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.syncmeapp.R

/**
 * Composable lambdas used by premium screen B: the upgrade row shown to users who
 * already have premium, and the premium screen in several tier and plan states.
 */
object PremiumScreenBComposables {

    // Upgrade row shown when the user already has premium.
    val premiumBannerContent: @Composable ColumnScope.() -> Unit = {
        premiumBannerRow()
    }

    // Premium screen for each tier, without a plan, with the monthly plan and with the yearly plan.

    val proPlanPlainCardContent: @Composable () -> Unit = {
        proPlanPlainCard()
    }

    /**
     * Like the Pro lambda above, this one leaves subscriptionPlanSelectionState unset, so
     * PremiumScreen uses its own default for that parameter.
     */
    val unlimitedPlanPlainCardContent: @Composable () -> Unit = {
        unlimitedPlanPlainCard()
    }

    /**
     * Pro tier with SubscriptionPlan.ProMonthlyPlan passed as the selected plan.
     */
    val proPlanCardContent: @Composable () -> Unit = {
        proPlanCard()
    }

    /**
     * Unlimited tier with SubscriptionPlan.ProMonthlyPlan, the same plan value the Pro variant
     * above passes.
     */
    val unlimitedPlanCardContent: @Composable () -> Unit = {
        unlimitedPlanCard()
    }

    /**
     * Pro tier with SubscriptionPlan.ProYearlyPlan passed as the selected plan.
     */
    val proPlanBadgedCardContent: @Composable () -> Unit = {
        proPlanBadgedCard()
    }

    /**
     * Unlimited tier with SubscriptionPlan.ProYearlyPlan, the same plan value as the Pro yearly
     * variant.
     */
    val unlimitedPlanBadgedCardContent: @Composable () -> Unit = {
        unlimitedPlanBadgedCard()
    }

    // ── composable implementations ───────────────────────────────────────────

    @Composable
    private fun ColumnScope.premiumBannerRow() {
        // The ColumnScope receiver makes this row a child of the caller's Column. fillMaxWidth
        // spans that Column, and SpaceBetween keeps the arrow at the trailing edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width left after the arrow is measured.
            // Long translated text therefore wraps instead of pushing the arrow off the row.
            Column(modifier = Modifier.weight(1f)) {
                // The title is drawn in white, so the row is readable only on a dark background
                // supplied by the caller.
                Text(
                    text = stringResource(R.string.activity_in_app_billing__premium_plan_page__already_premium__upgrade_button_title),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color.White,
                )
                // Alpha 0.75 dims the description against the full-white title, and the 2dp top
                // padding separates the two lines.
                Text(
                    text = stringResource(R.string.activity_in_app_billing__premium_plan_page__already_premium__upgrade_button_desc),
                    fontSize = 13.sp,
                    color = Color.White.copy(alpha = 0.75f),
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
            // The arrow is a literal glyph, not a string resource, so it is the same in every
            // locale.
            Text(text = "→", fontSize = 18.sp, color = Color.White)
        }
    }

    @Composable
    private fun proPlanPlainCard() {
        // buildPreviewPaywall is called straight in the composable body rather than inside
        // remember, so each recomposition of this function builds a new state object.
        val state = PreviewPaywallFactory.buildPreviewPaywall()
        // All six variants pass hasPaidTierBillingEnabled = true. They differ only in tier, plan
        // and which set of empty handlers they call.
        PremiumScreen(
            billingState = state,
            hasPaidTierBillingEnabled = true,
            onProPlanCountSelected = { onPlainProCountSelected(it) },
            onProPlanNameEntered = { onPlainProNameEntered(it) },
            onProPlanDismissed = { onPlainProDismiss() },
            onProPlanOpenUnlockRequested = { onPlainProConfirm() },
            mainWindowTierSelectionState = LicenseTier.Pro,
        )
    }

    @Composable
    private fun unlimitedPlanPlainCard() {
        val state = PreviewPaywallFactory.buildPreviewPaywall()
        // Same call as the Pro variant above except for LicenseTier.Unlimited and the handler set.
        PremiumScreen(
            billingState = state,
            hasPaidTierBillingEnabled = true,
            onProPlanCountSelected = { onPlainUnlimitedCountSelected(it) },
            onProPlanNameEntered = { onPlainUnlimitedNameEntered(it) },
            onProPlanDismissed = { onPlainUnlimitedDismiss() },
            onProPlanOpenUnlockRequested = { onPlainUnlimitedConfirm() },
            mainWindowTierSelectionState = LicenseTier.Unlimited,
        )
    }

    @Composable
    private fun proPlanCard() {
        val state = PreviewPaywallFactory.buildPreviewPaywall()
        // Unlike the two variants above, this call passes subscriptionPlanSelectionState, so the
        // screen opens with a plan already chosen.
        PremiumScreen(
            billingState = state,
            hasPaidTierBillingEnabled = true,
            onProPlanCountSelected = { onProPlanCountSelected(it) },
            onProPlanNameEntered = { onProPlanNameEntered(it) },
            onProPlanDismissed = { onProPlanDismiss() },
            onProPlanOpenUnlockRequested = { onProPlanConfirm() },
            mainWindowTierSelectionState = LicenseTier.Pro,
            subscriptionPlanSelectionState = SubscriptionPlan.ProMonthlyPlan,
        )
    }

    @Composable
    private fun unlimitedPlanCard() {
        val state = PreviewPaywallFactory.buildPreviewPaywall()
        PremiumScreen(
            billingState = state,
            hasPaidTierBillingEnabled = true,
            onProPlanCountSelected = { onUnlimitedCountSelected(it) },
            onProPlanNameEntered = { onUnlimitedNameEntered(it) },
            onProPlanDismissed = { onUnlimitedDismiss() },
            onProPlanOpenUnlockRequested = { onUnlimitedConfirm() },
            mainWindowTierSelectionState = LicenseTier.Unlimited,
            subscriptionPlanSelectionState = SubscriptionPlan.ProMonthlyPlan,
        )
    }

    @Composable
    private fun proPlanBadgedCard() {
        val state = PreviewPaywallFactory.buildPreviewPaywall()
        PremiumScreen(
            billingState = state,
            hasPaidTierBillingEnabled = true,
            onProPlanCountSelected = { onBadgedProCountSelected(it) },
            onProPlanNameEntered = { onBadgedProNameEntered(it) },
            onProPlanDismissed = { onBadgedProDismiss() },
            onProPlanOpenUnlockRequested = { onBadgedProConfirm() },
            mainWindowTierSelectionState = LicenseTier.Pro,
            subscriptionPlanSelectionState = SubscriptionPlan.ProYearlyPlan,
        )
    }

    @Composable
    private fun unlimitedPlanBadgedCard() {
        val state = PreviewPaywallFactory.buildPreviewPaywall()
        PremiumScreen(
            billingState = state,
            hasPaidTierBillingEnabled = true,
            onProPlanCountSelected = { onUnlimitedBadgeCountSelected(it) },
            onProPlanNameEntered = { onUnlimitedBadgeNameEntered(it) },
            onProPlanDismissed = { onUnlimitedBadgeDismiss() },
            onProPlanOpenUnlockRequested = { onUnlimitedBadgeConfirm() },
            mainWindowTierSelectionState = LicenseTier.Unlimited,
            subscriptionPlanSelectionState = SubscriptionPlan.ProYearlyPlan,
        )
    }

    // ── no-op callbacks ──────────────────────────────────────────────────────

    private fun onProPlanCountSelected(count: Int) {}
    private fun onProPlanNameEntered(name: String) {}
    private fun onProPlanDismiss() {}
    private fun onProPlanConfirm() {}

    /**
     * Each variant has its own four empty handlers, so one variant can be given behavior without
     * touching the others. The count and name arguments are accepted and ignored.
     */
    private fun onBadgedProCountSelected(count: Int) {}
    private fun onBadgedProNameEntered(name: String) {}
    private fun onBadgedProDismiss() {}
    private fun onBadgedProConfirm() {}

    /**
     * Handlers for the Unlimited variant given ProYearlyPlan.
     */
    private fun onUnlimitedBadgeCountSelected(count: Int) {}
    private fun onUnlimitedBadgeNameEntered(name: String) {}
    private fun onUnlimitedBadgeDismiss() {}
    private fun onUnlimitedBadgeConfirm() {}

    /**
     * Handlers for the Unlimited variant given ProMonthlyPlan.
     */
    private fun onUnlimitedCountSelected(count: Int) {}
    private fun onUnlimitedNameEntered(name: String) {}
    private fun onUnlimitedDismiss() {}
    private fun onUnlimitedConfirm() {}

    /**
     * Handlers for the Pro variant with no plan passed.
     */
    private fun onPlainProCountSelected(count: Int) {}
    private fun onPlainProNameEntered(name: String) {}
    private fun onPlainProDismiss() {}
    private fun onPlainProConfirm() {}

    /**
     * Handlers for the Unlimited variant with no plan passed.
     */
    private fun onPlainUnlimitedCountSelected(count: Int) {}
    private fun onPlainUnlimitedNameEntered(name: String) {}
    private fun onPlainUnlimitedDismiss() {}
    private fun onPlainUnlimitedConfirm() {}
}

package unnamed

import android.view.View
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.dormezo.billing.promotional_header.CampaignConfig
import unnamed.BillingModels.BillingState
import unnamed.BillingModels.SubscriptionPlan

/**
 * Picks one paywall layout. Branches are checked in order: a campaign config wins only when no
 * plan is given, then an unlimited plan on a loaded state picks its own screen, and anything else
 * falls through to the design variant.
 */
@Composable
internal fun PremiumScreen(
    variant: PremiumScreenDesign,
    state: BillingState,
    isAccessible: Boolean,
    onOfferTap: (Int) -> Unit,
    onTabSelected: (String) -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
    config: CampaignConfig? = null,
    tier: LicenseTier? = LicenseTier.Pro,
    plan: SubscriptionPlan? = null,
    onPlanSelected: (LicenseTier) -> Unit = {},
    onOfferSelected: (Int, String) -> Unit = { offer, _ -> onOfferTap(offer) },
) {
    PremiumScreenFrame {
        // Null for any state other than LoadedState. Unlimited plans then skip their own screens
        // and reach the variant screens instead.
        val loaded = state as? BillingState.LoadedState

        when {
            // A non-null plan overrides the campaign config, so the promo screen shows only when
            // no plan is given.
            config != null && plan == null -> {
                PremiumPromoScreen(
                    state = state,
                    config = config,
                    onOfferSelected = onOfferSelected,
                    onBack = onBack,
                    onClose = onClose,
                )
            }

            loaded != null && plan is SubscriptionPlan.UnlimitedYearlyPlan -> {
                PremiumScreenUnlimitedYearly(
                    onBack = onBack,
                    isPremiumSyncFeatureVisible = showPremiumSyncFeature()
                )
            }

            loaded != null && plan is SubscriptionPlan.UnlimitedMonthlyPlan -> {
                PremiumScreenUnlimitedMonthly(
                    pricing = loaded.billingDetails,
                    isPremiumSyncFeatureVisible = showPremiumSyncFeature(),
                    onTabSelected = onTabSelected,
                    onBack = onBack
                )
            }

            else -> {
                // Variants C, D and E never receive isAccessible, tier, onTabSelected or
                // onPlanSelected, so those inputs have no effect for them.
                when (variant) {
                    PremiumScreenDesign.A -> PremiumScreenA(
                        state = state,
                        isAccessible = isAccessible,
                        onOfferTap = onOfferTap,
                        onTabSelected = onTabSelected,
                        onBack = onBack,
                        onClose = onClose,
                        tier = tier,
                        plan = plan,
                        onPlanSelected = onPlanSelected,
                    )

                    PremiumScreenDesign.B -> PremiumScreenB(
                        state = state,
                        isAccessible = isAccessible,
                        onOfferTap = onOfferTap,
                        onTabSelected = onTabSelected,
                        onBack = onBack,
                        onClose = onClose,
                        tier = tier,
                        plan = plan,
                        onPlanSelected = onPlanSelected,
                    )

                    PremiumScreenDesign.C -> PremiumScreenC(
                        state = state,
                        onOfferTap = onOfferTap,
                        onBack = onBack,
                        onClose = onClose,
                        plan = plan
                    )

                    PremiumScreenDesign.D -> PremiumScreenD(
                        state = state,
                        onOfferTap = onOfferTap,
                        onBack = onBack,
                        onClose = onClose,
                        plan = plan
                    )

                    PremiumScreenDesign.E -> PremiumScreenE(
                        state = state,
                        onOfferTap = onOfferTap,
                        onBack = onBack,
                        onClose = onClose,
                        plan = plan
                    )
                }
            }
        }
    }
}

@Composable
internal fun PremiumScreenFrame(content: @Composable () -> Unit) {
    // Follow the layout direction of the current system configuration
    val isRtl = LocalConfiguration.current.layoutDirection == View.LAYOUT_DIRECTION_RTL
    // Overrides the inherited layout direction with the configuration's own, so content mirrors
    // for right-to-left locales.
    CompositionLocalProvider(
        LocalLayoutDirection provides if (isRtl) {
            LayoutDirection.Rtl
        } else {
            LayoutDirection.Ltr
        }
    ) {
        // Uses the default Material 3 light or dark scheme chosen by the system dark-mode setting.
        MaterialTheme(
            colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
        ) {
            content()
        }
    }
}

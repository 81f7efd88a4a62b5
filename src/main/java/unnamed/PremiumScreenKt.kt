/*
 * Chooses which premium purchase screen to show and wraps it in a frame that sets the layout
 * direction and a light or dark Material colour scheme. PremiumScreen tests its cases in order. A
 * campaign config with no current subscription shows the promo screen. Otherwise, once billing has
 * loaded, a current unlimited yearly or monthly plan gets its own screen. Anything else falls
 * through to one of five variant screens picked by VariantKind. The callbacks pass straight
 * through under each screen's own parameter names.
 */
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
import unnamed.BillingContract.BillingState
import unnamed.BillingContract.SubscriptionPlan

/**
 * If onContinueWithPlan is not given, it forwards only the offer index to onContinueWithPro and
 * drops the string. Callers that omit it still get promo purchases.
 */
@Composable
internal fun PremiumScreen(
    variant: VariantKind,
    purchaseState: BillingState,
    premiumFlag: Boolean,
    onContinueWithPro: (Int) -> Unit,
    onContinueWithUnlimited: (String?) -> Unit,
    onRefresh: () -> Unit,
    onClose: () -> Unit,
    campaignConfig: CampaignConfig? = null,
    initialTab: LicenseTier = LicenseTier.Pro,
    currentSubscription: SubscriptionPlan? = null,
    onTabChanged: (LicenseTier) -> Unit = {},
    onContinueWithPlan: (Int, String?) -> Unit = { offer, _ -> onContinueWithPro(offer) },
) {
    PremiumScreenFrame {
        // This is null in every billing state other than LoadedState. In that case both
        // unlimited-plan branches are skipped and the variant screens are used.
        val loaded = purchaseState as? BillingState.LoadedState

        when {
            // This branch is tested first and does not check purchaseState. For example, a
            // campaign config with a null subscription shows the promo screen even before billing
            // has loaded.
            campaignConfig != null && currentSubscription == null -> {
                PremiumPromoScreen(
                    state = purchaseState,
                    campaignConfig = campaignConfig,
                    onPurchase = onContinueWithPlan,
                    onBackClick = onClose,
                    onRetry = onRefresh,
                )
            }

            // The yearly screen gets only onClose and the sync flag, with no billing details and
            // no purchase callback.
            loaded != null && currentSubscription is SubscriptionPlan.UnlimitedYearlyPlan -> {
                PremiumScreenUnlimitedYearly(
                    onClose = onClose,
                    showPremiumSync = showPremiumSyncFeature()
                )
            }

            // The monthly screen gets the loaded billing details and sends its selection to
            // onContinueWithUnlimited.
            loaded != null && currentSubscription is SubscriptionPlan.UnlimitedMonthlyPlan -> {
                PremiumScreenUnlimitedMonthly(
                    details = loaded.billingDetails,
                    showPremiumSync = showPremiumSyncFeature(),
                    onSelect = onContinueWithUnlimited,
                    onClose = onClose
                )
            }

            else -> {
                // Variants C, D and E never receive premiumFlag, initialTab, onContinueWithUnlimited
                // or onTabChanged, so those inputs have no effect for them.
                when (variant) {
                    VariantKind.A -> PremiumScreenA(
                        state = purchaseState,
                        hasUnlimitedTab = premiumFlag,
                        onOfferIndexSelected = onContinueWithPro,
                        onBasePlanSelected = onContinueWithUnlimited,
                        onClose = onClose,
                        onRetry = onRefresh,
                        selectedTier = initialTab,
                        selectedPlan = currentSubscription,
                        onTierSelected = onTabChanged,
                    )

                    // B takes the same inputs as A under other names: premiumFlag becomes
                    // isDevMode, and initialTab becomes existingSubscription.
                    VariantKind.B -> PremiumScreenB(
                        billingState = purchaseState,
                        isDevMode = premiumFlag,
                        onPlanSelected = onContinueWithPro,
                        onNavigateToPlans = onContinueWithUnlimited,
                        onBackClick = onClose,
                        onRestoreClick = onRefresh,
                        existingSubscription = initialTab,
                        currentSubscription = currentSubscription,
                        onDevScrollToTier = onTabChanged,
                    )

                    VariantKind.C -> PremiumScreenC(
                        state = purchaseState,
                        onOfferChosen = onContinueWithPro,
                        onClose = onClose,
                        onRetry = onRefresh,
                        currentPlan = currentSubscription
                    )

                    VariantKind.D -> PremiumScreenD(
                        state = purchaseState,
                        onPlanSelected = onContinueWithPro,
                        onBack = onClose,
                        onRetry = onRefresh,
                        plan = currentSubscription
                    )

                    // E takes the same five inputs as C and D.
                    VariantKind.E -> premiumScreenE(
                        state = purchaseState,
                        onContinue = onContinueWithPro,
                        onClose = onClose,
                        onRetry = onRefresh,
                        selectedPlan = currentSubscription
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
    // The direction is read from the platform configuration rather than inherited, so this
    // provided value overrides any LocalLayoutDirection set by an enclosing composition.
    CompositionLocalProvider(
        LocalLayoutDirection provides if (isRtl) {
            LayoutDirection.Rtl
        } else {
            LayoutDirection.Ltr
        }
    ) {
        // The scheme follows the system dark setting on each recomposition and uses the Material 3
        // default dark or light colours.
        MaterialTheme(
            colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
        ) {
            content()
        }
    }
}

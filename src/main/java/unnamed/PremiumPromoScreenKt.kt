/*
 * Shows the premium screen body that matches the billing state, inside a full-size box over the
 * premium background.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dormezo.billing.promotional_header.CampaignConfig

@Composable
fun PremiumPromoScreen(
    state: BillingContract.BillingState, campaignConfig: CampaignConfig, onPurchase: (Int, String?) -> Unit,
    onBackClick: () -> Unit, onRetry: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(PremiumColors.getScreenBackground()),
        contentAlignment = Alignment.TopStart
    ) {
        // Only the loaded state gets the campaign config and the purchase and back callbacks; the
        // error state gets just the retry callback.
        when (state) {
            is BillingContract.BillingState.LoadingState -> {
                PremiumLoadingState()
            }
            is BillingContract.BillingState.ErrorState -> {
                PremiumErrorState(
                    onRetry = onRetry,
                )
            }
            is BillingContract.BillingState.LoadedState -> {
                // onPurchase is passed on as selectBasePlanId, so the chosen plan comes back
                // through the caller's Int and optional String callback.
                PremiumScreenPromoLoaded(
                    state = state,
                    campaignConfig = campaignConfig,
                    selectBasePlanId = onPurchase,
                    close = onBackClick,
                )
            }
        }
    }
}

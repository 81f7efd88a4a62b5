/*
 * Forwards native ad callbacks from the ads SDK to a NativeAdController. Clicks and impressions
 * become updates on its state subject, and paid events become revenue events on its
 * eventsProducer. The other callbacks defer to the interface's own implementations. The isRefresh
 * flag is set when the controller attaches this forwarder to a freshly loaded ad, and it decides
 * whether an impression starts the shimmer.
 */
package unnamed

import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import unnamed.BaseAdLoader.State2 as State

class AdEventForwarder(
    private val controller: NativeAdController,
    private val isRefresh: Boolean,
) : NativeAdEventCallback {
    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
    }

    override fun onAdClicked() {
        controller.state.onNext(State.Clicked)
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
    }

    override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {
        super.onAdFailedToShowFullScreenContent(error)
    }

    override fun onAdImpression() {
        controller.state.onNext(State.Shown)
        if (!isRefresh) {
            controller.adType.uiProvider.startShimmer(controller.adType.isAnimate)
        }
    }

    override fun onAdPaid(value: AdValue) {
        val currency = value.currencyCode
        // valueMicros counts millionths of the currency unit, so 1,500,000 becomes 1.5 before
        // being narrowed to Float.
        val revenue = value.valueMicros
            .toDouble()
            .div(1000000)

        controller.eventsProducer
            .onNext(IncreaseRevenueEvent(revenue.toFloat(), currency))
    }

    override fun onAdSwipeGestureClicked() {
        super.onAdSwipeGestureClicked()
    }

    override fun onCustomMuteThisAdReported() {
        super.onCustomMuteThisAdReported()
    }
}

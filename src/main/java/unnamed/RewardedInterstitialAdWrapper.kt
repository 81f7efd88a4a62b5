/*
 * Adapts a Google Mobile Ads rewarded interstitial to the app's AdPresenter and publishes its
 * lifecycle through a BehaviorSubject of State2. loadAd moves the state from Idle to Loading, then
 * to Loaded or Failed, and keeps the loaded ad. Call show only after a successful load: with no
 * stored ad, it does nothing and never calls the callback. During display, a private listener sets
 * the state to Shown, reports dismissal and forwards paid-event revenue to the shared
 * eventsProducer.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAdEventCallback
import com.dalvetec.me.adssdk.AdsManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class RewardedInterstitialAdWrapper(
    private val adType: AdType,
    context: Context,
    private val eventsProducer: BehaviorSubject<AdEvent>,
) : BaseAdLoader(context), AdPresenter {

    private var rewardedAd: RewardedInterstitialAd? = null

    /**
     * The subject starts as Idle and replays the latest state to each new subscriber. isLoaded and
     * isDestroyed read its current value directly.
     */
    private var stateSubject = BehaviorSubject.create<State2>().apply { onNext(State2.Idle) }
    private var stateObservable: Observable<State2> = stateSubject

    var lastLoadTime: Long = 0L

    override val isExpired = true

    override val isDestroyed: Boolean
        get() = stateSubject.value == State2.Shown

    override val view: View?
        get() = null

    override val adUnitId: String
        get() = adType.adUnit

    override fun pause() = Unit
    override fun resume() = Unit

    override fun destroy() {
        rewardedAd = null
    }

    override val type: AdType
        get() = adType

    override fun show(activity: Activity, callback: (AdPresenter.ShowResult) -> Unit) {
        // The event callback is attached before show, so the events from this display reach this
        // caller. Both calls are skipped when no ad is stored.
        rewardedAd?.adEventCallback = RewardedAdEventListener(callback, this)

        // The reward lambda reports REWARDED, and a later dismissal reports DISMISSED through the
        // listener, so one show can invoke the callback twice.
        rewardedAd?.show(activity) { rewardItem ->
            callback(AdPresenter.ShowResult.REWARDED)
        }
    }

    // More than one hour has passed since the last load
    override val isVisible: Boolean
        get() = lastLoadTime + 3_600_000L < System.currentTimeMillis()

    override val events: Observable<State2>
        get() = stateObservable

    override val isLoaded: Boolean
        get() = stateSubject.value == State2.Loaded

    override fun loadAd() {
        // If the SDK is not initialized, the state goes straight to Failed without passing through
        // Loading, and no request is sent.
        if (!AdsManager.isInitialized) {
            stateSubject.onNext(State2.Failed)
            return
        }

        stateSubject.onNext(State2.Loading)

        val rewardedInterstitialAdLoadCallback = object : AdLoadCallback<RewardedInterstitialAd> {
            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                rewardedAd = ad
                stateSubject.onNext(State2.Loaded)
                // The load time is set after Loaded is emitted, so a subscriber that reacts to
                // Loaded synchronously still sees the previous lastLoadTime.
                lastLoadTime = System.currentTimeMillis()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // A failed load clears any earlier ad, so a later show does nothing.
                rewardedAd = null
                stateSubject.onNext(State2.Failed)
            }
        }

        val adRequest = AdRequest.Builder(adType.adUnit).applyRequestDefaults().build()

        RewardedInterstitialAd.load(adRequest, rewardedInterstitialAdLoadCallback)
    }

    private class RewardedAdEventListener(
        private val callback: (AdPresenter.ShowResult) -> Unit,
        private val wrapper: RewardedInterstitialAdWrapper,
    ) : RewardedInterstitialAdEventCallback {
        override fun onAdShowedFullScreenContent() {
            // This writes into the wrapper's own subject, so isDestroyed is true and isLoaded is
            // false until the next loadAd.
            wrapper.stateSubject.onNext(State2.Shown)
        }

        override fun onAdDismissedFullScreenContent() {
            callback(AdPresenter.ShowResult.DISMISSED)
        }

        override fun onAdPaid(value: AdValue) {
            // valueMicros counts millionths of the currency unit, so dividing by 1E06 gives whole
            // units: 1,500,000 micros becomes 1.5 before the Float conversion.
            wrapper.eventsProducer.onNext(
                IncreaseRevenueEvent((value.valueMicros / 1E06).toFloat(), value.currencyCode)
            )
        }
    }
}

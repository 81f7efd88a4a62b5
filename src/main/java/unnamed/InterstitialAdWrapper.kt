package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import com.dalvetec.me.adssdk.AdsManager
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * A full-screen interstitial of a waterfall. It has no view; AdController shows it through
 * AdPresenter once it is loaded.
 */
class InterstitialAdWrapper(
    private val adType: InterstitialAdType,
    context: Context,
    private val eventsProducer: BehaviorSubject<AdEvent>,
) : BaseAdLoader(context), AdPresenter {

    private var interstitialAd: InterstitialAd? = null
    private var loadedAt = 0L
    private val state = BehaviorSubject.createDefault(State2.Idle)

    override val type: AdType get() = adType
    override val adUnitId: String get() = adType.adUnit
    override val view: View? get() = null
    override val events: Observable<State2> get() = state
    override val isLoaded: Boolean get() = state.value == State2.Loaded
    override val isDestroyed: Boolean get() = state.value == State2.Shown
    override val isExpired: Boolean get() = true
    override val isVisible: Boolean get() = System.currentTimeMillis() - loadedAt > 3_600_000L

    override fun loadAd() {
        if (!AdsManager.isInitialized) {
            state.onNext(State2.Failed)
            return
        }
        state.onNext(State2.Loading)
        InterstitialAd.load(
            AdRequest.Builder(adType.adUnit).applyRequestDefaults().build(),
            object : AdLoadCallback<InterstitialAd> {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    loadedAt = System.currentTimeMillis()
                    state.onNext(State2.Loaded)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    interstitialAd = null
                    state.onNext(State2.Failed)
                }
            },
        )
    }

    override fun show(activity: Activity, showCallback: (showResult: AdPresenter.ShowResult) -> Unit) {
        val ad = interstitialAd ?: return
        ad.setAdEventCallback(object : InterstitialAdEventCallback {
            override fun onAdShowedFullScreenContent() {
                state.onNext(State2.Shown)
                showCallback(AdPresenter.ShowResult.REWARDED)
            }

            override fun onAdDismissedFullScreenContent() {
                showCallback(AdPresenter.ShowResult.DISMISSED)
            }

            override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {
                showCallback(
                    if (error.code == FullScreenContentError.ErrorCode.APP_NOT_FOREGROUND) {
                        AdPresenter.ShowResult.APP_IN_BACKGROUND
                    } else {
                        AdPresenter.ShowResult.FAILED_TO_SHOW
                    }
                )
            }

            override fun onAdPaid(value: AdValue) {
                eventsProducer.onNext(IncreaseRevenueEvent((value.valueMicros / 1_000_000.0).toFloat(), value.currencyCode))
            }
        })
        ad.show(activity)
    }

    override fun pause() = Unit

    override fun resume() = Unit

    override fun destroy() {
        interstitialAd = null
    }
}

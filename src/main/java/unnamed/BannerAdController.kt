/*
 * Loads one banner ad through the mobile ads SDK and publishes its lifecycle as a stream of
 * states. loadAd or a refresh tick calls requestBannerAd, which sets Loading, builds an AdView and
 * request, and hands the result to handleLoaded or handleFailed on the main thread. A listener on
 * the loaded ad moves the state to Shown or Clicked and forwards paid revenue to eventsProducer.
 * The first Shown state starts a timer that reloads the banner while it stays shown and not
 * paused, until destroy clears it.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.dalvetec.me.adssdk.AdsManager
import com.dalvetec.me.adssdk.BannerAdType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.BaseAdLoader.State2 as AdState

class BannerAdController(
    private val adType: BannerAdType,
    context: Context,
    val eventsProducer: BehaviorSubject<AdEvent>,
) : BaseAdLoader(context) {


    /**
     * Seeded with Idle so its value is never null before the first load and new subscribers get
     * the current state at once; every state getter and guard reads this value.
     */
    private var stateSubject = BehaviorSubject.create<AdState>().apply { onNext(AdState.Idle) }
    private var stateObservable : Observable<AdState> = stateSubject

    private var shown = false

    var lastLoadTime = 0L

    private var adView: AdView? = null
    private var bannerAd: BannerAd? = null

    private val disposables = CompositeDisposable()
    /**
     * Set by pause, resume and destroy, but only checked when a refresh tick fires, so pausing
     * skips reloads without stopping the timer.
     */
    private var paused = AtomicBoolean(false)

    /**
     * Only the first Shown state starts the timer, and its first tick comes one full period later:
     * with a rate of 30, reloads are tried 30 s, 60 s and so on after that impression. Ticks are
     * filtered on the timer's thread before being moved to the main thread.
     */
    init {
        // Once the banner has been shown, reload it periodically at the configured refresh rate.
        adType.refreshRateSec?.let { refreshRateSec ->
            stateSubject
                .filter { it == AdState.Shown }
                .take(1)
                .switchMap { Observable.interval(refreshRateSec, refreshRateSec, TimeUnit.SECONDS) }
                .filter { isRefreshAllowed(context, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { ignoreTick(it) }
                .subscribe({ onRefreshTick(it) }, { ignoreError(it) })
                .addTo(disposables)
        }
    }

    /**
     * Reduces to: the ad is shown and either the screen is unlocked or refresh on the lock screen
     * is enabled. After a Clicked or Loading state, ticks are skipped until another impression
     * sets Shown.
     */
    private fun isRefreshAllowed(context: Context, it: Long): Boolean =
        stateSubject.value == AdState.Shown && (!context.isKeyguardLocked() || adType.isRefreshWhenLockScreen && context.isKeyguardLocked())

    private fun ignoreTick(it: Long) { }
    private fun ignoreError(it: Throwable) { }

    /**
     * Passes isRefresh as true so the current ad and view are released before the reload.
     */
    private fun onRefreshTick(it: Long) {
        if (!paused.get())
            requestBannerAd(true)
    }

    /**
     * True only between a successful load and the first impression, because the impression moves
     * the state on to Shown.
     */
    override val isLoaded : Boolean get() = stateSubject.value == AdState.Loaded
    override val isExpired : Boolean get() = true
    override val isDestroyed : Boolean get() = stateSubject.value == AdState.Shown
    override val type: BannerAdType get() = adType
    override val view: View? get() = adView
    override val adUnitId: String get() = adType.adUnit
    override val events: Observable<AdState> get() = stateObservable
    /**
     * True once more than an hour (3,600,000 ms) has passed since lastLoadTime, and so also before
     * any load, while it is still 0.
     */
    override val isVisible : Boolean get() = lastLoadTime + 60 * 60 * 1000 < System.currentTimeMillis()

    /**
     * Starts only from Idle or Failed, so a loaded or shown banner is not reloaded here; refreshes
     * call requestBannerAd directly.
     */
    override fun loadAd() {
        if (stateSubject.value == AdState.Idle || stateSubject.value == AdState.Failed)
            requestBannerAd()
    }

    fun requestBannerAd(isRefresh: Boolean = false) {
        // Drops a tick or loadAd call that arrives mid-load, so requests never overlap.
        if (stateSubject.value == AdState.Loading)
            return

        // Without an initialized SDK the request fails at once, before any view is created.
        if (!AdsManager.isInitialized) {
            adType.adUnit
            stateSubject.onNext(AdState.Failed); return
        }

        // On refresh the previous ad and view are destroyed first, because this.adView is about to
        // be replaced.
        if (isRefresh) {
            bannerAd?.destroy()
            bannerAd = null
            adView?.destroy()
            adView = null
        }

        stateSubject.onNext(AdState.Loading)

        val size = if (adType.isAdaptive)
            createAdaptiveSize()
        else
            adType.adSize

        val adView = AdView(context).also { this.adView = it }

        val request = BannerAdRequest.Builder(adType.adUnit, size)
            .applyRequestDefaults()

        try {
            // Both callbacks post to the main looper, so state changes and view handling run on
            // the main thread whatever thread the SDK calls back on.
            adView.loadAd(request.build(), object : AdLoadCallback<BannerAd> {

                override fun onAdLoaded(ad: BannerAd) {
                    Handler(Looper.getMainLooper()).post { handleLoaded(ad) }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Handler(Looper.getMainLooper()).post { handleFailed() }
                }
            })
        } catch (e: Exception) {
            e.toString()
            // A synchronous throw from loadAd is handled the same way as a failed load.
            stateSubject.onNext(AdState.Failed)
            destroy()
        }
    }

    /**
     * Records the load time read by isVisible, keeps the ad so destroy can release it, and
     * attaches the listener that later drives Shown and Clicked.
     */
    private fun handleLoaded(ad: BannerAd) {
        adType.adUnit
        lastLoadTime = System.currentTimeMillis()
        bannerAd = ad
        ad.setAdEventCallback(BannerEventListener(this))
        stateSubject.onNext(AdState.Loaded)
    }

    private fun handleFailed() {
        stateSubject.onNext(AdState.Failed)
        destroy()
    }

    override fun pause() {
        paused.set(true)
    }

    override fun resume() {
        paused.set(false)
    }

    /**
     * Clearing disposables ends the refresh subscription made in init, which is not created again,
     * so after destroy, including the one after a failed load, the banner no longer refreshes. The
     * pause flag and disposables are handled before the early return when no view exists.
     */
    override fun destroy() {
        paused.set(true)
        disposables.clear()
        adType.adUnit
        val adView = adView ?: return
        this.bannerAd?.destroy()
        this.bannerAd = null
        adView.destroy()
        detachFromParent()
        this.adView = null
        shown = false
    }

    /**
     * The first impression's Shown state is what starts the refresh timer.
     */
    private class BannerEventListener(private val adController: BannerAdController) :
            BannerAdEventCallback {

        override fun onAdImpression() {
            adController.stateSubject.onNext(AdState.Shown)
            adController.shown = true
        }

        override fun onAdPaid(adValue: AdValue) {
            val currencyCode: String = adValue.currencyCode
            // For example, valueMicros of 1_250_000 gives 1.25, sent as a Float with the currency
            // code.
            val value = adValue.valueMicros / 1_000_000.0
            adController.eventsProducer.onNext(IncreaseRevenueEvent(value.toFloat(), currencyCode))
        }

        /**
         * Clicked replaces Shown, so refresh ticks are skipped until the next impression.
         */
        override fun onAdClicked() { adController.stateSubject.onNext(AdState.Clicked) }
    }

    /**
     * Uses the shorter screen side so the width does not change with orientation, minus 8 dp of
     * margin on each side, converted to dp. If dpToPx(8) returns 24 on a 1080 px side with density
     * 3, the width is (1080 − 48) / 3 = 344 dp; coerceAtLeast keeps it at 1 or more.
     */
    private fun createAdaptiveSize(): AdSize {
        val dm = context.resources.displayMetrics
        val w = dm.widthPixels
        val h = dm.heightPixels
        val density = dm.density
        val width = Math.min(w, h)
        val adWidthDp = ((width - context.dpToPx(8) * 2) / density).toInt()
        val adHeightDp = (context.dpToPx(adType.adaptiveSize.toInt()) / density).toInt()
        return AdSize.getInlineAdaptiveBannerAdSize(adWidthDp.coerceAtLeast(1), adHeightDp)
    }
}

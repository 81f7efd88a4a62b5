/*
 * Loads one native ad at a time through the ads SDK, renders it with the ad type's uiProvider and
 * publishes its lifecycle on the state subject. loadAd starts from Idle or Failed, and requestAd
 * then moves the state to Loading. On the main thread, the loader callback stores the ad, attaches
 * an AdEventForwarder, fills the view and emits Loaded. The forwarder's Shown on impression starts
 * a periodic refresh. destroy stops that timer and releases the ad and its view.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.UiThread
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.dalvetec.me.adssdk.AdsManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import unnamed.BaseAdLoader.State2 as State
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class NativeAdController(
    val adType: NativeAdType,
    context: Context,
    val eventsProducer: BehaviorSubject<AdEvent>
) : BaseAdLoader(context) {
    private val enabled = true

    /**
     * Holds the current State, starting at Idle from init; isLoaded, events and the refresh
     * pipeline all read it.
     */
    val state: BehaviorSubject<State> = BehaviorSubject.create()

    private val disposables = CompositeDisposable()
    private var nativeAd: NativeAd? = null
    private var adView: NativeAdView? = null

    private val paused = AtomicBoolean(false)
    private val destroyed = AtomicBoolean(false)

    var loadedAtMillis: Long = 0


    override val isExpired: Boolean get() = enabled
    override val adUnitId: String get() = adType.adUnit
    override val view: View? get() = adView
    override val isLoaded: Boolean get() = state.value == State.Loaded
    override val isDestroyed: Boolean get() = state.value == State.Shown
    /**
     * True once more than an hour has passed since loadedAtMillis. Before any load, loadedAtMillis
     * is 0, so it is true.
     */
    override val isVisible: Boolean get() {
        val hourInMillis: Long = TimeUnit.HOURS.toMillis(1) //1 hour
        val cachedFor = System.currentTimeMillis() - loadedAtMillis
        return cachedFor > hourInMillis
    }

    init {
        state.onNext(State.Idle)
        // take(1) starts the interval only on the first Shown, so one timer runs until destroy
        // clears the disposables. The first tick comes refreshRateSec seconds later; for example,
        // 30 gives ticks at 30, 60 and 90.
        state.filter { it == State.Shown }
            .take(1)
            .switchMap { _ ->
                Observable.interval(
                    adType.refreshRateSec,
                    adType.refreshRateSec,
                    TimeUnit.SECONDS
                )
            }
            .filter { state.value == State.Shown }
            .filter { !context.isKeyguardLocked() || adType.isRefreshWhenLockScreen && context.isKeyguardLocked() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { }
            .subscribe({
                if (paused.get()) return@subscribe
                requestAd(isRefresh = true)
            }, {})
            .addTo(disposables)
    }

    private fun populateAdView(nativeAdView: NativeAdView, nativeAd: NativeAd) {
        (nativeAdView.headlineView as TextView?)?.bindText(nativeAd.headline)
        (nativeAdView.bodyView as TextView?)?.bindText(nativeAd.body)
        (nativeAdView.callToActionView as Button?)?.bindText(nativeAd.callToAction)
        (nativeAdView.iconView as ImageView?)?.bindDrawable(nativeAd.icon?.drawable)
        // Only ratings in (0, 5] reach the bar: 4.5 passes, while 0, 6 or a missing rating become
        // null. Because let is used rather than ?.let, bindRating is still called with that null.
        nativeAd.starRating
            ?.toFloat()
            ?.takeIf { it > 0 && it <= 5 }
            .let { (nativeAdView.starRatingView as RatingBar?)?.bindRating(it) }

        val mediaView = adType.uiProvider.getMediaView()
        nativeAdView.registerNativeAd(
            nativeAd,
            mediaView ?: nativeAdView.mediaView
        )

        BitmapDownscaler.scheduleDownscale(nativeAdView)
    }

    /**
     * Destroys the ad and its view, clears both references and always stops the shimmer.
     */
    private fun releaseAd() {
        nativeAd?.destroy()
        nativeAd = null
        adView?.let {
            it.destroy()
            detachFromParent()
        }
        adView = null
        adType.uiProvider.stopShimmer()
    }

    /**
     * Setting destroyed makes a load that finishes later destroy its ad instead of showing it, and
     * clearing the disposables ends the refresh timer.
     */
    override fun destroy() {
        destroyed.set(true)
        paused.set(true)
        disposables.clear()
        releaseAd()
    }

    override fun pause() {
        paused.set(true)
    }

    override fun resume() {
        paused.set(false)
    }

    override val events: Observable<State> get() = state

    override val type: NativeAdType get() = adType

    override fun loadAd() {
        // Loading only starts from Idle or Failed, so a call in any other state is ignored, while
        // Failed allows a retry.
        if (state.value != State.Failed && state.value != State.Idle) return
        destroyed.set(false)
        requestAd(isRefresh = false)
    }

    private fun requestAd(isRefresh: Boolean) {
        if (state.value == State.Loading) return
        // Without an initialized AdsManager no request is sent and the state goes straight to
        // Failed, which loadAd accepts for a retry.
        if (AdsManager.isInitialized.not()) {
            return state.onNext(State.Failed)
        }
        state.onNext(State.Loading)

        val adLoaderCallback = object : NativeAdLoaderCallback {
            override fun onNativeAdLoaded(ad: NativeAd) {
                // Posting to the main looper keeps the state updates and the view work of
                // fillAdView, marked @UiThread, on the main thread.
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    if (destroyed.get()) {
                        ad.destroy()
                        return@post
                    }
                    // The previous ad is destroyed before the new one replaces it, so a refresh
                    // keeps only one ad alive.
                    nativeAd?.destroy()
                    nativeAd = null
                    nativeAd = ad
                    ad.setAdEventCallback(AdEventForwarder(controller = this@NativeAdController, isRefresh = isRefresh))
                    fillAdView()
                    state.onNext(State.Loaded)
                    loadedAtMillis = System.currentTimeMillis()
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    state.onNext(State.Failed)
                }
            }
        }

        // Requests only the NATIVE format, with any media aspect ratio and video that starts
        // muted; applyRequestDefaults is applied before build.
        NativeAdLoader
            .load(
                (
                    NativeAdRequest.Builder(adType.adUnit, listOf(NativeAd.NativeAdType.NATIVE))
                        .apply {
                            this.setMediaAspectRatio(NativeAd.NativeMediaAspectRatio.ANY)
                            this.setVideoOptions(
                                VideoOptions.Builder()
                                    .setStartMuted(true)
                                    .build()
                            )
                        }
                ).applyRequestDefaults().build(),
                adLoaderCallback,
            )
    }

    @UiThread
    private fun fillAdView() {
        nativeAd?.let {
            adView?.let { oldView ->
                oldView.destroy()
                detachFromParent()
            }
            adView = adType.uiProvider.inflateAdView(it, context, adType.isRoundedCorners)
            adView
                ?.let { nativeAdView ->
                    populateAdView(
                        nativeAdView = nativeAdView,
                        nativeAd = it,
                    )
                }
        }
    }
}

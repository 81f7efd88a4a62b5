/*
 * Wraps an AppLovin MAX banner or MREC view behind the BaseAdLoader contract and reports its
 * lifecycle through an Rx state subject. loadAd builds a MaxAdView sized from the BannerAdType,
 * which is an inline adaptive banner, a 300×250 MREC or a 50 dp standard banner. It then attaches
 * a listener and starts loading. The listener callbacks push Loaded, Clicked or Failed into
 * stateSubject, which events exposes and isLoaded reads, while displayed-ad revenue goes to the
 * shared eventSubject. A failed load destroys the view, and a later loadAd call builds a new one.
 */
package unnamed

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.dalvetec.me.adssdk.BannerAdType
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class AppLovinBannerAd(
    type: BannerAdType,
    context: Context,
    private val eventSubject: BehaviorSubject<AdEvent>
) : BaseAdLoader(context) {

    override val isExpired = true

    override val type = type

    override val adUnitId: String get() = type.adUnit

    /**
     * Seeded with Idle so that value is never null and the first loadAd call passes its guard.
     */
    private val stateSubject: BehaviorSubject<State2> = BehaviorSubject.create<State2>().apply { onNext(State2.Idle) }

    override val events: Observable<State2> = stateSubject

    /**
     * Set in onAdLoaded; stays 0 until the first successful load.
     */
    var loadTimestamp: Long = 0

    private var adView: MaxAdView? = null
    override val view: View? get() = adView

    override val isVisible: Boolean
        get() = (loadTimestamp + DateUtils.HOUR_IN_MILLIS) < System.currentTimeMillis()

    override val isLoaded: Boolean
        get() = stateSubject.value == State2.Loaded

    override fun loadAd() {
        // Only Idle or Failed may start a load. Calls made while Loading, Loaded or Clicked are
        // ignored, so a second view is not built over a live one.
        if (stateSubject.value == State2.Idle || stateSubject.value == State2.Failed) {
            stateSubject.onNext(State2.Loading)
            if (type.isAdaptive) {
                adView = MaxAdView(type.adUnit, MaxAdFormat.BANNER, context)
                val density = context.resources.displayMetrics.density
                // The size returned by context.dpToPx is divided by density, and
                // AppLovinSdkUtils.dpToPx turns that figure into pixels. heightDp therefore holds
                // a pixel height, which is used both for the layout params and for the max-height
                // extra.
                val heightPx = (context.dpToPx(type.adaptiveSize.toInt()) / density).toInt()
                val heightDp = AppLovinSdkUtils.dpToPx(context, heightPx)
                adView?.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    heightDp
                )
                // These extras ask MAX for an inline adaptive banner capped at the computed
                // height.
                adView?.setExtraParameter("adaptive_banner", "true")
                adView?.setLocalExtraParameter("adaptive_banner_type", "inline")
                adView?.setLocalExtraParameter("inline_adaptive_banner_max_height", heightDp)
            } else if (type.adSize == AdSize.MEDIUM_RECTANGLE) {
                adView = MaxAdView(type.adUnit, MaxAdFormat.MREC, context)
                // The MREC format has a fixed 300×250 dp size, converted here to pixels.
                val widthDp = AppLovinSdkUtils.dpToPx(context, 300)
                val heightDp = AppLovinSdkUtils.dpToPx(context, 250)
                adView?.layoutParams = FrameLayout.LayoutParams(widthDp, heightDp)
            } else {
                // No format is passed here; the view gets full width and a 50 dp height.
                adView = MaxAdView(type.adUnit, context)
                val heightDp = AppLovinSdkUtils.dpToPx(context, 50)
                adView?.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    heightDp
                )
            }

            adView?.setListener(object : MaxAdViewAdListener {
                override fun onAdExpanded(ad: MaxAd) {}

                override fun onAdCollapsed(ad: MaxAd) {}

                // The timestamp is stored before Loaded is emitted, so subscribers that react to
                // Loaded already see it.
                override fun onAdLoaded(ad: MaxAd) {
                    loadTimestamp = System.currentTimeMillis()
                    stateSubject.onNext(State2.Loaded)
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    // Revenue goes to the shared event subject, not to the state stream.
                    eventSubject.onNext(AdRevenueEvent(ad.revenue))
                }

                override fun onAdHidden(ad: MaxAd) {}

                override fun onAdClicked(ad: MaxAd) {
                    stateSubject.onNext(State2.Clicked)
                }

                override fun onAdLoadFailed(s: String, maxError: MaxError) {
                    // Failed is emitted before the view is destroyed. Because Failed passes the
                    // loadAd guard, the next call builds a new view.
                    stateSubject.onNext(State2.Failed)
                    destroy()
                }

                override fun onAdDisplayFailed(ad: MaxAd, maxError: MaxError) {
                    stateSubject.onNext(State2.Failed)
                    destroy()
                }
            })
            adView?.loadAd()
        }
    }

    override val isDestroyed: Boolean
        get() = stateSubject.value == State2.Shown

    override fun destroy() {
        // Releases the SDK view only; adView and stateSubject keep their current values.
        adView?.destroy()
    }

    override fun pause() {}

    override fun resume() {}
}

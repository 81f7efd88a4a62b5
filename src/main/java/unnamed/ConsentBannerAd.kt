/*
 * Serves a consent promo banner through the ad loader interface. loadAd inflates the layout id
 * supplied by the SDK bridge and publishes Loaded, while destroy drops the view and publishes
 * Shown. States flow through a BehaviorSubject that starts at Idle, so a new subscriber to events
 * gets the latest state at once.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dalvetec.me.adssdk.AdsSdk
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import unnamed.BaseAdLoader.State2 as AdState

class ConsentBannerAd(adType: Consent, context: Context) : BaseAdLoader(context) {

    private val state = BehaviorSubject.create<AdState>()
    override val events: Observable<AdState>
        get() = state

    override val type: Consent = adType

    override val view: View?
        get() = visible

    override val isVisible: Boolean
        get() = false

    private var visible: View? = null

    override val adUnitId: String
        get() = "ConsentBanner"

    override val isDestroyed: Boolean
        get() = state.value == AdState.Shown

    override val isExpired: Boolean
        get() = shown

    override val isLoaded: Boolean
        get() = state.value == AdState.Loaded

    private var shown = false

    init {
        state.onNext(AdState.Idle)
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun loadAd() {
        // Without a bridge the call returns silently and the state is left unchanged, so isLoaded
        // stays false.
        val client = AdsSdk.bridgeOrNull ?: return
        val bannerAd = LayoutInflater.from(context).inflate(
            client.consentPromoLayoutId,
            null,
        )
        visible = bannerAd
        state.onNext(AdState.Loaded)
    }

    override fun destroy() {
        visible = null
        state.onNext(AdState.Shown)
    }
}

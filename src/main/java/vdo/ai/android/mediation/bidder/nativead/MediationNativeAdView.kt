/*
 * A FrameLayout that holds the ad unit id, cpm, bidder native ad and listener for one native ad,
 * each set through its own setter. Only the bidder native ad has a getter.
 */
package vdo.ai.android.mediation.bidder.nativead

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import bidder.BidderNativeAd
import listener.NativeAdListener

class MediationNativeAdView(context: Context) : FrameLayout(context) {

    private var adUnitId: String? = null
    private var cpm: String? = null
    private var nativeAd: BidderNativeAd? = null
    private var nativeAdListener: NativeAdListener? = null
    private val tag = MediationNativeAdView::class.java.simpleName
    /**
     * Both lateinit properties throw UninitializedPropertyAccessException if they are read before
     * being assigned.
     */
    lateinit var mediationNativeAdDto: MediationNativeAdDto
    lateinit var mNativeAd: NativeAd
    fun setAdUnit(adUnit: String?) {
        this.adUnitId = adUnit
    }

    fun setCpm(cpm: String?) {
        this.cpm = cpm
    }

    fun getNativeAd(): BidderNativeAd? {
        return nativeAd
    }

    fun setNativeAd(nativeAd: BidderNativeAd?) {
        this.nativeAd = nativeAd
    }

    fun setNativeAdListener(nativeAdListener: NativeAdListener?) {
        this.nativeAdListener = nativeAdListener

    }


}

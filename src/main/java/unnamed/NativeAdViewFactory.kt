package unnamed

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.dalvetec.me.adssdk.R
import com.dalvetec.me.adssdk.AdsSdk

internal class NativeAdViewFactory : NativeAdHolder() {

    override fun inflateAdView(
        nativeAd: NativeAd,
        context: Context,
        isRoundedCorners: Boolean
    ): NativeAdView? {
        // With no style configured, no ad view is built.
        val adsSdkStyle = AdsSdk.getStyle() ?: return null

        // Inflating through this wrapper makes the layout take its attributes from the theme
        // passed here.
        val contextThemeWrapper = ContextThemeWrapper(context, adsSdkStyle.refreshInterval)
        val nativeAdBinding = NativeAdBinding.inflate(LayoutInflater.from(contextThemeWrapper))

        if (isRoundedCorners) {
            // The corner radius is applied only when requested; otherwise the card keeps its
            // layout value.
            nativeAdBinding.cardView.radius =
                context.resources.getDimensionPixelSize(R.dimen.ad_container_corners).toFloat()
        }

        return nativeAdBinding.nativeAdView.also { nativeAdView ->
            with(nativeAdView) {
                // The asset views are registered on the NativeAdView so the ads SDK can bind ad
                // content and track clicks.
                setAdView(nativeAdBinding.iconView)
                iconView = nativeAdBinding.iconView
                headlineView = nativeAdBinding.headlineView
                bodyView = nativeAdBinding.bodyView
                starRatingView = nativeAdBinding.starRatingView
                callToActionView = nativeAdBinding.callToActionView
                adChoicesView = nativeAdBinding.adChoicesView

                with(nativeAd.mediaContent) {
                    // Video ads start muted; the controller is null when there is no video.
                    videoController?.mute(true)
                    nativeAdBinding.mediaView.let { adMediaView ->
                        adMediaView.applyAspectRatio(aspectRatio)
                        shimmerLayout = nativeAdBinding.shimmerLayout
                        this@NativeAdViewFactory.mediaView = adMediaView
                    }
                }
            }
        }
    }
}

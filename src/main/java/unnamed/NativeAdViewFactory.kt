/*
 * Inflates the ads SDK's native ad layout under the bridge's theme, rounds its card when
 * requested, and returns its NativeAdView with each asset view and the media view registered.
 */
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
        // Without the SDK bridge there is no theme to apply, so no view is built and the caller
        // gets null.
        val adsSdkStyle = AdsSdk.bridgeOrNull ?: return null

        // Inflating through this wrapper applies the bridge's theme to the ad layout.
        val contextThemeWrapper = ContextThemeWrapper(context, adsSdkStyle.themeResId)
        val nativeAdBinding = NativeAdBinding.inflate(LayoutInflater.from(contextThemeWrapper))

        if (isRoundedCorners) {
            nativeAdBinding.cardContainer.radius =
                context.resources.getDimensionPixelSize(R.dimen.ad_container_corners).toFloat()
        }

        // The ad view itself is returned once the binding's views are set on it, so each ad asset
        // has a view to show it.
        return nativeAdBinding.nativeAdView.also { nativeAdView ->
            with(nativeAdView) {
                setAdView(nativeAdBinding.adIcon)
                iconView = nativeAdBinding.adIcon
                headlineView = nativeAdBinding.adHeadline
                bodyView = nativeAdBinding.adBody
                starRatingView = nativeAdBinding.adRating
                callToActionView = nativeAdBinding.callToAction
                adChoicesView = nativeAdBinding.adChoices

                with(nativeAd.mediaContent) {
                    // The video starts muted; this is skipped when the media has no video
                    // controller.
                    videoController?.mute(true)
                    nativeAdBinding.adMedia.let { adMediaView ->
                        applyAspectRatio(adMediaView, aspectRatio)
                        setShimmerLayout(nativeAdBinding.shimmerOverlay)
                        // The factory's own setMediaView is named explicitly, rather than a member
                        // resolved through the enclosing with blocks.
                        this@NativeAdViewFactory.setMediaView(adMediaView)
                    }
                }
            }
        }
    }
}

/*
 * Builds the view for one native ad: inflates the binding under the bridge's theme, optionally
 * rounds the card, registers each asset view on the NativeAdView, then sizes the media view from
 * the ad's aspect ratio. The media view is shaped before it is handed to setMediaView, and the
 * returned NativeAdView is what the caller shows.
 */
package unnamed

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.dalvetec.me.adssdk.AdsSdk
import com.dalvetec.me.adssdk.R

/**
 * Inflates the native ad layout and binds the ad's asset views to it.
 */
class AdsSdkNativeAdRenderer : NativeAdHolder() {
    override fun inflateAdView(
        nativeAd: NativeAd,
        context: Context,
        isRoundedCorners: Boolean
    ): NativeAdView? {
        // Without an AdsSdk bridge there is no theme to inflate with, so no view is built and null
        // is returned.
        val bridge = AdsSdk.bridgeOrNull ?: return null

        // Wrapping the context in the bridge theme makes the inflated layout resolve its
        // attributes from that theme rather than the caller's.
        val binding =
            NativeAdBinding.inflate(LayoutInflater.from(ContextThemeWrapper(context, bridge.themeResId)))

        if (isRoundedCorners) {
            // The radius comes from a dimension resource in pixels; without the flag the card
            // keeps its layout default.
            val radius = context.resources.getDimensionPixelSize(R.dimen.ad_container_corners).toFloat()
            binding.cardContainer.radius = radius
        }

        val adView = binding.nativeAdView
        // Each asset view must be assigned to the NativeAdView so the SDK can bind and track that
        // asset.
        adView.iconView = binding.adIcon.apply { setAdView(this) }
        adView.headlineView = binding.adHeadline
        adView.bodyView = binding.adBody
        adView.starRatingView = binding.adRating
        adView.callToActionView = binding.callToAction
        adView.adChoicesView = binding.adChoices

        val mediaContent = nativeAd.mediaContent

        // Video starts muted; with no media content or no video controller, nothing happens.
        mediaContent?.videoController?.mute(true)

        mediaContent?.aspectRatio?.let { aspectRatio ->
            binding.adMedia.apply {
                // Portrait media: wrap the width and keep the ratio through the constraint layout.
                if (aspectRatio < 1f) {
                    (layoutParams as ConstraintLayout.LayoutParams).also {
                        // For an aspect ratio of 0.5625 this gives "0.5625:1", so a wrapped width
                        // is derived from the height the layout gives.
                        it.dimensionRatio = "$aspectRatio:1"
                        it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        layoutParams = it
                    }
                } else {
                    // Applies the aspect ratio for landscape or square media.
                    applyAspectRatio(this@apply, aspectRatio)
                }
            }
        }

        binding.shimmerOverlay.apply { setShimmerLayout(this) }
        binding.adMedia.apply { setMediaView(this) }

        return adView
    }
}

/*
 * Inflates the 120dp native ad layout under the SDK's configured theme and registers its subviews
 * on a NativeAdView. It returns null when no SDK bridge is set. Otherwise it wires the icon,
 * headline, body, rating, call-to-action and AdChoices views. It also mutes any video, sizes the
 * media view to the ad's aspect ratio and hands the shimmer and media views to the base holder
 * before returning the ad view.
 */
package unnamed

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.dalvetec.me.adssdk.R
import com.dalvetec.me.adssdk.AdsSdk

internal class NativeAdViewBinder : NativeAdHolder() {

  override fun inflateAdView(
    nativeAd: NativeAd,
    context: Context,
    isRoundedCorners: Boolean
  ): NativeAdView? {
    // Without a bridge there is no theme resource to inflate with, so no view is built.
    val adsConfig = AdsSdk.bridgeOrNull ?: return null
    val binding = NativeAd120dpBinding.inflate(
      LayoutInflater.from(
        ContextThemeWrapper(
          context,
          adsConfig.themeResId
        )
      )
    )

    if (isRoundedCorners) {
      // Rounded corners are applied only on request; otherwise the card keeps its layout radius.
      binding.cardContainer.radius = context.resources.getDimensionPixelSize(R.dimen.ad_container_corners).toFloat()
    }

    val adView = binding.adView

    val appIconImageView = binding.appIcon
    setAdView(appIconImageView)
    adView.iconView = appIconImageView

    adView.headlineView = binding.headline
    adView.bodyView = binding.body
    adView.starRatingView = binding.rating
    adView.callToActionView = binding.callToAction
    adView.adChoicesView = binding.adChoicesContainer

    val mediaContent = nativeAd.mediaContent
    // Video content, when present, starts muted.
    mediaContent.videoController?.mute(true)

    //make certain that the aspect ratio of MediaView matches actual ad, to avoid ad image resizing
    val mediaView = binding.media
    applyAspectRatio(mediaView, mediaContent.aspectRatio)

    setShimmerLayout(binding.shimmerOverlay)
    setMediaView(binding.media)

    return adView
  }
}

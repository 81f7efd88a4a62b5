package unnamed

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import com.dalvetec.me.adssdk.AdsSdk
import com.dalvetec.me.adssdk.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

/**
 * Renders the legacy and 280 dp native layouts: the full-width card with the media on top.
 */
internal class DefaultNativeAdRenderer : NativeAdHolder() {

    override fun inflateAdView(
        nativeAd: NativeAd,
        context: Context,
        isRoundedCorners: Boolean
    ): NativeAdView? {
        val bridge = AdsSdk.bridgeOrNull ?: return null
        val adView = LayoutInflater.from(ContextThemeWrapper(context, bridge.themeResId))
            .inflate(R.layout.native_ad_vertical_280dp, null) as NativeAdView

        if (isRoundedCorners) {
            adView.findViewById<CardView>(R.id.ad_card_container).radius =
                context.resources.getDimensionPixelSize(R.dimen.ad_container_corners).toFloat()
        }

        val icon = adView.findViewById<View>(R.id.ad_app_icon)
        setAdView(icon)
        adView.iconView = icon
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.starRatingView = adView.findViewById(R.id.ad_rating)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.adChoicesView = adView.findViewById(R.id.ad_choices_container)

        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        nativeAd.mediaContent?.let { mediaContent ->
            mediaContent.videoController?.mute(true)
            applyAspectRatio(mediaView, mediaContent.aspectRatio)
        }
        setShimmerLayout(adView.findViewById<ShimmerFrameLayout>(R.id.shimmer_overlay_container))
        setMediaView(mediaView)
        return adView
    }
}

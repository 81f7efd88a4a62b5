/*
 * Shows a native ad in one of three layouts, chosen by its media: no media, portrait media, or
 * wide media. The chosen layout's asset views are registered with the NativeAdView and filled from
 * the ad. The view is then attached to the container, and the NativeAdView is destroyed when the
 * given lifecycle is destroyed.
 */
package com.dormezo.ads.native_ads.ad_views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.dormezo.syncmecore.utils.runOnDestroy
import unnamed.AppLogger
import com.dormezo.syncmeapp.databinding.ActivityAfterCallNativeAdWithNarrowMediaBinding
import com.dormezo.syncmeapp.databinding.ActivityAfterCallNativeAdWithWideMediaBinding
import com.dormezo.syncmeapp.databinding.ActivityAfterCallNativeAdWithoutMediaBinding
import unnamed.bindDrawable as setImageAndVisibility
import unnamed.bindRating as setRatingAndVisibility
import unnamed.bindText as setTextAndVisibility

object AfterCallActivityNativeAd {
    fun addNativeAdToContainer(context: Context, lifecycle: Lifecycle, container: ViewGroup, nativeAd: NativeAd) {
        val inflater = LayoutInflater.from(context)
        val mediaContent: MediaContent? = nativeAd.mediaContent
        // Ratings outside (0, 5] become null. For example, 4.5 is kept, while 0 and 5.5 are
        // dropped, so the rating binder gets null for them.
        val adStars = nativeAd.starRating?.toFloat()?.takeIf { (it <= 0 || it > 5).not() }
        val nativeAdView: NativeAdView

        val rootView: View = when {
            mediaContent == null -> {
                val adBinding = ActivityAfterCallNativeAdWithoutMediaBinding.inflate(inflater, container, false)
                nativeAdView = adBinding.activityAfterCallNativeAd
                nativeAdView.iconView = adBinding.iconView
                nativeAdView.headlineView = adBinding.headlineView
                nativeAdView.bodyView = adBinding.bodyView
                // Star rating is registered only in the no-media and narrow layouts. In the wide
                // layout starRatingView stays unset, so the rating binding below is skipped by the
                // safe call.
                nativeAdView.starRatingView = adBinding.starRatingView
                nativeAdView.callToActionView = adBinding.callToActionView
                adBinding.root
            }
            else -> {
                val aspectRatio = mediaContent.aspectRatio
                // Only ratios strictly between 0 and 1 count as portrait. For example, 0.75 picks
                // the narrow layout, while 1.0, 1.78, 0 and negative values all fall through to
                // the wide layout.
                val isPortrait = (aspectRatio >= 1 || aspectRatio <= 0).not()

                if (isPortrait) {
                    val adBinding = ActivityAfterCallNativeAdWithNarrowMediaBinding.inflate(inflater, container, false)
                    nativeAdView = adBinding.activityAfterCallNativeAd
                    nativeAdView.iconView = adBinding.iconView
                    nativeAdView.headlineView = adBinding.headlineView
                    nativeAdView.bodyView = adBinding.bodyView
                    nativeAdView.callToActionView = adBinding.callToActionView
                    nativeAdView.mediaView = adBinding.mediaView
                    nativeAdView.starRatingView = adBinding.starRatingView
                    adBinding.root
                } else {
                    // Only negative ratios are logged; a ratio of exactly 0 still uses the wide
                    // layout without a log entry.
                    if (aspectRatio < 0)
                        AppLogger.log("AfterCallNativeAd got weird aspect ratio:$aspectRatio")

                    // Every binding is inflated with attachToParent false, so the root is added to
                    // the container explicitly further down.
                    val adBinding = ActivityAfterCallNativeAdWithWideMediaBinding.inflate(inflater, container, false)
                    nativeAdView = adBinding.activityAfterCallNativeAd
                    nativeAdView.iconView = adBinding.iconView
                    nativeAdView.headlineView = adBinding.headlineView
                    nativeAdView.bodyView = adBinding.bodyView
                    nativeAdView.callToActionView = adBinding.callToActionView
                    nativeAdView.mediaView = adBinding.mediaView
                    adBinding.root
                }
            }
        }

        // Video is muted when either the media content or its video controller reports video.
        if (mediaContent != null && (mediaContent.hasVideoContent() || mediaContent.videoController.hasVideoContent()))
            mediaContent.videoController.mute(true)

        (nativeAdView.headlineView as TextView?)?.setTextAndVisibility(nativeAd.headline)
        (nativeAdView.bodyView as TextView?)?.setTextAndVisibility(nativeAd.body)
        (nativeAdView.callToActionView as Button?)?.setTextAndVisibility(nativeAd.callToAction)
        (nativeAdView.iconView as ImageView?)?.setImageAndVisibility(nativeAd.icon?.drawable)
        // In the no-media layout mediaView is never assigned, so this call is skipped.
        nativeAdView.mediaView?.setMediaContent(mediaContent)
        (nativeAdView.starRatingView as RatingBar?)?.setRatingAndVisibility(adStars)

        // The ad is bound after all asset views are assigned and filled, so it is linked to the
        // complete set of views.
        nativeAdView.setNativeAd(nativeAd)
        container.addView(rootView)


        // Only the NativeAdView is destroyed here; the NativeAd object itself is left to its
        // owner.
        lifecycle.runOnDestroy {
            nativeAdView.destroy()
        }
    }
}

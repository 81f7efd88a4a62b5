/*
 * Inflates one of three native ad layouts into a container, fills it from a NativeAd, and hooks
 * the ad view's teardown to a lifecycle. The layout depends on the ad's media content. With no
 * media, a layout without a media view is used. A portrait aspect ratio uses the image layout,
 * which has a star rating view. Any other ratio uses the video layout. Each branch yields a root
 * view to add to the container and the NativeAdView whose asset views are then filled and
 * registered.
 */
package com.dormezo.ads.native_ads.ad_views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.nativead.NativeAd
import k6.Logger
import l6.AfterCallNativeAdImageBinding
import l6.AfterCallNativeAdNoMediaBinding
import l6.AfterCallNativeAdVideoBinding
import x6.doOnDestroy
import x6.setDrawableOrHide
import x6.setRatingOrHide
import x6.setTextOrGone

object MissedCallActivityNativeAd {

    fun addNativeAdToContainer(
        context: Context,
        lifecycle: Lifecycle,
        container: ViewGroup,
        nativeAd: NativeAd,
    ) {
        val inflater = LayoutInflater.from(context)
        val mediaContent = nativeAd.mediaContent
        // Only ratings in the range (0, 5] are shown
        val starRating = nativeAd.starRating?.toFloat()
            ?.takeIf { !(it <= 0.0f) && !(it > 5.0f) }

        val (rootView, adView) = if (mediaContent != null) {
            when {
                // Ratios of zero or below, or of 1 and above, pick the video layout. For example,
                // 16:9 gives about 1.78 and 1:1 gives 1, so both land here, while 0.75 falls to
                // the image layout. Only a negative ratio is passed to Logger.log; zero reaches
                // this layout silently.
                mediaContent.aspectRatio <= 0.0f || mediaContent.aspectRatio >= 1 -> {
                    if (mediaContent.aspectRatio < 0.0f)
                        Logger.log("AfterCallNativeAd got weird aspect ratio:${mediaContent.aspectRatio}")

                    AfterCallNativeAdVideoBinding
                        .inflate(inflater, container, false).let {
                            // This binding assigns no starRatingView, so the rating step further
                            // down is skipped by its safe call for wide media.
                            it.root to it.activityAfterCallNativeAd.apply {
                                iconView = it.icon
                                headlineView = it.headline
                                bodyView = it.body
                                callToActionView = it.callToAction
                                mediaView = it.media
                            }
                        }
                }
                else -> {
                    AfterCallNativeAdImageBinding
                        .inflate(inflater, container, false).let {
                            it.root to it.activityAfterCallNativeAd.apply {
                                iconView = it.icon
                                headlineView = it.headline
                                bodyView = it.body
                                callToActionView = it.callToAction
                                mediaView = it.media
                                starRatingView = it.starRating
                            }
                        }
                }
            }.also {
                // Muting runs after either media layout is built, whenever the content or its
                // video controller reports video.
                if (mediaContent.hasVideoContent() || mediaContent.videoController.hasVideoContent())
                    mediaContent.videoController.mute(true)
            }
        } else {
            // Without media no mediaView is assigned, so the setMediaContent call below is skipped
            // through its safe call.
            AfterCallNativeAdNoMediaBinding
                .inflate(inflater, container, false).let {
                    it.root to it.activityAfterCallNativeAd.apply {
                        iconView = it.icon
                        headlineView = it.headline
                        bodyView = it.body
                        starRatingView = it.starRating
                        callToActionView = it.callToAction
                    }
                }
        }

        (adView.headlineView as TextView?)?.setTextOrGone(nativeAd.headline)
        (adView.bodyView as TextView?)?.setTextOrGone(nativeAd.body)
        (adView.callToActionView as Button?)?.setTextOrGone(nativeAd.callToAction)
        (adView.iconView as ImageView?)?.setDrawableOrHide(nativeAd.icon?.drawable)
        adView.mediaView?.setMediaContent(mediaContent)
        (adView.starRatingView as RatingBar?)?.setRatingOrHide(starRating?.times(1.0f))
        // The ad is registered only after every asset view above has been assigned and filled.
        adView.setNativeAd(nativeAd)

        // The binding was inflated with attachToParent false, so the root joins the container only
        // here, once it is filled.
        container.addView(rootView)
        // Only the ad view is destroyed through this hook; the NativeAd object itself is not
        // destroyed here.
        lifecycle.doOnDestroy { adView.destroy() }
    }

}

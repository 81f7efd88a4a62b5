/*
 * Inflates a native ad layout showing an icon, headline and call to action, and uses a media view
 * only when the screen leaves enough height for the rest of the content. First, the media height
 * is estimated from the full screen width and the ad's aspect ratio to decide whether media fits.
 * After layout, the real height is set from the view's measured width. On lifecycle destroy, the
 * ad, its view and every child of the container are torn down.
 */
package com.dormezo.ads.native_ads.ad_views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.nativead.NativeAd
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.FragmentSyncNativeAdBinding
import com.dormezo.syncmecore.utils.runOnDestroy as doOnDestroy
import unnamed.bindDrawable as setDrawableOrHide
import unnamed.setTextOrGone

object SyncFragmentNativeAd {
    fun addNativeAdToContainer(
        context: Context,
        lifecycle: Lifecycle,
        container: ViewGroup,
        nativeAd: NativeAd,
    ) {
        FragmentSyncNativeAdBinding.inflate(
            LayoutInflater.from(context),
            container,
            false
        ).also { containerViewBinding ->
            val adView = containerViewBinding.nativeAdView.apply {
                iconView = containerViewBinding.icon
                headlineView = containerViewBinding.headline
                callToActionView = containerViewBinding.callToAction
            }
            // The ad must carry media content; a null value throws here.
            val mediaContent = nativeAd.mediaContent!!
            val adRatio = mediaContent.aspectRatio
            val screenHeightPx = context.resources.displayMetrics.heightPixels
            val screenWidthPx = context.resources.displayMetrics.widthPixels
            val maxAllowedMediaAdHeight = context.resources.getDimensionPixelSize(R.dimen.fragment_sync__native_ad__max_media_height)
            val mediaMinHeightPx = context.resources.getDimensionPixelSize(R.dimen.fragment_sync__native_ad__min_media_height)
            val minHeightForContentPx = context.resources.getDimensionPixelSize(R.dimen.fragment_sync__min_height_for_content)
            // For example, a 1080 px wide screen with ratio 1.5 gives 720 px, which is then capped
            // at the max media height. A ratio of zero or less uses the max directly.
            val heightOfMediaIfGivenAllWidthPx = if (adRatio <= 0)
                maxAllowedMediaAdHeight
            else
                (screenWidthPx / adRatio).toInt().coerceAtMost(maxAllowedMediaAdHeight)
            // The media is shown only if enough height is left for the rest of the content
            val doesMediaFitToParent = screenHeightPx - heightOfMediaIfGivenAllWidthPx.coerceAtLeast(mediaMinHeightPx) >= minHeightForContentPx

            val adMediaView = containerViewBinding.fragmentSyncNativeAdNativeAdMediaView
            // When media does not fit, the media view is hidden and never registered as mediaView,
            // so the ad is shown without media.
            if (!doesMediaFitToParent)
                adMediaView.visibility = View.GONE
            else
                adView.mediaView = adMediaView
            // removeAllViews clears every child of the container, not only this ad's root.
            lifecycle.doOnDestroy {
                nativeAd.destroy()
                adView.destroy()
                container.removeAllViews()
            }

            (adView.headlineView as TextView).setTextOrGone(nativeAd.headline)
            (adView.callToActionView as Button).setTextOrGone(nativeAd.callToAction)
            (adView.iconView as ImageView).setDrawableOrHide(nativeAd.icon?.drawable)
            adView.setNativeAd(nativeAd)

            // The root is added before sizing, so the pre-draw callback below sees the media
            // view's real measured width rather than the screen width.
            container.addView(containerViewBinding.root)

            if (doesMediaFitToParent) {
                if (adRatio <= 0)
                    // A ratio of zero or less gives the media the max height at once, without
                    // waiting for measurement.
                    adMediaView.layoutParams.height = maxAllowedMediaAdHeight
                else {
                    // doOnPreDraw runs once after measurement. For example, a measured width of
                    // 1000 px with ratio 2 gives 500 px, still capped at the max height.
                    adMediaView.doOnPreDraw {
                    (adMediaView.measuredWidth / adRatio)
                        .toInt()
                        .coerceAtMost(maxAllowedMediaAdHeight)
                        .also { mediaRatioHeightPx ->
                            adMediaView.updateLayoutParams { height = mediaRatioHeightPx }
                        }
                    }
                }
            }
        }
    }
}

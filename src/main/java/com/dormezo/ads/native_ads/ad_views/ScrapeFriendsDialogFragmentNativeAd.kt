/*
 * Inflates a fixed native ad layout into a container and fills its headline, body, call to action
 * and icon from a NativeAd. On screens below a height threshold, the media and body are hidden.
 * The ad view's destroy is hooked to the lifecycle as soon as the view is obtained, before any
 * content is bound.
 */
package com.dormezo.ads.native_ads.ad_views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.nativead.NativeAd
import com.dormezo.syncmeapp.databinding.FragmentDialogScrapeFriendsNativeAdBinding
import unnamed.DimensionUtils
import com.dormezo.syncmecore.utils.runOnDestroy as doOnDestroy
import unnamed.bindDrawable as setDrawableOrHide
import unnamed.setTextOrGone

object ScrapeFriendsDialogFragmentNativeAd {


    fun addNativeAdToContainer(
        context: Context,
        lifecycle: Lifecycle,
        container: ViewGroup,
        nativeAd: NativeAd
    ) {
        val screenHeight = context.resources.displayMetrics.heightPixels
        val tallerThanPx = DimensionUtils.dpToPx(context, 580f)
        // A screen whose pixel height equals the value dpToPx returns for 580 still counts as
        // tall; anything less is short.
        val isTallerThan = screenHeight >= tallerThanPx

        val containerViewBinding = FragmentDialogScrapeFriendsNativeAdBinding.inflate(LayoutInflater.from(context), container, false)
        val adView = containerViewBinding.nativeAdView.apply {
            lifecycle.doOnDestroy {
                destroy()
            }
            // All five views are assigned here, and the unchecked casts and !! below rely on the
            // layout providing them; a missing view would throw.
            iconView = containerViewBinding.icon
            headlineView = containerViewBinding.headline
            callToActionView = containerViewBinding.callToAction
            bodyView = containerViewBinding.body
            mediaView = containerViewBinding.media
        }

        (adView.headlineView as TextView).setTextOrGone(nativeAd.headline)
        (adView.bodyView as TextView).setTextOrGone(nativeAd.body)
        (adView.callToActionView as Button).setTextOrGone(nativeAd.callToAction)
        (adView.iconView as ImageView).setDrawableOrHide(nativeAd.icon?.drawable)

        // On short screens only the headline, icon and call to action are shown
        if (!isTallerThan) {
            // The media view is hidden but stays registered as mediaView.
            adView.mediaView!!.visibility = View.GONE
            adView.bodyView!!.visibility = View.GONE
        }

        // The ad is bound only after the views are filled and, on short screens, hidden.
        adView.setNativeAd(nativeAd)

        // The root was inflated unattached, so it is added to the container only at the end.
        container.addView(containerViewBinding.root)
    }

}

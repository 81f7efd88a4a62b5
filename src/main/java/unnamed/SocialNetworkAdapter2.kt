/*
 * Base RecyclerView adapter for social-network cells that shows an avatar with a network badge for
 * each item. Subclasses supply view creation and binding and call bindNetworkItem, which first
 * tries a synchronous bitmap from the shared image helper. On a miss it shows a placeholder and
 * queues a FallbackImageLoadTask on avatarLoader. If that load returns nothing, the holder's
 * callback runs next as a second loader. Each holder's task and callback fields tie it to one
 * in-flight load, so rebinding to a different URL abandons the old one. Full-access state is kept
 * here for subclasses to query.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.shapes.OvalShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.ActivityContactDetailsSocialNetworkItemBinding
import com.makeramen.roundedimageview.RoundedImageView
import com.dormezo.utils.images.ImageAccessHelper

abstract class SocialNetworkAdapter2<ItemDataType>(private val context: Context,
                                                   private val onNetworkItemSelectedListener: SocialNetworkClickListener,

                                                   private var cellSize: Int,
                                                   private val indicatorPadding: Int,

                                                   private val premiumIndicatorPadding: Int) : RecyclerView.Adapter<SocialNetworkAdapter2.NetworkViewHolder<ItemDataType>>() {

    /**
     * Replaced only through setData.
     */
    var data: List<ItemDataType>? = null
        private set

    @UiThread
    fun bindNetworkItem(holder: NetworkViewHolder<*>,
                        socialNetworkImageUrl: String?,
                        networkType: SocialNetworkType) {
        // The premium entry shows the signed-in drawable; every other network shows its rounded
        // logo.
        if (networkType == SocialNetworkType.SYNC_PREMIUM)
            holder.premiumBadge.setImageResource(R.drawable.signed_in_social)
        else
            holder.premiumBadge.setImageResource(networkType.socialNetworkResources.networkLogoRounded)
        // Clears state left over from the recycled holder's previous item.
        holder.indicator.visibility = View.GONE
        holder.badge.setImageBitmap(null)
        // A load still pointed at another URL is cancelled, and its callback is dropped, so its
        // result cannot reach this item.
        if (holder.task != null && holder.task?.url != socialNetworkImageUrl) {
            holder.task?.cancel(true)
            holder.task = null
            holder.callback = null
        }
        val task = holder.task
        // A load for the same URL already exists: its result is reused if it has finished;
        // otherwise nothing new is started.
        if (task != null) {
            if (task.isFinished) {
                bindHolderImage(holder, task.result, networkType)
                holder.avatar.animate().alpha(1f).start()
            }
            return
        }
        if (socialNetworkImageUrl != null && socialNetworkImageUrl.isNotEmpty()) {
            val imageSize = context.resources.getDimensionPixelSize(R.dimen.social_login_avatar_size)
            // Synchronous lookup, sized to the square avatar dimension.
            val bitmap = imageAccessHelper.getBitmap(socialNetworkImageUrl,
                    imageSize,
                    imageSize,
                    true,
                    false,
                    false,
                    false)
            // A recycled bitmap cannot be drawn, so it counts as a miss.
            if (bitmap != null && !bitmap.isRecycled)
                bindHolderImage(holder, bitmap, networkType)
            else {
                // Shows the placeholder while the load runs.
                bindHolderImage(holder, null, networkType)
                holder.task = FallbackImageLoadTask(socialNetworkImageUrl, holder, this, networkType)
                val item = holder.item
                // Only contact-detail items get a second loader. For any other item type, the
                // fallback task binds whatever it gets, including null.
                if (item is ContactDetailsFragment.SocialNetworkData) {
                    val contact = item.syncContactHolder.contact
                    holder.callback = object : ImageLoadCallback(contact.id, item.networkType) {
                        // Runs only after the URL load returned null. It also records the result
                        // on the holder's task for later rebinds.
                        override fun onPostExecute(result: Bitmap?) {
                            // The holder has moved on to another load; this result is stale.
                            if (holder.callback !== this) return
                            bindHolderImage(holder, result, networkType)
                            holder.avatar.animate().alpha(1f).start()
                            holder.task?.result = result
                        }
                    }
                }
                holder.avatar.setImageBitmap(null)
                // The holder's task is non-null here because it was assigned a few lines above.
                avatarLoader.executeTask(holder.task!!, null)
            }
        } else {
            bindHolderImage(holder, null, networkType)
        }
    }

    private val layoutInflater: LayoutInflater
    private var fullAccess: Boolean = false
    /**
     * Network type names that are unlocked even when fullAccess is false.
     */
    private var fullAccessNetworks: Set<String>? = null
    val isFullAccess: Boolean
        get() = fullAccess

    fun getCellSize(): Int {
        return cellSize
    }

    fun getIndicatorPadding(): Int {
        return indicatorPadding
    }

    fun getLayoutInflater(): LayoutInflater {
        return layoutInflater
    }

    fun getNetworkSelectedListener(): SocialNetworkClickListener {
        return onNetworkItemSelectedListener
    }

    fun getContext(): Context {
        return context
    }

    /**
     * Does not notify the adapter; callers must trigger a refresh themselves.
     */
    fun setData(data: List<ItemDataType>?, fullAccessNetworksStrSet: Set<String>?) {
        this.data = data
        this.fullAccessNetworks = fullAccessNetworksStrSet
    }

    override fun getItemCount(): Int {
        val data = this.data
        // Reports zero items until data is set.
        return data?.size ?: 0
    }

    private val spinAnimation: RotateAnimation
    private val imageAccessHelper: ImageAccessHelper
    private val avatarLoader: AnimationTiming

    init {
        this.layoutInflater = LayoutInflater.from(context)
        // One full turn around the view's centre, at constant speed, every second, repeated
        // forever; a single instance is shared by all holders.
        this.spinAnimation = RotateAnimation(-360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        spinAnimation.interpolator = LinearInterpolator()
        spinAnimation.repeatCount = Animation.INFINITE
        spinAnimation.duration = 1000L
        imageAccessHelper = ImageAccessHelper.INSTANCE
        avatarLoader = AnimationTiming(1, 2, 10)
        // RecyclerView then relies on getItemId, so subclasses must return a unique id for each
        // item.
        setHasStableIds(true)
    }

    fun getPremiumIndicatorPadding(): Int {
        return premiumIndicatorPadding
    }

    /**
     * With a bitmap, the avatar is shown with the network's logo badge and the indicator hidden.
     * Without one, a network-specific placeholder is drawn instead.
     */
    fun bindHolderImage(holder: NetworkViewHolder<*>,
                        bitmap: Bitmap?,
                        networkType: SocialNetworkType) {
        val networkResources = networkType.socialNetworkResources
        if (bitmap != null) {
            holder.indicator.visibility = View.GONE
            holder.premiumBadge.setImageResource(networkResources.networkLogoRounded)
            holder.badge.setImageBitmap(null)
            DimensionUtils2.setViewBackground(holder.badge, DimensionUtils2.createShapeDrawable(context, OvalShape(), networkResources.networkColor, 0, 0, 0, android.R.color.transparent))
            ThreadUtils.setImageBitmap(holder.avatar, bitmap)
            return
        }
        // Keeps the placeholder icon unscaled inside the avatar.
        holder.avatar.scaleType = ImageView.ScaleType.CENTER_INSIDE
        if (networkType == SocialNetworkType.SYNC_PREMIUM) {
            DimensionUtils2.setViewBackground(holder.badge, DimensionUtils2.createShapeDrawable(context, OvalShape(), networkResources.networkColor, 0, 0, 0, networkResources.networkColor))
            holder.premiumBadge.setImageResource(R.drawable.signed_in_social)
            holder.indicator.setImageResource(networkResources.networkLogoIcon)
            holder.indicator.visibility = View.VISIBLE
            holder.badge.setImageBitmap(null)
            // Replaces any tint left by an earlier non-premium bind with a transparent one.
            holder.badge.setColorFilter(0)
        } else {
            DimensionUtils2.setViewBackground(holder.badge, DimensionUtils2.createShapeDrawable(context, OvalShape(), networkResources.networkColor, 0, 0, 0, android.R.color.transparent))
            holder.badge.setImageResource(R.drawable.ic_identity_white)
            // Non-premium networks get the white identity icon tinted with the network colour.
            holder.badge.setColorFilter(ActivityUtils.getColorCompat(context, networkResources.networkColor))
        }
    }

    fun setFullAccess(allowAccessPersonData: Boolean) {
        fullAccess = allowAccessPersonData
    }

    fun hasFullAccessTo(networkTypeStr: String): Boolean {
        // Global full access wins; otherwise the network must be in the set, and a null set grants
        // nothing.
        return fullAccess || fullAccessNetworks?.contains(networkTypeStr) == true
    }

    /**
     * visible takes a View visibility constant: only VISIBLE starts the spin, and INVISIBLE or
     * GONE stop it.
     */
    fun setSpinnerVisible(holderProgressBar: View, visible: Int) {
        holderProgressBar.visibility = visible
        if (visible == View.VISIBLE) {
            holderProgressBar.startAnimation(spinAnimation)
        } else {
            holderProgressBar.clearAnimation()
        }
    }

    // When the URL yields no bitmap, falls back to the holder's contact image loader.
    class FallbackImageLoadTask(url: String,
                                private val holder: NetworkViewHolder<*>,
                                private val adapter: SocialNetworkAdapter2<*>,
                                private val networkType: SocialNetworkType) : ImageLoadTask(url) {
        /**
         * A null bitmap hands off to the holder's callback when one exists. Otherwise the result
         * is bound, and null shows the placeholder.
         */
        override fun onPostExecute(bitmap: Bitmap?) {
            val callback = holder.callback
            if (bitmap == null && callback != null) {
                adapter.avatarLoader.executeTask(callback, null)
            } else {
                adapter.bindHolderImage(holder, bitmap, networkType)
                holder.avatar.animate().alpha(1f).start()
            }
        }

    }

    /**
     * Caches the cell's views from the binding and carries per-cell load state between binds.
     */
    open class NetworkViewHolder<T>(itemBinding:  ActivityContactDetailsSocialNetworkItemBinding) : BindingViewHolder<ActivityContactDetailsSocialNetworkItemBinding>(itemBinding) {
        val container: ViewGroup

        val badge: ImageView
        val indicator: ImageView
        val placeholder: ImageView
        val premiumBadge: ImageView
        val avatar: RoundedImageView
        /**
         * Second-stage loader; bindNetworkItem compares it by identity to discard stale results.
         */
        var callback: ImageLoadCallback? = null
        var task: ImageLoadTask? = null

        /**
         * The bound item, set by subclasses; bindNetworkItem reads it to decide whether a callback
         * is created.
         */
        var item: T? = null
        var isReady = true

        init {
            container = itemBinding.container
            avatar = itemBinding.avatar
            premiumBadge = itemBinding.premiumBadge
            placeholder = itemBinding.placeholder
            indicator = itemBinding.indicator
            badge = itemBinding.badge
        }
    }
}

/*
 * Shows a contact's social network pages as circular avatars in a RecyclerView, each with a corner
 * icon, and leaves the click action to subclasses through onItemClick. Callers set items. Each
 * bind loads the page's small image through Glide at a fixed avatar size, or the contact's own
 * photo model when that URL is missing.
 */
package com.dormezo.activities.after_call.fragments.standard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dormezo.caller_id.ICEContact
import com.dormezo.syncmeapp.R
import com.dormezo.utils.glide.ICEContactModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.images.CircularImageUtil
import unnamed.SocialNetworkWebPageDetails
import unnamed.sizeOrZero

abstract class PremiumFieldsAndSocialNetworksAdapter(
    private val context: Context,
    private val contact: ICEContact
) : RecyclerView.Adapter<PremiumFieldsAndSocialNetworksAdapter.ViewHolder>() {

    companion object {

        private fun computeImageSize(adapter: PremiumFieldsAndSocialNetworksAdapter): Int {
            return adapter.context.resources.getDimensionPixelSize(R.dimen.social_login_avatar_size)
        }

        /**
         * Looks up the item at click time by bindingAdapterPosition; getOrNull turns a missing
         * list or an invalid position such as NO_POSITION (-1) into a silent no-op.
         */
        private fun onItemViewClick(adapter: PremiumFieldsAndSocialNetworksAdapter, holder: ViewHolder, view: View) {
            with(adapter) {
                items?.getOrNull(holder.bindingAdapterPosition)?.let { onItemClick(it.socialNetworkWebPageDetails) }
            }
        }
    }

    /**
     * Resolved from resources on first bind and reused for every later load.
     */
    private val imageSize: Int by lazy { computeImageSize(this) }

    /**
     * Setting this does not notify the adapter; callers must call a notify method themselves.
     */
    var items: List<NetworkItem>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_after_call__social_network_item, parent, false)
        return ViewHolder(view).also { viewHolder -> view.setOnClickListener { onItemViewClick(this, viewHolder, it) } }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items!![position].let { it.socialNetworkWebPageDetails to it }
        val networkWebPage = item.first
        holder.cornerIconImageView.setImageResource(item.second.iconImageResId)

        // A null or empty URL falls back to ICEContactModel, so a page without its own picture
        // shows the contact's image instead.
        val source: Any? = networkWebPage.smallImageUrl.takeUnless { it.isNullOrEmpty() }
            ?: ICEContactModel(contact).asGlideModel()

        // The same circular placeholder is used while loading and on error, keyed by the contact's
        // number and key.
        val placeHolder = CircularImageUtil.createCircularPlaceholder(contact.contactPhoneNumber, contact.contactKey, null, null, R.drawable.ic_identity_white)
        // Loads the image, circle-crops it, resizes it to an imageSize square, caches the source
        // data on disk and cross-fades it in.
        Glide.with(context)
            .load(source)
            .apply(
                RequestOptions()
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .circleCrop()
            )
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .override(
                imageSize,
                imageSize
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.photoImageView)
    }

    override fun getItemCount(): Int = items.sizeOrZero

    abstract fun onItemClick(socialNetworkWebPageDetails: SocialNetworkWebPageDetails)

    class NetworkItem(
        var socialNetworkWebPageDetails: SocialNetworkWebPageDetails,
        @DrawableRes var iconImageResId: Int,
        @ColorInt var circleBackgroundColor: Int
    )

    /**
     * Finds both image views once when the holder is made, so binds skip the lookups.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoImageView: ImageView = itemView.findViewById(R.id.contactPhotoImageView)
        val cornerIconImageView: ImageView = itemView.findViewById(R.id.cornerIconImageView)
    }
}

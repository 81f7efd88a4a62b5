/*
 * Shows a contact's social-network and premium-field entries in a RecyclerView, one row per
 * NetworkItem with a corner icon and a circular avatar. Each avatar is loaded asynchronously
 * through a CircularImageLoader that runs on a small thread pool owned by the adapter, and the
 * pool is shut down when the adapter leaves its RecyclerView. Clicks are passed to the subclass
 * through onItemClick with the row's SocialNetworkWebPageDetails.
 */
package com.dormezo.activities.after_call

import unnamed.SocialNetworkWebPageDetails
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.caller_id.ICEContact
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.concurrency.AsyncTaskThreadPool
import com.dormezo.ui.CircularContactView
import com.dormezo.utils.images.CircularImageLoader
import com.dormezo.utils.images.ContactImagesManager
import u6.ListHelper

/**
 * a base class which represent the items of premium fields and social networks data set.
 */
abstract class PremiumFieldsAndSocialNetworksAdapter(private val context: Context, private val contact: ICEContact) : androidx.recyclerview.widget.RecyclerView.Adapter<PremiumFieldsAndSocialNetworksAdapter.ViewHolder>() {
    /**
     * Every row's image load shares this pool, and onDetachedFromRecyclerView shuts it down.
     */
    private val imageLoadingAsyncTaskThreadPool = AsyncTaskThreadPool(1, 3, 60)
    private val circularImageLoader = CircularImageLoader()
    private val contactImagesManager = ContactImagesManager

    /**
     * Assign this before rows are bound, since onBindViewHolder dereferences it with !!; after
     * replacing it, the RecyclerView must be told through a notify call.
     */
    var items: ArrayList<NetworkItem>? = null

    //returns the data list actual size which is the real size of items to refer to
    override fun getItemCount(): Int {
        return ListHelper.size(items)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        imageLoadingAsyncTaskThreadPool.shutdown(true)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Throws if items is null while a row is bound, and throws on an out-of-range position.
        val itemDetails = items!![position]
        val socialNetworkWebPageDetails = itemDetails.socialNetworkWebPageDetails

        holder.cornerIconImageView.setImageResource(itemDetails.iconImageResId)

        val imageUrl = socialNetworkWebPageDetails.smallImageUrl
        // Every row loads under the same contact phone number and key and differs only in
        // imageUrl; the size comes from a dimension resource, and the holder is the draw target.
        circularImageLoader.load(contactImagesManager, imageLoadingAsyncTaskThreadPool,
                contact.contactPhoneNumber, contact.contactKey, imageUrl, null,
                context.resources.getDimensionPixelSize(R.dimen.social_login_avatar_size), holder)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.activity_after_call__social_network_item, viewGroup, false)
        val viewHolder = ViewHolder(itemView)
        // The listener is set once per holder and reads bindingAdapterPosition at click time, so a
        // recycled holder resolves to its current row; getOrNull turns NO_POSITION (-1), stale
        // positions or null items into no call.
        itemView.setOnClickListener { items?.getOrNull(viewHolder.bindingAdapterPosition)?.let { onItemClick(it.socialNetworkWebPageDetails) } }
        return viewHolder
    }

    /**
     * Called on the main thread with the details of the clicked row.
     */
    protected abstract fun onItemClick(socialNetworkWebPageDetails: SocialNetworkWebPageDetails)

    /**
     * represent view related social network data.
     */
    class NetworkItem(var socialNetworkWebPageDetails: SocialNetworkWebPageDetails, @DrawableRes
    var iconImageResId: Int, @ColorInt
                      var circleBackgroundColor: Int)

    /**
     * The CircularContactView is handed to the base holder so the image loader can draw the avatar
     * into it.
     */
    class ViewHolder(itemView: View) : CircularImageLoader.CircularViewHolder(itemView, itemView.findViewById<CircularContactView>(R.id.contactPhotoImageView)) {
        val cornerIconImageView: ImageView = itemView.findViewById(R.id.cornerIconImageView)
    }
}

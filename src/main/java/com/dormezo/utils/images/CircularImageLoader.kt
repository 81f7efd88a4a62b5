/*
 * Shows a contact's round avatar in a RecyclerView row. It shows a memory-cached bitmap at once,
 * or else a coloured initial or placeholder drawable, and then loads the image from disk or
 * network on a background task. The holder stores the running task and a weak reference to the
 * shown bitmap. A newer load on the same holder cancels the older task, and any late result that
 * no longer matches the holder's task is dropped. The background colour is picked from a resource
 * array using a hash of the best identifier available.
 */
package com.dormezo.utils.images

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresPermission
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.concurrency.BoundedExecutor
import com.dormezo.ui.CircularContactView
import java.lang.ref.WeakReference
import kotlin.math.abs
import unnamed.AsyncTaskEx
import unnamed.DeviceInfo

class CircularImageLoader {

    /**
     * Call this from the bind step of a row; it may run a synchronous memory-cache lookup before
     * returning.
     */
    @SuppressLint("MissingPermission")
    @JvmOverloads
    fun load(
        contactImagesManager: ContactImagesManager,
        imageLoadingAsyncTaskThreadPool: BoundedExecutor,
        inputPhoneNumber: String?,
        contactKey: String?,
        contactPhotoUrl: String?,
        displayName: String?,
        contactPhotoImageSize: Int,
        holder: BaseCircularViewHolder,
        @DrawableRes placeHolderImageResId: Int = DEFAULT_IMAGE_PLACEHOLDER
    ) {
        // A null number becomes empty, so colour selection falls through to the display name or
        // key.
        val phoneNumber = inputPhoneNumber ?: ""

        // Rows are recycled, so the previous row's task is stopped to save work; its result would
        // be ignored anyway by the identity check below.
        if (holder.updateTask != null) {
            holder.updateTask!!.cancel(true)
            holder.updateTask = null
        }

        // Memory-only lookup (disk and network flags false) so a cached image appears without a
        // placeholder flicker.
        val bitmap = loadImage(
            true,
            false,
            false,
            contactImagesManager,
            contactKey,
            contactPhotoUrl,
            contactPhotoImageSize
        )
        if (bitmap != null) {
            holder.bitmapRef = WeakReference(bitmap)
            holder.setImageBitmap(bitmap)
            return
        }

        // Cleared so cachedBitmap does not return the image of the row this holder showed before.
        holder.bitmapRef = null

        setLoadingImageAndText(
            phoneNumber,
            contactKey,
            contactPhotoUrl,
            displayName,
            holder,
            placeHolderImageResId = placeHolderImageResId
        )

        // With neither a key nor a URL there is nothing to fetch, so the placeholder stays.
        if (contactKey.isNullOrEmpty() && contactPhotoUrl.isNullOrEmpty()) {
            return
        }

        // start loading image async task:
        holder.updateTask = object : AsyncTaskEx<Void, Void, Bitmap>() {

            override fun doInBackground(vararg params: Void?): Bitmap? {
                if (isCancelled) {
                    return null
                }

                // Memory is skipped here because it was already checked; disk cache and
                // network/query are allowed.
                return loadImage(
                    false,
                    true,
                    true,
                    contactImagesManager,
                    contactKey,
                    contactPhotoUrl,
                    contactPhotoImageSize
                )
            }

            override fun onPostExecute(bitmap: Bitmap?) {
                super.onPostExecute(bitmap)

                // A later load() replaced or cleared this task, so the result belongs to another
                // row and must not be shown.
                if (holder.updateTask !== this) {
                    return
                }

                holder.updateTask = null

                // Repaints the same placeholder or initial that was set before the task started.
                if (bitmap == null) {
                    // no bitmap found so far...
                    holder.bitmapRef = null

                    // show text and color(if needed)
                    setLoadingImageAndText(
                        phoneNumber,
                        contactKey,
                        contactPhotoUrl,
                        displayName,
                        holder,
                        placeHolderImageResId = placeHolderImageResId
                    )
                } else {
                    holder.bitmapRef = WeakReference(bitmap)
                    holder.setImageBitmap(bitmap)
                }
            }
        }

        imageLoadingAsyncTaskThreadPool.execute(holder.updateTask, null)
    }

    abstract class BaseCircularViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var updateTask: AsyncTaskEx<Void, Void, Bitmap>? = null
        /**
         * Weak, so the holder does not keep the bitmap alive; readers must allow for null after
         * collection.
         */
        var bitmapRef: WeakReference<Bitmap>? = null

        val cachedBitmap: Bitmap?
            get() = bitmapRef?.get()

        abstract fun setImageBitmap(bitmap: Bitmap?)
        abstract fun setTextAndBackgroundColor(text: CharSequence?, @ColorInt backgroundColor: Int)
        abstract fun setImageResource(@DrawableRes imageResId: Int, @ColorInt backgroundColor: Int)
        abstract fun setTextColor(@ColorInt color: Int)
    }

    open class CircularViewHolder(itemView: View, val circularContactView: CircularContactView) :
        BaseCircularViewHolder(itemView) {
        override fun setImageBitmap(bitmap: Bitmap?) = circularContactView.setImageBitmap(bitmap)
        override fun setTextAndBackgroundColor(text: CharSequence?, backgroundColor: Int) = circularContactView.setTextAndBackgroundColor(text, backgroundColor)
        override fun setImageResource(imageResId: Int, backgroundColor: Int) = circularContactView.setImageResource(imageResId, backgroundColor)
        override fun setTextColor(color: Int) = circularContactView.setTextColor(color)
    }

    companion object {
        const val DEFAULT_IMAGE_PLACEHOLDER = R.drawable.ic_identity_white
        private const val USE_LOW_MEM_FOOTPRINT: Boolean = false
        /**
         * Read when the companion is first used, so App.INSTANCE must already be set by then.
         */
        private val PHOTO_TEXT_BACKGROUND_COLORS = App.INSTANCE.resources.getIntArray(R.array.com_dormezo_contacts_text_background_colors)

        @ColorInt
        @JvmStatic
        fun getBackgroundColorToUse(phoneNumber: String?, contactKey: String?, contactPhotoUrl: String?, displayName: String?): Int {
            // Priority is number, then display name, then key, then URL, so the same contact keeps
            // one colour across lists.
            val id: Long = when {
                !phoneNumber.isNullOrEmpty() -> phoneNumber.hashCode().toLong()
                !displayName.isNullOrEmpty() -> displayName.hashCode().toLong()
                contactKey != null -> contactKey.hashCode().toLong()
                else -> contactPhotoUrl.hashCode().toLong()
            }

            // For example, the name "ab" hashes to 97*31+98 = 3105; with 8 colours, 3105 % 8 = 1
            // picks the second entry.
            return PHOTO_TEXT_BACKGROUND_COLORS[abs(id.toInt()) % PHOTO_TEXT_BACKGROUND_COLORS.size]
        }

        @RequiresPermission("android.permission.READ_CONTACTS")
        @JvmStatic
        fun loadImage(useMem: Boolean, useDiskCache: Boolean, useInternetOrQuery: Boolean, contactImagesManager: ContactImagesManager, contactKey: String?, contactPhotoUrl: String?, contactPhotoImageSize: Int): Bitmap? {
            // full-size image only when the requested size is large enough
            val fullImage = if ((USE_LOW_MEM_FOOTPRINT) || ((contactPhotoImageSize < 256) && (contactPhotoImageSize < (DeviceInfo.getScreenWidth(
                    App.INSTANCE
                ) / 2)))
            ) {
                false
            } else {
                true
            }
            var b: Bitmap? = null

            // The key is tried first; the URL is used only when the key is missing or yields
            // nothing.
            if (!contactKey.isNullOrEmpty()) {
                b = contactImagesManager.getProfileImage(
                    contactKey,
                    null,
                    useMem,
                    useDiskCache,
                    useInternetOrQuery,
                    useInternetOrQuery,
                    contactPhotoImageSize,
                    contactPhotoImageSize,
                    fullImage,
                    false
                )
            }

            if (b == null && !contactPhotoUrl.isNullOrEmpty()) {
                b = contactImagesManager.getProfileImage(null, contactPhotoUrl, useMem, useDiskCache, useInternetOrQuery, useInternetOrQuery, contactPhotoImageSize, contactPhotoImageSize, fullImage, false)
            }

            return b
        }

        @JvmStatic
        @JvmOverloads
        fun setLoadingImageAndText(phoneNumber: String?, contactKey: String?, contactPhotoUrl: String?, displayName: String?, holder: BaseCircularViewHolder, @DrawableRes placeHolderImageResId: Int = DEFAULT_IMAGE_PLACEHOLDER) {
            // Passes null colours, so the background is computed and the text colour is left
            // unchanged.
            setLoadingImageAndText(phoneNumber, contactKey, contactPhotoUrl, displayName, holder, null, null, placeHolderImageResId)
        }

        @JvmStatic
        @JvmOverloads
        fun setLoadingImageAndText(phoneNumber: String?, contactKey: String?, contactPhotoUrl: String?, displayName: String?, holder: BaseCircularViewHolder, @ColorInt backgroundColor: Int?, @ColorInt textColor: Int?, @DrawableRes placeHolderImageResId: Int = DEFAULT_IMAGE_PLACEHOLDER) {
            val backgroundColorToUse = backgroundColor ?: getBackgroundColorToUse(phoneNumber, contactKey, contactPhotoUrl, displayName)
            // Only the first character is shown as the initial.
            val displayNameFirstCharString = if (displayName.isNullOrEmpty()) null else displayName.substring(0, 1)

            // An empty name or a non-letter first character, such as a digit or "+", shows the
            // drawable instead of text.
            if ((displayNameFirstCharString == null) || (!Character.isLetter(displayNameFirstCharString[0]))) {
                holder.setImageResource(placeHolderImageResId, backgroundColorToUse)
            } else {
                holder.setTextAndBackgroundColor(displayNameFirstCharString, backgroundColorToUse)
                if (textColor != null) {
                    holder.setTextColor(textColor)
                }
            }
        }
    }
}

/*
 * Shows one contact photo full screen, with a low-quality bitmap on view at once and a zoomable
 * image taking its place when a better bitmap is ready. The bitmaps are handed over through
 * companion fields, not the intent, and are cleared when the activity really ends. loadImage
 * tries, in order, a handed-over bitmap, a direct getProfileImage call, a finished loader from
 * before recreation, and finally a background loader. showBitmap reveals the zoomable view and
 * drops the placeholder, fading it out only when the bitmap came from the loader.
 */
package com.dormezo.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.RequiresPermission
import androidx.annotation.UiThread
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import com.dormezo.utils.images.ContactImagesManager
import toolbar.ToolbarConfigurator
import databinding.ActivitySinglePhotoViewerBinding
import java.util.EnumSet
import kotlin.math.max
import unnamed.ActivityUtils.isFinishingOrDestroyed
import unnamed.AsyncLoaderBase
import unnamed.LoaderCallbacks
import unnamed.PermissionGroup

class SinglePhotoViewerActivity: TrackableBaseActionBarActivity(){

    /**
     * Created on first access from the UI thread only, hence no synchronization.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivitySinglePhotoViewerBinding.inflate(layoutInflater) }
    private val imagesManager = ContactImagesManager

    /*****************************************************************************************************
     * Core
     ****************************************************************************************************/

    override fun getRequiredPermissionsGroups(): EnumSet<PermissionGroup>? {
        // Contacts permission is required only when a contact key is given; a URL-only photo needs
        // none.
        val contactCanonicalKey = intent.getStringExtra(EXTRA_CONTACT_KEY)
        return if(contactCanonicalKey.isNullOrEmpty()) null else EnumSet.of(PermissionGroup.CONTACTS)
    }

    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        ToolbarConfigurator.configure(this, binding)


        // The companion placeholder shows immediately; the zoomable view stays invisible until
        // showBitmap has a bitmap for it.
        binding.lowQualityImageView.setImageBitmap(largeBitmap)
        binding.touchImageView.visibility = View.INVISIBLE
        binding.touchImageView.setOnClickListener { onCloseClicked(it) }

        // Restores zoom and pan after recreation; the key is written in onSaveInstanceState.
        if(savedInstanceState != null && savedInstanceState.containsKey(EXTRA_IMAGE_STATE)){
            binding.touchImageView.onRestoreInstanceState(savedInstanceState.getParcelable<Parcelable>(EXTRA_IMAGE_STATE))
        }

        loadImage()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The bitmaps live in the companion, so they are cleared only on a real exit; a rotation
        // keeps them for the new instance.
        if(!isChangingConfigurations){
            smallBitmap = null
            largeBitmap = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_IMAGE_STATE, binding.touchImageView.onSaveInstanceState())
    }

    /*****************************************************************************************************
     * Utils
     ****************************************************************************************************/

    private class ContactPhotoLoader @RequiresPermission(Manifest.permission.READ_CONTACTS) constructor(context: Context, private val photoWidth: Int, private val photoHeight: Int, private val contactKey: String?, private val photoUrl: String?): AsyncLoaderBase<Bitmap>(context) {
        private val imagesManager = ContactImagesManager

        @RequiresPermission(Manifest.permission.READ_CONTACTS)
        override fun loadInBackground(): Bitmap? {
            // Loads at the requested width and height with flags different from the direct call in
            // loadImage.
            return imagesManager.getProfileImage(contactKey, photoUrl, true, true, true, true, photoWidth, photoHeight, true, true)
        }
    }

    @UiThread
    private fun loadImage() {
        // A handed-over bitmap is shown with no loading and no fade.
        val smallBitmap = smallBitmap
        if(smallBitmap != null){
            showBitmap(smallBitmap, false)
            return
        }

        val contactKey = intent.getStringExtra(EXTRA_CONTACT_KEY)
        val photoUrl = intent.getStringExtra(EXTRA_PHOTO_URL)

        // The larger screen side is used for both sides, so the image fits either orientation.
        // Example: a 1080x2340 display asks for 2340x2340.
        val maxImageSize = max(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)

        val bitmap = imagesManager.getProfileImage(contactKey, photoUrl, true, false, false, false, maxImageSize, maxImageSize, true, true)
        if(bitmap != null){
            showBitmap(bitmap, false)
        }else{
            // After recreation a loader may already hold its bitmap; using it avoids loading
            // again.
            val loader = LoaderManager.getInstance(this@SinglePhotoViewerActivity).getLoader<Bitmap>(Companion.loaderId) as ContactPhotoLoader?
            if(loader != null && loader.hasResult){
                val loaderBitmap = loader.result!!
                showBitmap(loaderBitmap, false)
            }else{
                binding.touchImageView.setImageBitmap(largeBitmap)

                // With neither key nor URL there is nothing to load, so the placeholder stays.
                if(!contactKey.isNullOrEmpty() || !photoUrl.isNullOrEmpty()) {
                    LoaderManager.getInstance(this).initLoader(Companion.loaderId, null, object : LoaderCallbacks<Bitmap>() {
                        @SuppressLint("MissingPermission")
                        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Bitmap> = ContactPhotoLoader(this@SinglePhotoViewerActivity, maxImageSize, maxImageSize, contactKey, photoUrl)
                        override fun onLoadFinished(genericLoader: Loader<Bitmap>, loaderBitmap: Bitmap?) {
                            // A null result leaves the placeholder and keeps the zoomable view
                            // hidden.
                            if(loaderBitmap != null){
                                showBitmap(loaderBitmap, true)
                            }
                        }
                    })
                }
            }
        }
    }

    @UiThread
    private fun showBitmap(bitmap: Bitmap?, smoothTransition: Boolean) {
        // The zoomable view sits above the placeholder, so it covers it once it is visible.
        binding.touchImageView.setImageBitmap(bitmap)
        binding.touchImageView.visibility = View.VISIBLE

        // The fade runs only for loader results; in every other case the view swaps at once and
        // the placeholder is dropped.
        if(smoothTransition) {
            binding.touchImageView.alpha = .0f
            binding.touchImageView.animate().alpha(1f).withEndAction{
                hideLowQualityImage(this)
            }.start()
        }else{
            binding.lowQualityImageView.visibility = View.GONE
            // Releases the companion reference to the placeholder, which is no longer shown.
            largeBitmap = null
        }
    }

    private fun hideLowQualityImage(activity: SinglePhotoViewerActivity){
        activity.binding.lowQualityImageView.visibility = View.GONE
        largeBitmap = null
    }

    private fun onCloseClicked(view: View){
        // Guards against taps that arrive while the activity is already closing.
        if(!isFinishingOrDestroyed(this)) {
            onBackPressed()
        }
    }

    /*****************************************************************************************************
     * Navigation
     ****************************************************************************************************/

    companion object Companion {
        private const val EXTRA_CONTACT_KEY = "EXTRA_CONTACT_KEY"
        private const val EXTRA_PHOTO_URL = "EXTRA_PHOTO_URL"
        private const val EXTRA_IMAGE_STATE = "IMAGE_STATE"

        /**
         * Companion state shared by every instance; start fills it right before launching.
         */
        private var smallBitmap: Bitmap? = null

        private var largeBitmap: Bitmap? = null
        /**
         * Allocated once per process, so a recreated activity finds its earlier loader under the
         * same id.
         */
        private val loaderId = AsyncLoaderBase.getNewUniqueLoaderId()

        fun setSmallBitmap(bitmap: Bitmap?){
            smallBitmap = bitmap
        }

        fun setLargeBitmap(bitmap: Bitmap?){
            largeBitmap = bitmap
        }

        fun start(activity: Activity, contactCanonicalKey: String?, photoUrl: String?, smallBitmap: Bitmap?, largeBitmap: Bitmap?){
            Intent(activity, SinglePhotoViewerActivity::class.java).run {
                putExtra(EXTRA_CONTACT_KEY, contactCanonicalKey)
                putExtra(EXTRA_PHOTO_URL, photoUrl)

                // The smallBitmap argument becomes the placeholder (largeBitmap), and the
                // largeBitmap argument becomes smallBitmap, which loadImage shows directly as the
                // final image.
                setLargeBitmap(smallBitmap)
                setSmallBitmap(largeBitmap)

                activity.startActivity(this)
            }
        }
    }
}

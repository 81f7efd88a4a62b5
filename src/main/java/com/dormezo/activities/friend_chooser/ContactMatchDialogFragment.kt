/*
 * Shows a dialog that asks whether a social network profile matches a contact. It displays the
 * profile's name, network icon and photo, then passes the user's answer to the hosting activity.
 * setContact supplies the network before the dialog is shown; if the view is recreated without it,
 * onCreateView restores the network from saved state. Photo binding needs a square size taken from
 * the window width, so onCreateView either uses the size it already has or defers binding to
 * ApplyLayoutRunnable. bindContactPhoto tries a direct large-photo fetch first. Otherwise it shows
 * a blurred thumbnail or initials with a spinner while ProfileImageLoader fetches the photo under
 * LOADER_ID, and reveals the photo in a circle when it arrives.
 */
package com.dormezo.activities.friend_chooser

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.annotation.WorkerThread
import androidx.core.view.OneShotPreDrawListener
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.dormezo.activities.base_scrape.BaseManualMatchScrapeActivity
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.syncmeapp.R
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.images.CircularImageUtil
import com.dormezo.utils.images.ContactImage
import com.dormezo.utils.images.ImageAccessHelper

import unnamed.AsyncLoaderBase
import unnamed.BaseDialogFragment
import unnamed.BitmapUtils2
import com.dormezo.syncmeapp.databinding.FragmentDialogMatchContactBinding
import unnamed.ImageViewUtils
import unnamed.LoaderCallbacks
import com.dormezo.helpers.SocialNetworkLauncher
import com.dormezo.syncmecore.utils.getColorCompat
import com.dormezo.syncmecore.utils.isFragmentUnavailable
import unnamed.ThreadUtils
import unnamed.switchDisplayedChildById
import unnamed.switchDisplayedView

class ContactMatchDialogFragment : BaseDialogFragment() {
    companion object {
        @JvmField
        val LOADER_ID = AsyncLoaderBase.getNewUniqueLoaderId()
        val tag: String = ContactMatchDialogFragment::class.java.canonicalName!!
    }

    private var binding : FragmentDialogMatchContactBinding? = null
    private var socialNetwork: SocialNetwork? = null
    private var contactName = ""

    /**
     * Rotates the spinner view about its own centre; init makes it turn once per 1000 ms at
     * constant speed, repeating until bindContactPhoto or onLoadFinished cancels it.
     */
    private val spinAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    /**
     * Zero means the window has not been measured yet; ApplyLayoutRunnable fills it with the
     * dialog window width, and it is kept for later onCreateView calls on this instance.
     */
    private var imageSize = 0

    init {
        spinAnimation.repeatCount = Animation.INFINITE
        spinAnimation.repeatMode = Animation.RESTART
        spinAnimation.interpolator = LinearInterpolator()
        spinAnimation.duration = 1000
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDialogMatchContactBinding.inflate(inflater, container, false)
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        // The loader image stays visible until a photo, blurred thumbnail or initials replaces it.
        binding!!.photoSwitcher.switchDisplayedChildById(R.id.dialog_match_contact__contactPhotoLoaderImageView)

        // The network is null when the fragment was recreated without setContact being called
        // again, so it is read back from the bundle written in onSaveInstanceState.
        if (socialNetwork == null) {
            //try loading saved state
            savedInstanceState?.let {
                // The typed overload is used only above API 33; runCatching turns any read failure
                // into null, which leaves the dialog unbound.
                socialNetwork = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    runCatching { savedInstanceState.getSerializable("saved_state_social_network", SocialNetwork::class.java) }.getOrNull()
                } else {
                    @Suppress("DEPRECATION")
                    runCatching { savedInstanceState.getSerializable("saved_state_social_network") as? SocialNetwork }.getOrNull()
                }
            }
        }

        // With no network, nothing is bound and neither button gets a click listener.
        socialNetwork?.let { socialNetwork ->
            binding!!.networkIconView.setImageResource(socialNetwork.type.socialNetworkResources.icon)
            val name = socialNetwork.fullName
            binding!!.nameText.text = name
            // contactName is not saved in the bundle, so after recreation the question shows an
            // empty contact name.
            binding!!.questionText.text = getString(R.string.dialog_match_contact__question, socialNetwork.type.networkName, contactName)
            binding!!.continueButton.setOnClickListener{this.onContinueClick(it)}
            binding!!.profileButton.setOnClickListener{this.openSocialProfile(it)}

            // A known size makes the profile button square right away; for example, a 1080 px wide
            // window gives a 1080 x 1080 button.
            if (imageSize != 0) {
                binding!!.profileButton.layoutParams.width = imageSize
                binding!!.profileButton.layoutParams.height = binding!!.profileButton.layoutParams.width
                bindContactPhoto(name)
            } else {
                // Otherwise binding waits until photoView is about to draw, when the window has a
                // width to measure.
                OneShotPreDrawListener.add(binding!!.photoView, ApplyLayoutRunnable(binding!!.photoView, this, dialog!!.window!!, binding!!, name))
            }
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Loader callbacks and runnables may still run after this, which is why they check
        // isFragmentUnavailable before touching binding.
        binding = null
    }

    fun onContinueClick(view: View) {
        // Dismissing first triggers onDismiss, which destroys the image loader before the choice
        // is handed on.
        dismiss()
        // FriendChooserActivity accepts a possibly null network, while
        // BaseManualMatchScrapeActivity requires one; any other host is just finished.
        when (activity) {
            is FriendChooserActivity -> {
                (activity as FriendChooserActivity).onNetworkChosen(socialNetwork)
            }

            is BaseManualMatchScrapeActivity -> {
                (activity as BaseManualMatchScrapeActivity).applyMatch(socialNetwork!!)
            }

            else -> {
                activity!!.finish()
            }
        }
    }

    fun openSocialProfile(view: View) {
        // Does nothing once the fragment is detached from its activity.
        activity?.let { activity -> SocialNetworkLauncher.openProfile(activity, socialNetwork!!.type.socialNetworkTypeBase, socialNetwork!!) }
    }

    @SuppressLint("MissingPermission")
    private fun bindContactPhoto(displayName: String) {
        val bigPhotoUrl = socialNetwork!!.bigPhoto?.url
        if (!bigPhotoUrl.isNullOrEmpty()) {
            val bigPhoto = ImageAccessHelper.INSTANCE.getBitmap(bigPhotoUrl, imageSize, imageSize, true, false, false, true)
            // A large photo obtained directly skips the loader, spinner and thumbnail entirely.
            if (bigPhoto != null) {
                spinAnimation.cancel()
                spinAnimation.reset()
                binding!!.spinnerView.visibility = View.GONE
                binding!!.spinnerView.clearAnimation()
                binding!!.photoSwitcher.switchDisplayedView(binding!!.photoView, false)
                binding!!.photoView.setImageBitmap(bigPhoto)
                binding!!.smallPhotoView.visibility = View.GONE
                return
            }
        }

        val thumbnail: Bitmap?
        val smallUrl = socialNetwork!!.smallImageUrl
        // Decode size for the thumbnail; it also becomes the starting size passed to the reveal
        // animation.
        val targetImageSize = resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)
        var loader: ProfileImageLoader?

        val loaderManager = LoaderManager.getInstance(activity!!)
        loader = loaderManager.getLoader<Bitmap?>(LOADER_ID) as ProfileImageLoader?
        // a loader left over for another network can't be reused
        if (loader != null && loader.socialNetwork !== socialNetwork) {
            loaderManager.destroyLoader(LOADER_ID)
            loader = null
        }

        if (!smallUrl.isNullOrEmpty()) {
            // A reused loader that already has a result will redeliver it at once, for example
            // after rotation, so no spinner, thumbnail or expand animation is shown.
            val wasLoaderRunned = loader != null && loader.hasResult
            thumbnail = ContactImage.getPrimaryProfileImage(lookupKey = null,
                    photoUri = smallUrl,
                    imageWidth = targetImageSize,
                    imageHeight = targetImageSize)
            binding!!.smallPhotoView.visibility = if (thumbnail != null && !wasLoaderRunned) View.VISIBLE else View.GONE

            if (!wasLoaderRunned) {
                binding!!.spinnerView.visibility = View.VISIBLE
                binding!!.spinnerView.startAnimation(spinAnimation)

                if (thumbnail != null) {
                    binding!!.photoSwitcher.switchDisplayedView(binding!!.backgroundView, false)
                    binding!!.smallPhotoView.setImageBitmap(thumbnail)
                    // Darkens the blurred thumbnail set as the backdrop so the small photo stands
                    // out against it.
                    binding!!.backgroundView.setColorFilter(activity!!.getColorCompat(R.color.com_dormezo_after_call_blur_image_overlay), PorterDuff.Mode.DARKEN)

                    val blur = BitmapUtils2.stackBlur(thumbnail, 2F, 16)
                    ThreadUtils.setImageBitmap(binding!!.backgroundView, blur)

                } else {
                    showInitials(displayName, smallUrl)
                }
            }

            // Captured by the callback so the shrink and reveal animation runs only when the photo
            // arrives after this bind started.
            val expandAnimation = !wasLoaderRunned

            // initLoader reuses a live loader under this id and delivers its existing result;
            // otherwise it creates one through onCreateLoader.
            loaderManager.initLoader(LOADER_ID, null, object : LoaderCallbacks<Bitmap?>() {
                override fun onCreateLoader(id: Int, args: Bundle?): Loader<Bitmap?> {
                    // The loader captures the current network and imageSize, which the identity
                    // check above relies on.
                    return ProfileImageLoader(activity, socialNetwork, imageSize)
                }

                override fun onLoadFinished(genericLoader: Loader<Bitmap?>, result: Bitmap?) {
                    // Results can arrive after the view was destroyed or the fragment detached.
                    if (isFragmentUnavailable()) {
                        return
                    }

                    spinAnimation.cancel()
                    spinAnimation.reset()
                    binding!!.spinnerView.visibility = View.GONE
                    binding!!.spinnerView.clearAnimation()

                    // A null result with a thumbnail keeps the blurred thumbnail; with neither,
                    // initials are shown.
                    if (result == null && thumbnail == null) {
                        showInitials(displayName, smallUrl)
                    } else if (result != null) {
                        // The switcher's out-animation length, or 1000 ms without one, is halved
                        // for both the shrink and the reveal; 1000 gives 500 ms each.
                        var duration = 1000L
                        if (binding!!.photoSwitcher.outAnimation != null) {
                            duration = binding!!.photoSwitcher.outAnimation.duration
                        }
                        binding!!.photoView.setImageBitmap(result)

                        if (!expandAnimation) {
                            binding!!.photoSwitcher.switchDisplayedView(binding!!.photoView, false)
                            return
                        }

                        binding!!.photoSwitcher.switchDisplayedView(binding!!.photoView)
                        binding!!.smallPhotoView.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(duration / 2).setInterpolator(AccelerateDecelerateInterpolator()).start()

                        // The reveal waits for the next pre-draw so photoView has its size after
                        // the switch.
                        OneShotPreDrawListener.add(binding!!.photoView, RevealAnimationRunnable(binding!!.photoView, this@ContactMatchDialogFragment, targetImageSize, duration))
                    }
                }
            })
        } else {
            showInitials(displayName, smallUrl)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the loader so a later dialog for another network starts fresh.
        LoaderManager.getInstance(activity!!).destroyLoader(LOADER_ID)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the network is saved; contactName and imageSize are not.
        outState.putSerializable("saved_state_social_network", socialNetwork)
    }

    /**
     * Must run before the dialog creates its view; a null name is stored as an empty string.
     */
    fun setContact(contactName: String?, socialNetwork: SocialNetwork) {
        this.contactName = contactName ?: ""
        this.socialNetwork = socialNetwork
    }

    fun showInitials(displayName: String, thumbnailUrl: String?) {
        // Without a name there is no initial, so a placeholder image on a fallback colour is shown
        // instead.
        if (displayName.isEmpty()) {
            binding!!.photoSwitcher.switchDisplayedView(binding!!.backgroundView, false)
            ImageViewUtils.setImageWithFallback(binding!!.backgroundView, R.drawable.edit_profile_no_pic_image, activity!!.getColorCompat(R.color.no_info_no_contact_background))
            return
        }

        binding!!.photoSwitcher.switchDisplayedView(binding!!.initialsView, false)
        // Uses the first character as is, so "jane" shows "j".
        binding!!.initialsView.text = displayName[0].toString()
        binding!!.initialsView.setBackgroundColor(CircularImageUtil.getBackgroundColorToUse(null, null, thumbnailUrl, displayName))

        binding!!.smallPhotoView.visibility = View.GONE
        binding!!.spinnerView.visibility = View.GONE
    }

    /**
     * Fetches the large photo off the main thread; it keeps its network public so bindContactPhoto
     * can tell whether a leftover loader is still valid.
     */
    class ProfileImageLoader(context: Context?, inputSocialNetwork: SocialNetwork?, imageSize: Int) : AsyncLoaderBase<Bitmap?>(context!!) {
        val socialNetwork: SocialNetwork? = inputSocialNetwork
        private val imageSize: Int = imageSize

        @WorkerThread
        override fun loadInBackground(): Bitmap? {
            val context = context

            // Offline, it returns null without attempting a fetch, and onLoadFinished treats that
            // as no photo.
            return when (PhoneUtil.isInternetOn(context)) {
                true -> ImageAccessHelper.INSTANCE.getBitmap(socialNetwork!!.bigPhoto?.url, imageSize, imageSize, true,
                        true,
                        true,
                        true)

                else -> null
            }
        }

    }

    private class RevealAnimationRunnable(private val view: View, private val fragment: ContactMatchDialogFragment, private val size: Int, private val duration: Long) : Runnable {
        override fun run() {
            if (fragment.isFragmentUnavailable()) {
                return
            }

            val constView = fragment.binding!!.photoView
            // The centre of the small photo, so the large photo appears to grow out of it.
            val revealX = (fragment.binding!!.smallPhotoView.x + fragment.binding!!.smallPhotoView.width / 2).toInt()
            val revealY = (fragment.binding!!.smallPhotoView.y + fragment.binding!!.smallPhotoView.height / 2).toInt()

            // Half of size; for example, 120 px starts the circle at a 60 px radius.
            val startRadius = (size shr 1).toFloat()
            // The diagonal of photoView, e.g. about 1527 for 1080 x 1080, reaches every corner
            // from any point inside the view.
            val endRadius = Math.hypot(constView.width.toDouble(), constView.height.toDouble()).toFloat()
            val anim = ViewAnimationUtils.createCircularReveal(constView, revealX, revealY, startRadius, endRadius)
            anim.interpolator = AccelerateDecelerateInterpolator()
            anim.duration = duration / 2
            anim.start()
        }

    }

    private class ApplyLayoutRunnable(val view: View, val fragment: ContactMatchDialogFragment, val window: Window, val binding: FragmentDialogMatchContactBinding, val name: String) : Runnable {

        override fun run() {
            if (fragment.isFragmentUnavailable()) {
                return
            }

            // The decor view width becomes the square photo size used for the profile button and
            // every bitmap fetch.
            fragment.imageSize = window.decorView.width
            binding.profileButton.layoutParams.width = fragment.imageSize
            binding.profileButton.layoutParams.height = binding.profileButton.layoutParams.width
            fragment.bindContactPhoto(name)
        }

    }

}

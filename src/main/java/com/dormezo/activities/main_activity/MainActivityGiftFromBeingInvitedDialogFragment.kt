/*
 * Shows a dialog telling the user they received a gift for being invited, with the referrer's name
 * and photo. The companion's showIfNeeded reads the referral data from PrefsStore and shows the
 * dialog only while the stored expiration time lies in the future, passing the data through
 * fragment arguments. onCreateDialog reads the name and picture URL back from those arguments. It
 * fills the title from the remote-config gift length and picks a message by whether a name is
 * present. It shows a placeholder icon at once and, when a picture URL exists, starts ImageLoader,
 * whose bitmap replaces the placeholder when it arrives.
 */
package com.dormezo.activities.main_activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.images.CircularImageUtil
import com.dormezo.utils.images.ContactImage
import unnamed.AsyncLoaderBase
import unnamed.BaseDialogFragment
import unnamed.DimensionUtils2
import unnamed.GiftDialogBinding
import unnamed.LoaderCallbacks
import unnamed.PrefsStore
import com.dormezo.syncmecore.utils.getOrCreateArguments
import unnamed.ActivityUtils
import zendesk.support.R

class MainActivityGiftFromBeingInvitedDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The arguments are dereferenced with !!, so a fragment created without going through
        // showIfNeeded throws here.
        val referralName = arguments!!.getString(EXTRA_REFERRAL_NAME)
        val referralPictureUrl = arguments!!.getString(EXTRA_REFERRAL_PICTURE_URL)

        val appName = getString(R.string.app_name)
        val contentPremiumAppName = appName
        val builder = AlertDialog.Builder(activity!!)
        val binding = GiftDialogBinding.inflate(layoutInflater, null, false)

        // The flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY, so markup in the title resource is
        // rendered rather than shown as text.
        val fromHtml = HtmlCompat.fromHtml(
            getString(
                com.dormezo.syncmeapp.R.string.activity_main__gift_from_being_invited_dialog__title,
                ConfigsRemoteFile.giftDurationIntervalDays
            ), 0
        )
        binding.titleText.text = fromHtml

        // A null or empty name picks the no-name string as plain text; otherwise the named message
        // is parsed as HTML, so markup in the resource around the name takes effect.
        binding.messageText.text =
            if (referralName.isNullOrEmpty())
                getString(
                    com.dormezo.syncmeapp.R.string.activity_main__gift_from_being_invited_dialog__no_name_message,
                    contentPremiumAppName
                )
            else HtmlCompat.fromHtml(
                    getString(
                        com.dormezo.syncmeapp.R.string.activity_main__gift_from_being_invited_dialog__message,
                        referralName,
                        contentPremiumAppName
                    ), 0
                )

        binding.contactImageView.foreground =
            AppCompatResources.getDrawable(
                activity!!,
                com.dormezo.syncmeapp.R.drawable.activity_main__gift_from_being_invited_dialog__contact_outline
            )
        // The placeholder's background colour is derived from the picture URL and the name, so it
        // is chosen before any photo is loaded.
        val backgroundColorToUse = CircularImageUtil.getBackgroundColorToUse(
            null,
            null,
            referralPictureUrl,
            referralName
        )
        binding.contactImageView.setImageResource(com.dormezo.syncmeapp.R.drawable.ic_identity_white, backgroundColorToUse)

        // The 76dp size is converted to pixels and truncated by toInt(). It is then used as both
        // the width and the height of the requested bitmap.
        val contactImageSize = DimensionUtils2.dpToPx(activity!!, 76f).toInt()

        // Without a picture URL no loader starts and the placeholder icon stays.
        if (!referralPictureUrl.isNullOrEmpty()) {
            // LoaderManager reuses an existing loader with the same ID, so a recreated dialog does
            // not start a second fetch for the same picture.
            LoaderManager.getInstance(this)
                .initLoader(
                    CONTACT_PHOTO_LOADER_ID,
                    null,
                    object : LoaderCallbacks<Bitmap?>() {
                        override fun onCreateLoader(i: Int, bundle: Bundle?) =
                            ImageLoader(activity!!, referralPictureUrl, contactImageSize)

                        override fun onLoadFinished(loader: Loader<Bitmap?>, bitmap: Bitmap?) {
                            // A null bitmap leaves the placeholder icon in place.
                            if (bitmap != null) {
                                binding.contactImageView.setImageBitmap(bitmap)
                                return
                            }
                        }
                    })
        }

        builder.setView(binding.root)
        binding.gotItButton.setOnClickListener {
            dismiss()
        }
        return builder.create()
    }

    /**
     * Fetches the referrer's picture inside loadInBackground, so the dialog is built and shown
     * before the image exists.
     */
    class ImageLoader(
        context: Context, private val referralPictureUrl: String?,
        private val contactImageSize: Int
    ) :
        AsyncLoaderBase<Bitmap?>(context) {
        @SuppressLint("MissingPermission")
        override fun loadInBackground(): Bitmap? {
            return ContactImage.getPrimaryProfileImage(
                null,
                referralPictureUrl,
                imageWidth = contactImageSize,
                imageHeight = contactImageSize
            )
        }
    }

    companion object {
        /**
         * The canonical class name serves as the fragment tag that showIfNeeded checks for an
         * existing dialog.
         */
        val TAG: String = MainActivityGiftFromBeingInvitedDialogFragment::class.java.canonicalName

        private const val EXTRA_EXPIRATION_DATE = "extra_expiration_date"
        private const val EXTRA_REFERRAL_NAME = "extra_referral_name"
        private const val EXTRA_REFERRAL_PICTURE_URL = "extra_referral_picture_url"
        private const val EXTRA_PRODUCT_ID = "extra_product_id"
        /**
         * The ID is taken once, when the companion object initializes, so every instance of this
         * dialog asks LoaderManager for the same loader.
         */
        private val CONTACT_PHOTO_LOADER_ID = AsyncLoaderBase.getNewUniqueLoaderId()

        /**
         * @return true if the dialog was shown or already shown
         */
        @JvmStatic
        fun showIfNeeded(activity: FragmentActivity?): Boolean {
            if (ActivityUtils.isActivityUnavailable(activity)) return false
            val referralInitialExpirationDate = PrefsStore.referralInitialExpirationDate
            // The gift counts as active only while the stored expiration is later than now; a
            // stored value of 0 always returns false.
            if (referralInitialExpirationDate <= System.currentTimeMillis()) return false
            val fm = activity!!.supportFragmentManager
            // An existing fragment with this tag counts as already shown, so no second dialog is
            // added and the result is still true.
            if (fm.findFragmentByTag(TAG) != null) return true
            val referralName = PrefsStore.referralName
            val referralPicture = PrefsStore.referralPicture
            val referralProductId = PrefsStore.referralProductId
            // The arguments are filled before show, so onCreateDialog can read them, and fragment
            // arguments survive recreation.
            MainActivityGiftFromBeingInvitedDialogFragment().also {
                it.getOrCreateArguments().apply {
                    putLong(EXTRA_EXPIRATION_DATE, referralInitialExpirationDate)
                    putString(EXTRA_REFERRAL_NAME, referralName)
                    putString(EXTRA_PRODUCT_ID, referralProductId)
                    putString(EXTRA_REFERRAL_PICTURE_URL, referralPicture)
                }
                it.show(activity, TAG)
            }
            return true
        }

        fun test(activity: FragmentActivity) {
        }
    }
}

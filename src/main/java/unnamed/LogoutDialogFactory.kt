/*
 * Builds, shows and returns a confirmation dialog for logging out of a social network account.
 * createLogoutDialog finds the network's manager and hands its cached current user to
 * buildLogoutDialog. That method loads the user's small image, blurs it for the background, fills
 * the texts, wires the buttons and shows the dialog. The confirm button leaves the logout to
 * SocialNetworkLoginOrLogoutActivity and its result, while the logout-now button calls
 * SocialNetworkLogoutHelper directly. Both close the dialog.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.dormezo.activities.social_network_login_or_logout.SocialNetworkLoginOrLogoutActivity
import com.dormezo.dialogs.BounceDialog
import com.dormezo.syncmeapp.databinding.LogoutDialogBinding
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.R
import com.dormezo.utils.NamesHelper
import com.dormezo.utils.images.ImageAccessHelper

object LogoutDialogFactory {
    enum class OriginScreen { SYNC_CONTACTS_FRAGMENT, NETWORKS_CHOOSER_FRAGMENT }

    fun createLogoutDialog(
        activity: Activity,
        fragment: Fragment?,
        originScreen: OriginScreen,
        networkType: SocialNetworkType,
        logoutRequestId: Int
    ): BounceDialog {
        // networkType must have a registered manager; if getManager returns null, the !! throws
        // NullPointerException before any view is built.
        val socialNetworkManager = SocialNetworkManagers.getManager(networkType)!!

        return buildLogoutDialog(
            activity, fragment, networkType.socialNetworkTypeStr,
            socialNetworkManager.cache.currentUser, logoutRequestId
        )
    }

    @SuppressLint("InflateParams")
    fun buildLogoutDialog(activity: Activity, fragment: Fragment?,
                          networkTypeStr: String,
                          socialNetworkWebPageDetails: SocialNetworkWebPageDetails, logoutRequestId:
                          Int): BounceDialog {
        val socialNetworkTypeEnum: SocialNetworkType? = SocialNetworkType.Companion.getNetworkTypeFromNetworkTypeStr(networkTypeStr)

        val networkSmallImageUrl: String? = socialNetworkWebPageDetails.smallImageUrl

        val resources: Resources = activity.resources
        val imageSize: Int =
            resources.getDimensionPixelSize(R.dimen.social_login_avatar_size)

        // Loads a square bitmap at the avatar dimension. It may be null, and that one value drives
        // both the avatar fallback below and, through blurredBitmap, the background fallback.
        val networkSmallBitmap: Bitmap? = ImageAccessHelper.INSTANCE.getBitmap(
            networkSmallImageUrl, imageSize, imageSize, true,
            false, false, false
        )
        val blurRadius = 16
        // The blur runs only on a bitmap that exists and hasn't been recycled, since a recycled
        // bitmap's pixels can't be read. In either failing case the background uses the theme
        // color instead.
        val blurredBitmap =
            if (networkSmallBitmap != null && !networkSmallBitmap.isRecycled)
            BitmapUtils2.stackBlur(networkSmallBitmap, 2F, blurRadius)
        else
            null

        val inflater = LayoutInflater.from(activity)
        val binding = LogoutDialogBinding.inflate(inflater)

        //init dialog
        val dialog = BounceDialog(activity, binding.root)

        val fullName: String = NamesHelper.getFullName(socialNetworkWebPageDetails.firstName,
            socialNetworkWebPageDetails.middleName, socialNetworkWebPageDetails.lastName
        )

        val logoutScreenTitle: String = resources
            .getString(R.string.activity_contact_details_logout)
        // The network string must resolve back to an enum value, or the !! throws
        // NullPointerException. Later lines rely on it being non-null without further checks.
        val logoutDialogTitle: String = resources.getString(
            R.string.activity_networks_chooser__log_out_dialog_title,
            socialNetworkTypeEnum!!.networkName
        )
        val logoutDialogDesc: String = resources.getString(
            R.string.activity_networks_chooser__log_out_dialog_desc,
            socialNetworkTypeEnum.networkName
        )
        val titleOK: String = resources.getString(R.string.dialog_option_ok)
        val titleCancel: String = resources.getString(R.string.dialog_option_cancel)

        @DrawableRes val networkLogoDrawable: Int =
            socialNetworkTypeEnum
                .socialNetworkResources
                .networkLogoRounded

        //populate content
        binding.nameTextView.text = fullName
        binding.accountLayout.logoutTextView.text = logoutScreenTitle
        binding.confirmLayout.titleTextView.text = logoutDialogTitle
        binding.confirmLayout.descriptionTextView.text = logoutDialogDesc
        binding.confirmLayout.okButton.text = titleOK
        binding.confirmLayout.cancelButton.text = titleCancel
        binding.networkLogoImageView.setImageResource(networkLogoDrawable)

        //bind to actions
        binding.accountLayout.logoutTextView.setOnClickListener { view -> onDetailsClick(binding, view) }
        binding.confirmLayout.cancelButton.setOnClickListener { view -> onCancelClick(dialog, view) }
        // Confirm passes logoutRequestId on as the request code so the caller can match the logout
        // result it gets back.
        binding.confirmLayout.okButton.setOnClickListener { view -> onConfirmClick(activity, fragment, logoutRequestId, socialNetworkTypeEnum, dialog, view) }
        // Logs out immediately through the helper, without the result round trip that the confirm
        // button uses.
        val logoutClicked =
            View.OnClickListener { v -> logoutAndDismiss(activity, socialNetworkTypeEnum, socialNetworkWebPageDetails, dialog, v) }
        binding.nameTextView.isClickable = false
        binding.secondaryView.visibility = View.GONE
        binding.accountLayout.logoutNowButton.setOnClickListener(logoutClicked)

        //prepare avatar image view
        val avatarImageView: ImageView = binding.avatarImageView

        // LayerDrawable draws its layers in list order, so the stroke ring sits on top of the
        // circular avatar, and FIT_XY stretches both to the view's bounds.
        if (networkSmallBitmap != null) {
            avatarImageView.scaleType = ImageView.ScaleType.FIT_XY
            val logoutAvatarDrawable: ArrayList<Drawable?> = ArrayList()
            logoutAvatarDrawable.add(CircleBitmapDrawable(networkSmallBitmap))
            logoutAvatarDrawable.add(AppCompatResources.getDrawable(activity, R.drawable.caller_photo_stroke))
            val finalLogoutDrawable = LayerDrawable(
                    logoutAvatarDrawable.toTypedArray<Drawable?>())

            avatarImageView.setImageDrawable(finalLogoutDrawable)
        } else {
            // set stroke and identity as background

            avatarImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // Without an image, the stroke is drawn first and the identity icon over it, with
            // CENTER_INSIDE keeping the layers from being scaled up.
            val logoutAvatarDrawable: ArrayList<Drawable?> = ArrayList()
            logoutAvatarDrawable.add(AppCompatResources.getDrawable(activity, R.drawable.caller_photo_stroke))
            logoutAvatarDrawable.add(AppCompatResources.getDrawable(activity, R.drawable.ic_identity_white))
            val finalLogoutDrawable = LayerDrawable(
                logoutAvatarDrawable.toTypedArray<Drawable?>()
            )

            avatarImageView.setImageDrawable(finalLogoutDrawable)
        }


        //blur the background
        val blurBackgroundImageView = binding.blurredBackgroundImageView
        // With no blurred image, the background is filled with the theme's colorPrimary and the
        // container's foreground is cleared.
        if (blurredBitmap == null) {
            // Set [colorPrimary]
            val bgColor = ActivityUtils.getThemeColor(
                activity,
                R.attr.colorPrimary
            )
            blurBackgroundImageView.setImageDrawable(ColorDrawable(bgColor))
            binding.backgroundContainer.foreground = null
        } else {
            blurBackgroundImageView.setImageBitmap(blurredBitmap)
        }

        dialog.show()

        // SYNC_PREMIUM opens directly on the rich_dialog child, switched after show() and with
        // false as the second argument. The tap path in onDetailsClick uses the default instead.
        if (socialNetworkTypeEnum == SocialNetworkType.SYNC_PREMIUM) {
            binding.viewSwitcher.switchDisplayedChildById(R.id.rich_dialog, false)
        }

        return dialog
    }


    private fun onDetailsClick(binding: LogoutDialogBinding, view: View) {
        binding.viewSwitcher.switchDisplayedChildById(R.id.rich_dialog)
    }

    private fun onCancelClick(dialog: BounceDialog, view: View) {
        dialog.closeDialog()
    }

    private fun onConfirmClick(
        activity: Activity,
        fragment: Fragment?,
        requestCode: Int,
        socialNetworkTypeEnum: SocialNetworkType,
        dialog: BounceDialog,
        view: View
    ) {
        SocialNetworkLoginOrLogoutActivity.startLogoutForResult(activity, fragment, requestCode, socialNetworkTypeEnum, true)
        dialog.closeDialog()
    }

    /**
     * Logs out in place, closes the dialog and invalidates the tapped view's parent so it redraws;
     * the cast throws if that parent isn't a View.
     */
    private fun logoutAndDismiss(
        activity: Activity,
        socialNetworkTypeEnum: SocialNetworkType,
        contactWebPageDetails: SocialNetworkWebPageDetails?,
        dialog: BounceDialog,
        view: View
    ) {
        SocialNetworkLogoutHelper.logout(activity, socialNetworkTypeEnum.socialNetworkTypeBase, contactWebPageDetails)
        dialog.closeDialog()
        (view.parent as View).invalidate()
    }

}

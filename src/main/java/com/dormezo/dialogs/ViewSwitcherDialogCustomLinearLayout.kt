/*
 * Builds a vertical, round-cornered dialog body from a binding that holds a view switcher, a
 * profile card, a row of action buttons and a rich dialog with a title, content and two buttons. A
 * caller fills it through setData, which reads text, icons and images from a Bundle keyed by the
 * companion constants, stores the click listener and wires every button to this view. Clicks then
 * flow through onClick, which routes each button to one listener callback. animateTransition hands
 * the rich dialog's root to switchDisplayedView on the switcher.
 */
package com.dormezo.dialogs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources

import com.dormezo.syncmeapp.R

import unnamed.CircleBitmapDrawable
import unnamed.CustomBounceDialogBinding
import com.dormezo.syncmecore.utils.getThemeColor
import unnamed.setButtonIcon
import unnamed.switchDisplayedView

class ViewSwitcherDialogCustomLinearLayout : LinearLayout, View.OnClickListener, BounceDialog.BounceDialogListener {

    /**
     * Each of the three constructors repeats the same setup: vertical stacking, a rounded
     * background, full width with wrapped height, inflating the binding with this view as parent,
     * then slide-in-from-right and slide-out-to-left animations on the switcher. A change must be
     * made in all three.
     */
    constructor(context: Context?) : super(context) {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.dialog_rounded_corners)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        binding = CustomBounceDialogBinding.inflate(LayoutInflater.from(context), this)
        binding.viewSwitcher.setInAnimation(context, R.anim.slide_in_from_right)
        binding.viewSwitcher.setOutAnimation(context, R.anim.slide_out_to_left)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.dialog_rounded_corners)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        binding = CustomBounceDialogBinding.inflate(LayoutInflater.from(context), this)
        binding.viewSwitcher.setInAnimation(context, R.anim.slide_in_from_right)
        binding.viewSwitcher.setOutAnimation(context, R.anim.slide_out_to_left)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.dialog_rounded_corners)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        binding = CustomBounceDialogBinding.inflate(LayoutInflater.from(context), this)
        binding.viewSwitcher.setInAnimation(context, R.anim.slide_in_from_right)
        binding.viewSwitcher.setOutAnimation(context, R.anim.slide_out_to_left)
    }

    interface ViewSwitcherDialogClickListener {
        fun onPrimaryClick(v: View)
        fun onSecondaryClick(v: View)
        fun onWrongProfileClick(v: View)
        fun onPositiveClick(v: View)
        fun onNegativeClick(v: View)
    }

    /**
     * Null until setData runs; while it is null, onClick ignores every click.
     */
    private var listener: ViewSwitcherDialogClickListener? = null
    /**
     * Has no initializer, so every constructor must assign it.
     */
    private val binding: CustomBounceDialogBinding

    override fun onBounceDialog(bounceDialog: BounceDialog) {}

    /**
     * Passes the animate flag through unchanged; the slide animations used are the ones set in the
     * constructors.
     */
    fun animateTransition(animate: Boolean = true) {
        binding.viewSwitcher.switchDisplayedView(binding.richDialog.root, animate)
    }

    override fun onClick(v: View) {
        listener?.apply {
            binding.actionButtons.run {
                // Views are matched by equality, with the action buttons checked before the rich
                // dialog's buttons. As written, view profile calls onPrimaryClick, wrong profile
                // calls onWrongProfileClick, use as profile photo calls onNegativeClick, the rich
                // positive button calls onPositiveClick and the rich negative button calls
                // onSecondaryClick. Any other view is ignored.
                when (v) {
                    viewProfileButton -> onPrimaryClick(v)
                    wrongProfileButton -> onWrongProfileClick(v)
                    useAsProfilePhotoButton -> onNegativeClick(v)
                    else ->
                        binding.richDialog.run {
                            when (v) {
                                positiveButton -> onPositiveClick(v)
                                negativeButton -> onSecondaryClick(v)
                            }
                        }
                }
            }
        }
    }

    fun setData(data: Bundle, cachedImage: Bitmap?, blurredThumbBitmap: Bitmap?, viewSwitcherDialogClickListener: ViewSwitcherDialogClickListener) {
        // Must run before any click reaches the listener, because both the listener and the button
        // wiring are set here. Calling it again replaces the listener and rebinds every field.
        this.listener = viewSwitcherDialogClickListener
        binding.profileDialog.run {
            // Without a blurred thumbnail, the background falls back to the theme's primary color
            // and the foreground overlay is cleared.
            blurredThumbBitmap?.let {
                backgroundImage.setImageBitmap(blurredThumbBitmap)
            } ?: run {
                // set a plain BG color
                backgroundImage.setImageDrawable(ColorDrawable(context.getThemeColor(zendesk.chat.R.attr.colorPrimary)))

                // remove the foreground color
                binding.profileDialog.foregroundFrame.foreground = null
            }

            // LayerDrawable paints layers in array order, so a cached image shows as a circular
            // bitmap with the stroke ring drawn over it, stretched to the view by FIT_XY.
            cachedImage?.let {
                photo.scaleType = ImageView.ScaleType.FIT_XY
                photo.setImageDrawable(LayerDrawable(
                    arrayOf(
                        CircleBitmapDrawable(it),
                        AppCompatResources.getDrawable(context, R.drawable.caller_photo_stroke)
                    )
                ))
            } ?: run {
                // With no image, the stroke ring is drawn first and the white identity icon on
                // top, centered without upscaling.
                photo.scaleType = ImageView.ScaleType.CENTER_INSIDE
                photo.setImageDrawable(LayerDrawable(
                    arrayOf(
                        AppCompatResources.getDrawable(context, R.drawable.caller_photo_stroke),
                        AppCompatResources.getDrawable(context, R.drawable.ic_identity_white)
                    )
                ))
            }

            // When a key is absent, Bundle.getInt yields 0 and getString yields null, so a missing
            // entry passes those values on.
            networkLogo.setImageResource(data.getInt(PARAM_NETWORK_LOGO))
            personName.text = data.getString(PARAM_PERSON_NAME)
        }

        binding.actionButtons.run {
            wrongProfileButton.text = data.getString(PARAM_WRONG_PROFILE_OR_LOGOUT)
        }

        binding.richDialog.run {
            title.text = data.getString(PARAM_TITLE)
            content.text = data.getString(PARAM_CONTENT)

            positiveButton.text = data.getString(PARAM_POSITIVE_BUTTON_TEXT)
            negativeButton.text = data.getString(PARAM_NEGATIVE_BUTTON_TEXT)

            // The icon stored under the positive-button key goes to the view profile action
            // button, not to the rich dialog's positive button.
            val icon: Int = data.getInt(PARAM_POSITIVE_BUTTON_ICON);
            binding.actionButtons.viewProfileButton.setButtonIcon(icon)
        }

        // setup listeners
        binding.actionButtons.run {
            viewProfileButton.setOnClickListener(this@ViewSwitcherDialogCustomLinearLayout)
            useAsProfilePhotoButton.setOnClickListener(this@ViewSwitcherDialogCustomLinearLayout)
            wrongProfileButton.setOnClickListener(this@ViewSwitcherDialogCustomLinearLayout)
        }

        binding.richDialog.run {
            positiveButton.setOnClickListener(this@ViewSwitcherDialogCustomLinearLayout)
            negativeButton.setOnClickListener(this@ViewSwitcherDialogCustomLinearLayout)
        }

        // Made visible on every call.
        binding.actionButtons.useAsProfilePhotoButton.visibility = View.VISIBLE
    }

    /**
     * Bundle keys read by setData.
     */
    companion object {
        const val PARAM_NETWORK_LOGO: String = "param_network_logo"
        const val PARAM_PERSON_NAME: String = "param_person_name"
        const val PARAM_WRONG_PROFILE_OR_LOGOUT: String = "param_wrong_profile_or_logout"
        const val PARAM_TITLE: String = "param_title"
        const val PARAM_CONTENT: String = "param_content"
        const val PARAM_POSITIVE_BUTTON_TEXT: String = "param_positive_button_text"
        const val PARAM_NEGATIVE_BUTTON_TEXT: String = "param_negative_button_text"
        const val PARAM_POSITIVE_BUTTON_ICON: String = "param_positive_button_icon"
    }
}

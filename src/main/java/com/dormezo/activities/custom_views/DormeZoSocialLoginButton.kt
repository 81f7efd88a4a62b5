/*
 * Builds a clickable social login button from an inflated layout whose logo, avatar and status
 * images are set by callers. setIsLoggedIn picks the status icon and clears the avatar. setAvatar
 * with a bitmap shows it and hides the status icon. So setAvatar after setIsLoggedIn leaves only
 * the avatar shown, while the reverse order wipes the avatar again.
 */
package com.dormezo.activities.custom_views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.FragmentNetworksChooserSocialLoginButtonBinding

class DormeZoSocialLoginButton : LinearLayout {

    /**
     * Inflated with attachToParent false and added by init, so the layout root becomes this
     * LinearLayout's child.
     */
    private val binding = FragmentNetworksChooserSocialLoginButtonBinding.inflate(LayoutInflater.from(context), this, false)

    /**
     * Null until the first setIsLoggedIn call, so that first call always applies the icons, even
     * for false.
     */
    private var isLoggedIn: Boolean? = null

    init {
        isClickable = true
        addView(binding.root)

        binding.avatarImageView.setOval(true)
        // Starts in the logged-out state, showing the add_social icon.
        setIsLoggedIn(false)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    fun setAvatar(bitmap: Bitmap?, enableAnimation: Boolean) {
        if (enableAnimation) {
            binding.avatarImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))
        }
        // With no avatar bitmap, the status icon stays visible so the area is not empty.
        binding.statusImageView.visibility = if (bitmap == null) View.VISIBLE else View.GONE
        binding.avatarImageView.setImageBitmap(bitmap)
    }

    /**
     * Returns true only when the state changed and the views were updated. For example,
     * setIsLoggedIn(true) twice returns true, then false without touching the views.
     */
    fun setIsLoggedIn(isLoggedIn: Boolean): Boolean {
        if (this.isLoggedIn == null || this.isLoggedIn != isLoggedIn) {
            this.isLoggedIn = isLoggedIn
            // Both branches discard any avatar bitmap set earlier by setAvatar.
            if (isLoggedIn) {
                binding.statusImageView.visibility = View.VISIBLE
                binding.statusImageView.setImageResource(R.drawable.signed_in_social)
                binding.avatarImageView.setImageBitmap(null)
            } else {
                binding.statusImageView.visibility = View.VISIBLE
                binding.statusImageView.setImageResource(R.drawable.add_social)
                binding.avatarImageView.setImageBitmap(null)
            }

            return true
        }

        return false
    }

    fun setLogo(@DrawableRes logoResId: Int) {
        binding.logoImageView.setImageResource(logoResId)
    }
}

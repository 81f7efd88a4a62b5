/*
 * Shows a circular caller avatar for a CallerIconState. setCallerIconMode is the entry point: it
 * cancels any earlier Glide load and resets the border, padding and background tint. It then
 * either hands URL states to loadImage or sets a fixed drawable and tint for the indicator states.
 * loadImage sizes the Glide request from the laid-out or measured size, with onMeasure saving the
 * last height as a fallback, and shows a letter avatar while the image loads. A companion cache
 * holds a primary color shared by all instances.
 */
package com.dormezo.ui.contact

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.ViewCallerImageBinding
import unnamed.ContactAvatarColors
import unnamed.ContactPlaceholders
import com.bumptech.glide.request.RequestOptions
import unnamed.LetterAvatarDrawable
import unnamed.dpToPx
import unnamed.setDrawableColor

class CallerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Cached primary color, shared across every instance after the first lookup in
         * defaultColor.
         */
        private var defaultColor: Int? = null

        /**
         * Cancels any pending or finished Glide load into the view through the application
         * context's request manager; a null view is ignored.
         */
        fun clearImage(imageView: ImageView?) {
            if (imageView == null) return
            imageView.context.applicationContext.run {
                Glide.with(this).clear(imageView)
            }
        }

        private fun nameColor(context: Context, name: String): Int {
            return ContactAvatarColors.pickColor(context, name, null)
        }

        private fun defaultColor(context: Context): Int {
            defaultColor?.let {
                return it
            }
            val color = ContextCompat.getColor(context, R.color.colorPrimary)
            defaultColor = color
            return color
        }
    }

    val binding = ViewCallerImageBinding.inflate(LayoutInflater.from(context), this, true)

    var size = 0

    init {
        setBackgroundResource(R.drawable.bg_circle)
    }

    var initialTextSize = context.dpToPx(18).toFloat()

    /**
     * Shows the border ring and recolors its background; mutate keeps the color change from
     * reaching other drawables that share the same state.
     */
    fun applyBorder(borderColor: Int) {
        binding.borderView.visibility = View.VISIBLE
        val background = binding.borderView.background.mutate()
        background.setDrawableColor(borderColor)
    }

    fun loadUrlIcon(url: String, name: String) {
        // An empty name gets the cached primary color instead of a color picked from the name.
        val color = if (name.isNotEmpty()) nameColor(context, name) else defaultColor(context)
        loadImage(url, name, color)
    }

    fun loadUrlWithBorder(url: String, name: String, borderColor: Int) {
        applyBorder(borderColor)
        // The border color also fills the letter placeholder, so the ring and the initials match.
        loadImage(url, name, borderColor)
    }

    fun loadImage(url: String, name: String, borderColor: Int) {
        // Square request size: icon size, icon measured size, own measured size, last measured height, else 160
        val size = binding.iconView.run {
            when {
                width > 0 && height > 0 -> minOf(width, height)
                measuredWidth > 0 && measuredHeight > 0 -> minOf(measuredWidth, measuredHeight)
                this@CallerImageView.measuredWidth > 0 && this@CallerImageView.measuredHeight > 0 ->
                    minOf(this@CallerImageView.measuredWidth, this@CallerImageView.measuredHeight)
                this@CallerImageView.size > 0 -> this@CallerImageView.size
                else -> 160
            }
        }
        // A non-empty name yields a letter avatar placeholder in the given color; an empty name
        // uses the shared fallback options instead.
        val options = RequestOptions()
            .centerCrop()
            .override(size, size)
            .let {
                if (name.isNotEmpty()) it.placeholder(
                    LetterAvatarDrawable(
                        context,
                        name,
                        borderColor,
                        ContextCompat.getColor(context, me.sync.tg.R.color.black_white),
                        circleDrawable = true,
                        textSize = initialTextSize
                    )
                )
                else it.apply(ContactPlaceholders.fallbackOptions(context))
            }

        Glide.with(binding.iconView)
            .load(url)
            .apply(options)
            .into(binding.iconView)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stores the height from the spec so loadImage has a size before layout; for example, a
        // 120 px height spec yields a 120 px request.
        size = MeasureSpec.getSize(heightMeasureSpec)
    }

    fun setCallerIconMode(iconState: CallerIconState, withPadding: Boolean = true) {
        binding.run {
            // Cancelling the old load first keeps a slow request from overwriting the new state
            // when the view is reused.
            clearImage(iconView)
            val padding = if (!withPadding) 0 else context.dpToPx(2)
            borderView.visibility = View.GONE
            iconView.setPadding(padding, padding, padding, padding)
            // This is the view's own circle background; clearing its tint removes an earlier fraud
            // or spam tint, and mutate keeps tint changes off other users of that drawable.
            val drawable = background.mutate()
            drawable.setTintList(null)
            // Indicator icons sit further inside the circle: with padding on, 2 dp plus 5 dp gives
            // 7 dp per side.
            val indicatorImagePadding = padding + context.dpToPx(5)
            when (iconState) {
                is CallerIconState.Url -> loadUrlIcon(iconState.url, iconState.name)
                is CallerIconState.UrlWithBorder -> loadUrlWithBorder(iconState.url, iconState.name, iconState.borderColor)
                is CallerIconState.Fraud -> {
                    iconView.setPadding(indicatorImagePadding, indicatorImagePadding, indicatorImagePadding, indicatorImagePadding)
                    iconView.setImageResource(R.drawable.ic_shiled)
                    drawable.setTint(ContextCompat.getColor(context, R.color.suspectedFraudColor))
                }
                is CallerIconState.Spammer -> {
                    iconView.setPadding(indicatorImagePadding, indicatorImagePadding, indicatorImagePadding, indicatorImagePadding)
                    iconView.setImageResource(R.drawable.ic_shiled)
                    drawable.setTint(ContextCompat.getColor(context, R.color.spamColor))
                }
                is CallerIconState.Unknown -> {
                    iconView.setImageResource(R.drawable.ic_caller_unknown_user)
                }
            }
        }
    }
}

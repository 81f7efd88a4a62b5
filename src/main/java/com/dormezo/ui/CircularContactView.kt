/*
 * Shows a square, circular avatar that holds either an image or a text label, stacked in one
 * FrameLayout. Callers pick what to show through setter methods that build a `Content` value,
 * store it in `content`, and call `applyContent`. `applyContent` hides both children, then hands
 * off to one apply method, which makes the right child visible. The side length `size` is first
 * read from the XML layout attributes and is then updated in `onMeasure`, which also forces the
 * view to be square. Glide loads sources given as `GlideSource`, and a loaded bitmap reaches the
 * caller's callback only when Glide yields a `BitmapDrawable`.
 */
package com.dormezo.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat

import com.dormezo.syncmeapp.R

import com.dormezo.utils.onLoaded

import me.sync.common.asApplication

import unnamed.ActivityUtils
import unnamed.CircularBitmapDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy

// No-op default callbacks for the loaded bitmap
private fun ignoreBitmap(ignore: Bitmap) {}
private fun discardBitmap(discard: Bitmap) {}

class CircularContactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val imageView = AppCompatImageView(context)
    val label = TextView(context)
    /**
     * Assigning this alone changes nothing on screen; the view is updated only when `applyContent`
     * runs.
     */
    var content: Content = Content.None

    /**
     * Side length in pixels, or 0 while unknown; it is set from XML attributes, then from
     * `onMeasure`, and the 20% insets, 45% text size and circle bounds all scale from it.
     */
    private var size = 0

    init {
        initViews()
        readSizeAttributes(attrs)
    }

    /**
     * One variant for each apply path; `bg` is a color int for the circle drawn behind the
     * content.
     */
    sealed class Content {
        data object None : Content()
        data class BitmapContent(val bmp: Bitmap, @ColorInt val bg: Int) : Content()
        data class Text(val value: CharSequence, @ColorInt val bg: Int) : Content()
        data class GlideSource(
            val source: Any,
            @ColorInt val bg: Int,
            val placeholder: Drawable? = null
        ) : Content()

        data class DrawableContent(val drawable: Drawable, val background: Drawable?) : Content()
    }

    /**
     * Both children are hidden first, so only the one the chosen branch shows stays visible.
     * `onLoaded` is used only by the Glide branch.
     */
    fun applyContent(onLoaded: (Bitmap) -> Unit = ::discardBitmap) {
        imageView.visibility = View.INVISIBLE
        label.visibility = View.INVISIBLE

        when (val c = content) {
            is Content.None -> clear()
            is Content.Text -> applyTextContent(c)
            is Content.BitmapContent -> applyBitmapContent(c)
            is Content.GlideSource -> applyGlideContent(c, onLoaded)
            is Content.DrawableContent -> applyDrawableContent(c)
        }
    }

    private fun applyBitmapContent(content: Content.BitmapContent) {
        cancelImageLoad()
        imageView.setImageDrawable(CircularBitmapDrawable(content.bmp))
        // Dropping the background keeps a circle left by earlier content from showing around the
        // bitmap.
        imageView.background = null
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.visibility = View.VISIBLE
    }

    private fun applyDrawableContent(content: Content.DrawableContent) {
        cancelImageLoad()
        val size = size
        val drawable = if (size > 0) {
            // Insets the drawable by 20% of the side on every edge. For example, with size 100 the
            // inset is 20, so the drawable fills the central 60×60. `mutate` keeps the inset
            // drawable from changing state that is shared with other users of the same drawable.
            val inset = (size * 0.2f).toInt()
            InsetDrawable(content.drawable.mutate(), inset, inset, inset, inset)
        } else {
            // The side is still unknown, so the drawable is used without an inset.
            content.drawable
        }
        imageView.setImageDrawable(drawable)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.background = content.background
        imageView.visibility = View.VISIBLE
    }

    private fun applyGlideContent(content: Content.GlideSource, onSuccess: (Bitmap) -> Unit) {
        val act = context as? Activity
        val actClosing = act != null && (ActivityUtils.isFinishing(act) || act.isDestroyed)

        // The load is skipped only when `asApplication()` yields null and the activity is
        // finishing or destroyed, or the image view is not attached. When it is skipped, both
        // children stay invisible.
        if (context.asApplication() == null) {
            if (actClosing || !ViewCompat.isAttachedToWindow(imageView))
                return
        }

        // Falls back through measured sizes to 240, so Glide always gets a positive override size.
        val size = getSize()
        imageView.background = createCircleDrawable(content.bg, size)

        // Sources that are not Int, such as a URL or a Uri, are circle-cropped to fill the view.
        // Int sources, such as the placeholder resource from `setTextAndBackgroundColor`, are
        // padded by 20% and fit inside the colored circle.
        val options = if (content.source !is Int) {
            imageView.setPadding(0, 0, 0, 0)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            RequestOptions()
                .circleCrop()
                .override(size, size)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        } else {
            val inset = (size * 0.2f).toInt()
            imageView.setPadding(inset, inset, inset, inset)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            RequestOptions()
                .override(size, size)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        }

        imageView.visibility = View.VISIBLE

        Glide.with(imageView)
            .load(content.source)
            .onLoaded { drawable -> deliverBitmap(onSuccess, drawable) }
            .placeholder(content.placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(options)
            .into(imageView)
    }

    private fun applyTextContent(content: Content.Text) {
        label.text = content.value
        label.background = createCircleDrawable(content.bg)
        val size = size
        if (size > 0) {
            // The text is 45% of the side; for example, a 100px view gets 45px text. When the size
            // is 0, the earlier text size is kept.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.45f)
        }
        label.visibility = View.VISIBLE
    }

    /**
     * Tries the stored size, then the smaller of this view's measured width and height, then the
     * same for the image view, and finally 240. A view that has not been measured and has no XML
     * size gets 240.
     */
    private fun getSize(): Int {
        var size = size
        if (size > 0) return size
        size = measuredWidth
        if (size > 0 && measuredHeight > 0) return minOf(size, measuredHeight)
        size = imageView.measuredWidth
        if (size > 0 && imageView.measuredHeight > 0) return minOf(size, imageView.measuredHeight)
        return 240
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = MeasureSpec.getSize(widthMeasureSpec)
        var h = MeasureSpec.getSize(heightMeasureSpec)
        // Takes the smaller spec size whatever the spec mode is; for example, 200×150 is measured
        // as exactly 150×150.
        val size = minOf(w, h)

        // The text size and the label's circle are resized only when the side changes, so repeated
        // measure passes do no extra work.
        if (size != this.size) {
            this.size = size
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.45f)
            val labelBg = label.background
            // Only the oval `ShapeDrawable` built by `createCircleDrawable` is resized here; any
            // other background is left alone.
            if (labelBg is ShapeDrawable) {
                labelBg.intrinsicWidth = this.size
                labelBg.intrinsicHeight = this.size
                labelBg.bounds = Rect(0, 0, this.size, this.size)
            }
        }

        w = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        h = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)

        super.onMeasure(w, h)
    }

    private fun initViews() {
        // Both children fill the frame. The label is added second, so it is drawn above the image.
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))

        label.apply {
            gravity = Gravity.CENTER

            isAllCaps = true
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.WHITE)
        }

        imageView.visibility = View.INVISIBLE
        label.visibility = View.INVISIBLE
    }

    private fun createCircleDrawable(@ColorInt color: Int, boundsEdge: Int = this.size): Drawable {
        val shapeDrawable = ShapeDrawable(OvalShape())
        shapeDrawable.paint.color = color
        // A non-positive edge falls back to `size`, which can itself be 0 and give empty bounds.
        val size = if (boundsEdge > 0) boundsEdge else this.size
        shapeDrawable.intrinsicWidth = size
        shapeDrawable.intrinsicHeight = size
        shapeDrawable.bounds = Rect(0, 0, size, size)
        return shapeDrawable
    }

    @SuppressLint("ResourceType")
    private fun readSizeAttributes(attrs: AttributeSet?) {
        val attrsArray = intArrayOf(android.R.attr.layout_width, android.R.attr.layout_height)
        val typedArray = context.obtainStyledAttributes(attrs, attrsArray);

        try {
            // Indexes 0 and 1 follow the order of `attrsArray`. Only explicit positive dimensions
            // for both set `size`, and any exception while reading leaves it at 0.
            val width = typedArray.getDimensionPixelSize(0, 0);
            val height = typedArray.getDimensionPixelSize(1, 0);

            if (width > 0 && height > 0)
                size = minOf(width, height)
        } catch (ignored: Throwable) {
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Resets text, image and both backgrounds, then cancels any pending Glide request so that a
     * late result cannot repaint the view.
     */
    fun clear() {
        label.text = null
        imageView.setImageDrawable(null)
        imageView.background = null
        label.background = null
        // glide
        cancelImageLoad()
    }

    fun cancelImageLoad() {
        try {
            // Exceptions thrown by Glide here are swallowed, so `clear` and the apply methods can
            // always call this.
            Glide.with(this).clear(imageView)
        } catch (ignored: Exception) {
        }
    }

    fun setPaddingToInnerImageView(px: Int) {
        // The next Glide load resets this padding, either to zero or to the 20% inset.
        imageView.setPadding(px, px, px, px)
    }

    fun setTextAndBackgroundColor(
        text: CharSequence?,
        @ColorInt bg: Int,
        placeHolder: Int = R.drawable.ic_person_placeholder
    ) {
        // With null text, the placeholder resource id is loaded through Glide as an Int source,
        // which takes the inset path.
        content = if (text != null)
            Content.Text(text, bg)
        else
            Content.GlideSource(
                placeHolder,
                bg
            )

        applyContent()
    }

    fun setImageUrl(
        url: String?,
        @ColorInt bg: Int
    ) {
        // A null url clears the view.
        content = if (url == null) {
            Content.None
        } else {
            Content.GlideSource(
                url, bg
            )
        }

        applyContent()
    }

    fun setImageUri(
        uri: Uri,
        @ColorInt bg: Int
    ) {
        content = Content.GlideSource(
            uri, bg
        )

        applyContent()
    }

    /**
     * This is the only setter that passes its bitmap callback on to `applyContent`.
     */
    fun setGlideSource(
        source: Any?,
        placeholder: Drawable? = null,
        @ColorInt bg: Int = 0,
        onLoaded: (Bitmap) -> Unit = ::ignoreBitmap
    ) {
        content = when (source) {
            null -> Content.None
            else -> Content.GlideSource(
                source,
                bg,
                placeholder
            )
        }
        applyContent(onLoaded)
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        // The bitmap path ignores the background color, so 0 is passed.
        content = bitmap?.let { Content.BitmapContent(it, 0) } ?: Content.None
        applyContent()
    }

    fun setImageResource(@DrawableRes id: Int, @ColorInt bg: Int) {
        val drawable = AppCompatResources.getDrawable(context, id)

        // A bg of 0 means no circle is drawn behind the drawable; the circle is sized from the
        // current `size`.
        val bgDrawable = if (bg != 0)
            createCircleDrawable(bg)
        else
            null

        content = drawable?.let { Content.DrawableContent(drawable, bgDrawable) } ?: Content.None
        applyContent()
    }

    /**
     * The content is re-applied after the change so that the new color filter shows with it.
     */
    fun setColorFilter(@ColorInt color: Int) {
        imageView.setColorFilter(color)
        applyContent()
    }

    fun setTextColor(@ColorInt color: Int) {
        label.setTextColor(color)
        applyContent()
    }

    fun setElevationIfPossible(px: Float) {
        // Both children get the same elevation, because either one may be the visible child.
        ViewCompat.setElevation(imageView, px)
        ViewCompat.setElevation(label, px)
    }

    /**
     * Clear the current content and set the drawable to the ImageView without ovalizing it.
     */
    fun setImageDrawableNoOval(drawable: Drawable?) {
        content = drawable?.let { Content.DrawableContent(it, null) } ?: Content.None
        applyContent()
    }

    fun setImageDrawableAndBackgroundDrawableNoOval(drawable: Drawable?, background: Drawable?) {
        content = drawable?.let { Content.DrawableContent(drawable, background) } ?: Content.None
        applyContent()
    }

    fun setImageWithBackgroundAndStrokeDrawable(
        @DrawableRes imageDrawableResId: Int,
        strokeWidth: Int,
        @ColorInt strokeColor: Int,
        @ColorInt backgroundColor: Int
    ) {
        val ovalDrawable = GradientDrawable()
        ovalDrawable.shape = GradientDrawable.OVAL
        ovalDrawable.setColor(backgroundColor)
        // A non-positive stroke width leaves the oval without an outline.
        if (strokeWidth > 0) {
            ovalDrawable.setStroke(strokeWidth, strokeColor)
        }

        val imageDrawable = AppCompatResources.getDrawable(context, imageDrawableResId)
        content = imageDrawable?.let { Content.DrawableContent(it, ovalDrawable) } ?: Content.None
        applyContent()
    }

    companion object {
        /**
         * A null drawable or one that is not a bitmap is ignored, and the callback is not called.
         */
        private fun deliverBitmap(cb: (Bitmap) -> Unit, drawable: Drawable?) {
            (drawable as? BitmapDrawable)?.bitmap?.let { bitmap ->
                cb(bitmap)
            }
        }
    }

}

/*
 * Shows up to four images or text tiles as one rounded picture inside an ImageView. The cells live
 * in a layout inflated without a parent. Setters fill those MosaicCellViews, hide the rest, set
 * isViewDirty and invalidate. The next onDraw sees the flag and calls drawContent, which passes
 * that layout and this view's measured size to DimensionUtils2.getBitmapFromView. It then installs
 * the result as a RoundedCornersDrawable. initIfNeeded reads the dividers and default image from
 * the MosaicView styleable.
 */
package com.dormezo.activities.custom_views.mosaic_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.appcompat.widget.AppCompatImageView
import com.dormezo.activities.custom_views.RoundedCornersDrawable
import com.dormezo.syncmeapp.R
import unnamed.DimensionUtils2
import com.dormezo.syncmeapp.databinding.MosaicViewBinding

class MosaicView : AppCompatImageView {

    /**
     * Inflated with no parent and never added to this view, so its cells reach the screen only
     * through the drawable built in drawContent.
     */
    private val binding = MosaicViewBinding.inflate(LayoutInflater.from(context))

    private var roundedCornersRadius = 0f
    private var defaultImage = 0
    /**
     * Guards initIfNeeded so the setup runs once per instance.
     */
    private var isInitialize = false
    /**
     * Bit set of SHOW_DIVIDER_OUTER and SHOW_DIVIDER_INNER, not LinearLayout flags; setShowDivider
     * translates it.
     */
    private var showDivider = 0
    private var verticalDividerDrawable: Drawable? = null
    private var horizontalDividerDrawable: Drawable? = null
    /**
     * @return true if this view has at list one cell content (set by {@link #setCellsContent(ArrayList)} ())}.
     */
    var hasAtLeastOneCellContent = false
        private set
    /**
     * True when cell content or the radius changed since the last drawable was built; onDraw
     * clears it and rebuilds.
     */
    private var isViewDirty = false

    constructor(context: Context) : super(context) {
        initIfNeeded(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initIfNeeded(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initIfNeeded(context, attrs, defStyleAttr)
    }

    @UiThread
    private fun drawContent() {
        // Before the first measure there is no target size, so no drawable is built.
        if (measuredWidth <= 0 || measuredHeight <= 0) return
        if (isInEditMode) {
            setImageBitmap(BitmapFactory.decodeResource(resources, android.R.drawable.sym_def_app_icon))
            return
        }

        // Passes this view's measured width and height as the target size, so the mosaic matches
        // the view.
        val newMosaicBitmap = DimensionUtils2.getBitmapFromView(binding.root, measuredWidth, measuredHeight)

        setImageDrawable(RoundedCornersDrawable(resources, newMosaicBitmap, roundedCornersRadius))
    }

    @UiThread
    private fun resetContent() {
        // Passing null hides each cell and clears both its image and its text. Callers then
        // re-show only the cells they fill.
        binding.firstCellView.setImageBitmap(null)
        binding.secondCellView.setImageBitmap(null)
        binding.fourthCellView.setImageBitmap(null)
        binding.thirdCellView.setImageBitmap(null)

        binding.firstRowLayout.visibility = View.GONE
        binding.secondRowLayout.visibility = View.GONE
        // Marks a rebuild even when nothing is shown afterwards, so the next onDraw replaces the
        // previous drawable.
        isViewDirty = true
        invalidate()
    }

    private fun setHorizontalDividerDrawable(horizontalDividerDrawable: Drawable?) {
        this.horizontalDividerDrawable = horizontalDividerDrawable
        // Both rows share the horizontal drawable; the root gets the vertical one in
        // setVerticalDividerDrawable.
        binding.firstRowLayout.dividerDrawable = horizontalDividerDrawable
        binding.secondRowLayout.dividerDrawable = horizontalDividerDrawable
    }

    private fun setShowDivider(showDivider: Int) {
        this.showDivider = showDivider
        // Example: showDivider 3 (OUTER or INNER) gives MIDDLE, BEGINNING and END; 2 gives MIDDLE
        // only; 0 gives NONE.
        var showDividerFlag = LinearLayout.SHOW_DIVIDER_NONE or (if (showDivider and SHOW_DIVIDER_INNER != 0) LinearLayout.SHOW_DIVIDER_MIDDLE else LinearLayout.SHOW_DIVIDER_NONE) or if (showDivider and SHOW_DIVIDER_OUTER != 0) LinearLayout.SHOW_DIVIDER_BEGINNING or LinearLayout.SHOW_DIVIDER_END else LinearLayout.SHOW_DIVIDER_NONE
        binding.firstRowLayout.showDividers = showDividerFlag
        binding.secondRowLayout.showDividers = showDividerFlag
        // The root takes the same flags, so dividers between the rows follow the same inner and
        // outer choice as those inside them.
        binding.root.showDividers = showDividerFlag

    }

    private fun setVerticalDividerDrawable(verticalDividerDrawable: Drawable?) {
        this.verticalDividerDrawable = verticalDividerDrawable
        binding.root.dividerDrawable = verticalDividerDrawable
    }

    /**
     * Only the first call reads attributes; later calls return at once and ignore their arguments.
     */
    fun initIfNeeded(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (isInitialize) return
        isInitialize = true

        binding.firstCellView.setTextColors(Color.WHITE, -0x1bc9b)
        binding.secondCellView.setTextColors(Color.WHITE, -0xc0360b)
        binding.fourthCellView.setTextColors(Color.WHITE, -0x44cd)
        binding.thirdCellView.setTextColors(Color.WHITE, -0x663400)

        // The radius comes from a dimension resource rather than an attribute;
        // setRoundedCornersRadius is the only other way to change it.
        roundedCornersRadius = resources.getDimension(R.dimen.com_dormezo_default_rounded_corners_radius)

        // Indices 0 to 3 hold the default image, horizontal divider, show-divider mode and
        // vertical divider.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MosaicView, defStyleAttr, 0)
        setVerticalDividerDrawable(typedArray.getDrawable(3))
        setHorizontalDividerDrawable(typedArray.getDrawable(1))
        // A missing attribute means no dividers.
        setShowDivider(typedArray.getInt(2, SHOW_DIVIDER_NONE))
        defaultImage = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        if (!isInEditMode) {
            // Must come after defaultImage is read; otherwise the default image would not be
            // applied at construction.
            resetToDefaultImageIfPossible()
        } else {
            setImageResource(android.R.drawable.sym_def_app_icon)
        }
    }

    @UiThread
    override fun onDraw(canvas: Canvas) {
        if (isInEditMode) {
            super.onDraw(canvas)
            return
        }

        // A dirty pass draws nothing itself; drawContent swaps in a new drawable, which ImageView
        // draws on a later pass.
        if (isViewDirty) {
            isViewDirty = false
            drawContent()
        } else {
            super.onDraw(canvas)
        }
    }

    @UiThread
    fun resetToDefaultImageIfPossible() {
        // A value of 0, the default when the attribute is absent, means there is no default image,
        // so the mosaic is emptied instead.
        if (defaultImage > 0) {
            setImageResource(defaultImage)
        } else {
            resetContent()
        }
    }

    @UiThread
    fun setCellsContent(cellsContent: ArrayList<MosaicCellView.ImageOrText>?) {
        // Empty input falls back to the default image and builds the drawable at once instead of
        // waiting for onDraw. The false written here does not last, because both fallback paths go
        // through resetContent, which sets isViewDirty back to true.
        if (cellsContent.isNullOrEmpty()) {
            hasAtLeastOneCellContent = false
            isViewDirty = false
            resetToDefaultImageIfPossible()
            drawContent()
            return
        }

        hasAtLeastOneCellContent = true
        resetContent()
        // Each case fills cells in list order and re-shows the rows. Cells left out keep the
        // hidden state from resetContent; for example, two items leave the third and fourth cells
        // GONE while both rows show.
        when (cellsContent.size) {
            1 -> {
                binding.firstCellView.setContent(cellsContent[0])
                // Forced visible after setContent, so the cell shows even if its item was empty
                // and setContent hid it.
                binding.firstCellView.visibility = View.VISIBLE
                binding.firstRowLayout.visibility = View.VISIBLE
            }
            2 -> {
                binding.firstCellView.setContent(cellsContent[0])
                binding.secondCellView.setContent(cellsContent[1])
                binding.firstCellView.visibility = View.VISIBLE
                binding.secondCellView.visibility = View.VISIBLE
                binding.firstRowLayout.visibility = View.VISIBLE
                binding.secondRowLayout.visibility = View.VISIBLE
            }
            3 -> {
                binding.firstCellView.setContent(cellsContent[0])
                binding.secondCellView.setContent(cellsContent[1])
                binding.thirdCellView.setContent(cellsContent[2])
                binding.thirdCellView.visibility = View.VISIBLE
                binding.firstCellView.visibility = View.VISIBLE
                binding.secondCellView.visibility = View.VISIBLE
                binding.firstRowLayout.visibility = View.VISIBLE
                binding.secondRowLayout.visibility = View.VISIBLE
            }
            4 -> {
                binding.firstCellView.setContent(cellsContent[0])
                binding.secondCellView.setContent(cellsContent[1])
                binding.thirdCellView.setContent(cellsContent[2])
                binding.fourthCellView.setContent(cellsContent[3])
                binding.fourthCellView.visibility = View.VISIBLE
                binding.thirdCellView.visibility = View.VISIBLE
                binding.firstCellView.visibility = View.VISIBLE
                binding.secondCellView.visibility = View.VISIBLE
                binding.firstRowLayout.visibility = View.VISIBLE
                binding.secondRowLayout.visibility = View.VISIBLE
            }
            else -> {
                // More than four items: only the first four are used and the rest are ignored.
                binding.firstCellView.setContent(cellsContent[0])
                binding.secondCellView.setContent(cellsContent[1])
                binding.thirdCellView.setContent(cellsContent[2])
                binding.fourthCellView.setContent(cellsContent[3])
                binding.fourthCellView.visibility = View.VISIBLE
                binding.thirdCellView.visibility = View.VISIBLE
                binding.firstCellView.visibility = View.VISIBLE
                binding.secondCellView.visibility = View.VISIBLE
                binding.firstRowLayout.visibility = View.VISIBLE
                binding.secondRowLayout.visibility = View.VISIBLE
            }
        }

        // Building the drawable waits for onDraw, where the measured size is checked.
        isViewDirty = true
        invalidate()
    }

    @UiThread
    override fun setImageBitmap(bm: Bitmap?) {
        // In the layout editor, the mosaic is bypassed and ImageView shows the bitmap directly.
        if (isInEditMode) {
            super.setImageBitmap(bm)
            return
        }

        resetContent()
        // A null bitmap leaves every cell empty but still marked dirty, so the next draw rebuilds
        // from the empty layout.
        if (bm == null) return
        // A single bitmap goes into the first cell only; hasAtLeastOneCellContent is left as it
        // was.
        binding.firstCellView.setImageBitmap(bm)
        binding.firstCellView.visibility = View.VISIBLE
        binding.firstRowLayout.visibility = View.VISIBLE
    }

    @UiThread
    override fun setImageResource(@DrawableRes resId: Int) {
        if (isInEditMode) {
            super.setImageResource(resId)
            return
        }

        resetContent()
        // A resId of 0 makes the first cell hide itself, while its row stays visible.
        binding.firstCellView.setImageResource(resId)
        binding.firstCellView.visibility = View.VISIBLE
        binding.firstRowLayout.visibility = View.VISIBLE
    }

    @UiThread
    fun setImages(images: ArrayList<Bitmap>?) {
        if (images.isNullOrEmpty()) {
            setCellsContent(null)
            return
        }

        // Wraps each bitmap so setCellsContent handles it like any other content. Order is kept,
        // so the first bitmap lands in the first cell.
        val imagesContainer = ArrayList<MosaicCellView.ImageOrText>(images.size)
        for (image in images) {
            imagesContainer.add(MosaicCellView.ImageOrText(image))
        }

        setCellsContent(imagesContainer)
    }

    @UiThread
    fun setRoundedCornersRadius(radius: Float) {
        // The new radius is read only in drawContent, so it takes effect through the rebuild
        // scheduled here.
        this.roundedCornersRadius = radius
        isViewDirty = true
        invalidate()
    }

    companion object {
        /**
         * Bit flags for the show-divider attribute; OUTER and INNER can be combined.
         */
        const val SHOW_DIVIDER_NONE = 0x0
        const val SHOW_DIVIDER_OUTER = 0x1
        const val SHOW_DIVIDER_INNER = 0x2
    }
}

/*
 * Keeps an edit text's pixel size as large as will fit its box. A size, text, caps, line-count,
 * typeface or requested-size change runs resizeText. It measures the space inside the compound
 * padding, copies the current paint and binary-searches integer pixel sizes between minTextSize
 * and maxTextSize. Each candidate goes to sizeTester, which lays out the shown text with the copy
 * and compares its bounds with that space. The result is applied through super.setTextSize in
 * pixels, which leaves the requested maximum stored. maxLines mirrors the line settings, with -1
 * meaning no limit.
 */
package com.dormezo.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that shrinks its text size to fit into its bounds. It uses a binary search between the
 * minimal and the maximal text size to find the largest size that fits.
 */
public class AutoResizeEditText extends AppCompatEditText {

    /**
     * Returns a negative value when the text fits at the given size and a positive one when it
     * does not. Zero would end the search at that size.
     */
    public interface SizeTester {
        int testTextSize(int textSize, RectF availableSpace);
    }

    /**
     * Created only at the end of the constructor, so setters called while the superclass
     * constructor runs must not resize; sizingEnabled gates that.
     */
    public final SizeTester sizeTester;
    public final RectF textBounds = new RectF();

    /**
     * Copy of the view's paint, replaced on each resize, so trying sizes on it never changes the
     * displayed text.
     */
    public TextPaint workingPaint;
    /**
     * Upper bound in pixels, taken from the requested size. minTextSize is the lower bound in
     * pixels and is cut to an integer when used.
     */
    public float maxTextSize;
    public float minTextSize;
    /**
     * Field initializers run after the superclass constructor and reset the spacing that
     * setLineSpacing stored during it, so the constructor reads the spacing back.
     */
    public float spacingMultiplier = 1.0f;
    public float spacingAdd = 0.0f;
    /**
     * Width inside the compound padding. resizeText sets it and the tester's layout wraps at it.
     */
    public int availableWidth;
    public int maxLines;
    /**
     * Its initializer resets it to false after the superclass constructor. It turns true only once
     * sizeTester exists.
     */
    public boolean sizingEnabled = false;

    public AutoResizeEditText(Context context) {
        this(context, null);
    }

    public AutoResizeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacingMultiplier = getLineSpacingMultiplier();
        spacingAdd = getLineSpacingExtra();
        // using the minimal recommended font size
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        maxTextSize = getTextSize();

        workingPaint = new TextPaint(getPaint());
        // getMaxLines returns this field, so any count stored by setLines or setMaxLines during
        // the superclass constructor is kept. Zero means none was stored and becomes -1, no limit.
        maxLines = getMaxLines();
        if (maxLines == 0)
            maxLines = -1;
        sizeTester = new SizeTester() {
            public final RectF measuredBounds = new RectF();

            @SuppressWarnings("deprecation")
            @Override
            public int testTextSize(int textSize, RectF availableSpace) {
                getWorkingPaint().setTextSize(textSize);

                String text;
                // Measures the text as displayed, so an all-caps transformation is counted.
                TransformationMethod method = getTransformationMethod();
                if (method != null) {
                    text = method.getTransformation(getText(), AutoResizeEditText.this).toString();
                } else {
                    text = getText().toString();
                }

                if (getMaxLines() == 1) {
                    // For one line, the height is the font spacing and the width is the full
                    // unwrapped text width.
                    measuredBounds.bottom = getWorkingPaint().getFontSpacing();
                    measuredBounds.right = getWorkingPaint().measureText(text);
                } else {
                    // Wraps at the available width with the view's stored line spacing.
                    StaticLayout layout = new StaticLayout(text, getWorkingPaint(), getAvailableWidth(), Layout.Alignment.ALIGN_NORMAL, getSpacingMultiplier(), getSpacingAdd(), true);
                    // Return early if we have more lines
                    if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines()) {
                        return 1;
                    }
                    measuredBounds.bottom = layout.getHeight();
                    int widestLine = -1;
                    // Scans every line's left and right edges to find the widest.
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        if (widestLine < (layout.getLineRight(i) - layout.getLineLeft(i))) {
                            widestLine = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
                        }
                    }
                    measuredBounds.right = widestLine;
                }
                // availableSpace sits at the origin, so after this shift only width and height are
                // compared. RectF.contains is false when availableSpace has no height, and then
                // every size fails.
                measuredBounds.offsetTo(0, 0);
                if (availableSpace.contains(measuredBounds)) {
                    return -1;
                }
                return 1;
            }
        };
        sizingEnabled = true;
    }

    private TextPaint getWorkingPaint() {
        return workingPaint;
    }

    private float getSpacingAdd() {
        return spacingAdd;
    }

    private float getSpacingMultiplier() {
        return spacingMultiplier;
    }

    private int getAvailableWidth() {
        return availableWidth;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    public final void resizeText() {
        if (!sizingEnabled) {
            return;
        }
        // Truncated pixel bound. For example, 12sp at density 2.625 is 31.5 px, so the search
        // starts at 31.
        final int start = (int) minTextSize;
        final int height = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // With no usable width, as before the first layout, nothing is measured and the size stays
        // until a later trigger.
        if (availableWidth <= 0) {
            return;
        }
        // A fresh copy picks up typeface and other paint changes made since the last resize.
        workingPaint = new TextPaint(getPaint());
        textBounds.right = availableWidth;
        textBounds.bottom = height;
        setFittedTextSize(start);
    }

    /**
     * Trace with bounds 10 and 20 where sizes up to 15 fit. 14 fits and lower becomes 15; 17 fails
     * and upper becomes 16; 15 fits and lower becomes 16; 16 fails, so mid and upper become 15 and
     * 15 is returned. If no size fits, mid ends at minTextSize - 1 and the max returns
     * minTextSize. If maxTextSize is not above minTextSize, nothing is tested.
     */
    public final int findLargestFittingSize(int minTextSize, int maxTextSize, SizeTester sizeTester, RectF availableSpace) {
        int lower = minTextSize;
        int upper = maxTextSize - 1;
        int mid = minTextSize;
        while (lower <= upper) {
            mid = (lower + upper) >>> 1;
            int result = sizeTester.testTextSize(mid, availableSpace);
            if (result < 0) {
                // the last best size becomes the previous lower bound
                int previousLower = lower;
                lower = mid + 1;
                // When lower equals upper the old lower is mid itself, so a fit on the last pass
                // keeps mid as the result. On earlier passes the loop goes on and recomputes mid.
                mid = previousLower;
            } else if (result > 0) {
                // A failed size leaves mid one below it, equal to the new upper bound, which is
                // the largest size not yet ruled out.
                upper = --mid;
            } else {
                break;
            }
        }
        return Math.max(mid, minTextSize);
    }

    public final void setFittedTextSize(int minTextSize)
    {
        int textSize = findLargestFittingSize(minTextSize, (int) maxTextSize, sizeTester, textBounds);
        // Calling super skips this class's override, so maxTextSize keeps the requested maximum.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only a real change in width or height starts a new search.
        if (w != oldw || h != oldh) {
            resizeText();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Runs a full search on every text change, each keystroke included.
        resizeText();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);

        resizeText();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);

        // Stored for the tester's layout. No resize runs here, so new spacing takes effect at the
        // next trigger.
        spacingMultiplier = mult;
        spacingAdd = add;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);

        maxLines = lines;
        resizeText();
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);

        maxLines = maxlines;
        resizeText();
    }

    /**
     * Expected in pixels, since it is compared with pixel sizes.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        resizeText();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);

        if (singleLine) {
            // -1 is the no-limit value the tester checks before counting lines.
            maxLines = 1;
        } else {
            maxLines = -1;
        }
        resizeText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context context = getContext();
        Resources r;

        if (context == null)
            r = Resources.getSystem();
        else
            r = context.getResources();

        // The superclass setter is not called, so this only records the ceiling; for example, 20sp
        // at density 2 gives 40 px. The shown size changes only through the search, and system
        // resources stand in when there is no context.
        maxTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());

        resizeText();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);

        // The resize copies the paint afresh, so the new typeface is measured.
        resizeText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();

        maxLines = 1;
        resizeText();
    }

    @Override
    public void setTextSize(float size) {
        // The value is taken in scaled pixels, like TextView, and stored as pixels.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        resizeText();
    }
}

/*
 * Swaps the tab strip's tab labels for single-line, centered AutoResizeTextView instances with a
 * 12-unit minimum text size converted through DisplayUtils.toPx. Because labels size their own
 * text, the inherited text-size setter is turned into a no-op.
 */
package com.dormezo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dormezo.syncmecore.utils.DisplayUtils;

public class PagerSlidingTabStripEx extends PagerSlidingTabStrip {

    public PagerSlidingTabStripEx(Context context) {
        super(context);
    }

    public PagerSlidingTabStripEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStripEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Callers of the base class's text-size setter therefore have no effect on tabs built by
     * getNewTabTextView.
     */
    @Override
    public void setTextSize(int textSizePx) {
        //Ignored: the tab text views resize their text by themselves
    }

    @Override
    protected TextView getNewTabTextView() {
        AutoResizeTextView textView = new AutoResizeTextView(getContext());
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        // The minimum is given in pixels, so the 12-unit value is converted for the current
        // display before being passed on.
        textView.setMinTextSize(DisplayUtils.toPx(getContext(), 12.0F));
        return textView;
    }
}

/*
 * Toolbar whose background drawable's alpha can be faded, but never below a configurable minimum.
 * Both values are kept within 0 to 255, and the current alpha is reapplied whenever a new
 * background drawable is set.
 */
package com.dormezo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class Toolbar extends androidx.appcompat.widget.Toolbar {
    private Drawable mBackgroundDrawable;
    /**
     * Starts fully opaque.
     */
    private int mBackgroundAlpha = 0xff;
    /**
     * With the default minimum of 255, setBackgroundAlpha always ends at 255, so the minimum must
     * be lowered before fading has any effect.
     */
    private int mMinBackgroundAlpha = 0xff;

    {
        // The super constructor may set a background before the fields above are initialized.
        if (mBackgroundDrawable != null) mBackgroundDrawable.setAlpha(mBackgroundAlpha);
    }

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        mBackgroundDrawable = drawable;
        // A new drawable immediately takes the current alpha instead of keeping its own.
        if (mBackgroundDrawable != null) mBackgroundDrawable.setAlpha(mBackgroundAlpha);
        super.setBackgroundDrawable(drawable);
    }

    public void setMinBackgroundAlpha(int minBackgroundAlpha) {
        // Clamped to 0..255. The current alpha is not updated here; the new minimum applies from
        // the next setBackgroundAlpha.
        mMinBackgroundAlpha = Math.min(0xff, Math.max(0x00, minBackgroundAlpha));
    }

    public void setBackgroundAlpha(int backgroundAlpha) {
        // Clamped between the minimum and 255. With a minimum of 0x40, a request of 0x10 gives
        // 0x40 and a request of 300 gives 0xff.
        mBackgroundAlpha = Math.min(0xff, Math.max(backgroundAlpha, mMinBackgroundAlpha));
        if (mBackgroundDrawable != null) mBackgroundDrawable.setAlpha(mBackgroundAlpha);
    }

    public int getMinBackgroundAlpha() {
        return mMinBackgroundAlpha;
    }

    public int getBackgroundAlpha() {
        return mBackgroundAlpha;
    }
}

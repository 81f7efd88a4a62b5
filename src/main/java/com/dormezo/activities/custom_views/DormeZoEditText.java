/*
 * EditText that hands its text styling to a TextViewDecorator and has the decorator update the
 * shadow colour whenever the drawable state changes, for example on focus or press.
 */
package com.dormezo.activities.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dormezo.tools.ui.customViews.TextViewDecorator;

public class DormeZoEditText extends EditText {

    private final TextViewDecorator mDecorator;

    public DormeZoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDecorator = new TextViewDecorator(this, context, attrs, defStyle);
    }

    public DormeZoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDecorator = new TextViewDecorator(this, context, attrs, 0);
    }

    public DormeZoEditText(Context context) {
        super(context);
        mDecorator = new TextViewDecorator(this, context, null, 0);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Null while the superclass constructor runs, which can already change drawable state
        // before the field is assigned.
        if (mDecorator != null)
            mDecorator.updateShadowColor();
    }
}

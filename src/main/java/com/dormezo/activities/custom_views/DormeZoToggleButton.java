/*
 * ToggleButton whose shorter constructors all go through the three-argument one, so a single
 * TextViewDecorator is always made, with defStyle 0 when none is given. The shadow colour is
 * updated on each drawable state change.
 */
package com.dormezo.activities.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.dormezo.tools.ui.customViews.TextViewDecorator;

public class DormeZoToggleButton extends ToggleButton {

    private final TextViewDecorator mDecorator;

    public DormeZoToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DormeZoToggleButton(Context context) {
        this(context, null, 0);
    }

    public DormeZoToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDecorator = new TextViewDecorator(this, context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Guards the calls made from the superclass constructor, before mDecorator is assigned.
        if (mDecorator != null) {
            mDecorator.updateShadowColor();
        }
    }
}

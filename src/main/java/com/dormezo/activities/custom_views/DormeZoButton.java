package com.dormezo.activities.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.dormezo.tools.ui.customViews.TextViewDecorator;

public class DormeZoButton extends Button {

    private final TextViewDecorator mDecorator;

    public DormeZoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // No decorator is made in edit mode, so mDecorator is null there. drawableStateChanged
        // tests for null, since it can also run from the superclass constructor before this is set.
        mDecorator = (isInEditMode()) ? null : new TextViewDecorator(this, context, attrs, defStyle);
    }

    public DormeZoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDecorator = (isInEditMode()) ? null : new TextViewDecorator(this, context, attrs, 0);
    }

    public DormeZoButton(Context context) {
        super(context);
        mDecorator = (!isInEditMode()) ? new TextViewDecorator(this, context, null, 0) : null;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mDecorator != null)
            mDecorator.updateShadowColor();
    }
}

package com.dormezo.tools.ui.customViews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Lets a text view's android:shadowColor be a color state list: the shadow takes the color of the
 * view's current drawable state each time updateShadowColor is called.
 */
public class TextViewDecorator {

    private final TextView mTextView;
    private final ColorStateList mShadowColors;

    public TextViewDecorator(TextView textView, Context context, AttributeSet attrs, int defStyle) {
        mTextView = textView;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.shadowColor}, defStyle, 0);
        mShadowColors = typedArray.getColorStateList(0);
        typedArray.recycle();
        updateShadowColor();
    }

    public void updateShadowColor() {
        if (mShadowColors == null) {
            return;
        }
        int color = mShadowColors.getColorForState(mTextView.getDrawableState(), mShadowColors.getDefaultColor());
        mTextView.setShadowLayer(mTextView.getShadowRadius(), mTextView.getShadowDx(), mTextView.getShadowDy(), color);
    }
}

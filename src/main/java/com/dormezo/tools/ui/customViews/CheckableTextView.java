/*
 * Checked text view whose label follows its checked state, showing an on text or an off text read
 * from the CheckableTextView styleable attributes or set later with setTextOn and setTextOff.
 * setChecked updates the state through the superclass and then writes the matching text; when
 * neither text is set the label is left as it is.
 */
package com.dormezo.tools.ui.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.dormezo.syncmeapp.R;

public class CheckableTextView extends AppCompatCheckedTextView {

    private CharSequence mTextOn;

    private CharSequence mTextOff;

    public CharSequence getTextOff() {
        return mTextOff;
    }

    public CharSequence getTextOn() {
        return mTextOn;
    }


    public CheckableTextView(Context context) {
        this(context, null, 0);
    }

    public CheckableTextView(Context context, AttributeSet attrs) {
        this(context, attrs,  0);
    }

    public CheckableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // If the superclass constructor calls setChecked, it runs before the texts below are read
        // and returns early because both are still null.
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableTextView, defStyleAttr, 0);
        // styleable indices: 1 is the checked text, 0 the unchecked text
        mTextOn = a.getString(1);
        mTextOff = a.getString(0);
        // The TypedArray is handed back for reuse and must not be read after this.
        a.recycle();
    }


    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // If only one text is set, switching to the other state sets the text to null and clears
        // the label.
        if (mTextOn == null && mTextOff == null) {
            return;
        }
        if (checked) {
            super.setText(mTextOn);
        } else {
            super.setText(mTextOff);
        }
    }


    /**
     * Like setTextOn, this takes effect only at the next setChecked call; the label already shown
     * is not changed.
     */
    public void setTextOff(CharSequence mTextOff) {
        this.mTextOff = mTextOff;
    }


    public void setTextOn(CharSequence mTextOn) {
        this.mTextOn = mTextOn;
    }
}

/*
 * A `CheckedTextView` whose text can follow its checked state, using `textOn` and `textOff` read
 * from styled attributes or set later. `setChecked` updates the state and then swaps the text.
 */
package com.dormezo.tools.ui.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

import syncmeapp.dormezo.com.syncmetools.R;

public class DormeZoCheckableTextView extends AppCompatCheckedTextView {

    private CharSequence mTextOn;
    private CharSequence mTextOff;

    public DormeZoCheckableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DormeZoCheckableTextView, defStyleAttr, 0);
        mTextOn = a.getString(R.styleable.DormeZoCheckableTextView_textOn);
        mTextOff = a.getString(R.styleable.DormeZoCheckableTextView_textOff);
        a.recycle();
    }

    public DormeZoCheckableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DormeZoCheckableTextView(Context context) {
        this(context, null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        // When neither text is set, the current text is left alone. When only one is set, the
        // other state shows null, that is empty text; for example, `textOn` "Yes" with no
        // `textOff` clears the text on uncheck.
        if (this.mTextOn != null || this.mTextOff != null) {
            if (checked) {
                super.setText(this.mTextOn);
            } else {
                super.setText(this.mTextOff);
            }
        }
    }

    @SuppressWarnings("unused")
    public void setTextOff(CharSequence textOff) {
        mTextOff = textOff;
    }

    @SuppressWarnings("unused")
    public void setTextOn(CharSequence textOn) {
        mTextOn = textOn;
    }

    @SuppressWarnings("unused")
    public CharSequence getTextOff() {
        return mTextOff;
    }

    @SuppressWarnings("unused")
    public CharSequence getTextOn() {
        return mTextOn;
    }
}

/*
 * ImageView that keeps a checked flag and shows it through the drawable state, so selectors with
 * state_checked pick the checked drawable. The starting value comes from an XML attribute.
 * setChecked refreshes the drawable state and tells an optional listener, but only when the value
 * really changes.
 */
package com.dormezo.activities.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.dormezo.syncmeapp.R;

public class DormeZoCheckableImageView extends ImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean mChecked;
    private OnCheckStateListener mOnCheckStateListener;


    public interface OnCheckStateListener {
        public void onCheckStateChanged(boolean checked);
    }

    public DormeZoCheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute of the styleable, defaulting to false when it is not set
        // in XML.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DormeZoCheckableImageView, 0, 0);
        // The listener is still null here, so the value from XML never triggers a callback.
        setChecked(a.getBoolean(0, false));
        a.recycle();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    public void setOnCheckStateListener(OnCheckStateListener onCheckStateListener){
        mOnCheckStateListener = onCheckStateListener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the value it already has is a no-op, so the listener sees only real changes.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();

            if (mOnCheckStateListener != null){
                mOnCheckStateListener.onCheckStateChanged(checked);
            }
        }
    }
}

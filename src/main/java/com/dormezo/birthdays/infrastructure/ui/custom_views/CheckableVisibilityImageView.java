/*
 * An ImageView whose Checkable state drives its visibility: checked shows it, unchecked removes it
 * from layout. Every checked-state change, from toggle or from outside callers, goes through
 * setChecked, so visibility always follows the flag.
 */
package com.dormezo.birthdays.infrastructure.ui.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckableVisibilityImageView extends ImageView implements Checkable {

    /**
     * Starts false, or true in the editor preview, but the constructors only set the flag, so
     * visibility stays as the layout declared until setChecked first runs.
     */
    private boolean mChecked = false;

    public CheckableVisibilityImageView(Context context) {
        super(context);
        if(isInEditMode()){
            mChecked = true;
        }
    }

    public CheckableVisibilityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(isInEditMode()){
            mChecked = true;
        }
    }

    public CheckableVisibilityImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(isInEditMode()){
            mChecked = true;
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);

    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        setVisibility(mChecked ? VISIBLE : GONE);
    }

}

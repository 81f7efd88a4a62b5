package com.dormezo.activities.custom_views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.utils.CheckableViewHelper;

public class DormeZoCheckableLinearLayout extends LinearLayout implements Checkable {
    private static final String TAG = DormeZoCheckableLinearLayout.class.getCanonicalName();

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean mChecked;
    private Drawable mForeground;

    public DormeZoCheckableLinearLayout(Context context) {
        this(context, null);
    }

    public DormeZoCheckableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DormeZoCheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.DormeZoCheckableLinearLayout, defStyle, 0);
        setForegroundEx(a.getDrawable(0));
        a.recycle();
    }

    public void setForegroundEx(Drawable mForeground) {
        this.mForeground = mForeground;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        //Set the state of the Drawable
        Drawable background = getBackground();

        boolean invalidateNeeded = false;

        int[] drawableState = getDrawableState();

        if (background != null) {
            background.setState(drawableState);
            invalidateNeeded = true;
        }

        if (mForeground != null) {
            mForeground.setState(drawableState);
            invalidateNeeded = true;
        }

        if (invalidateNeeded) {
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mForeground != null) {
            mForeground.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (mForeground != null) {
            final Drawable foreground = mForeground;
            foreground.draw(canvas);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;

        refreshDrawableState();

        CheckableViewHelper.setCheckedState(this, checked);
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.checked = isChecked();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        setChecked(ss.checked);
        requestLayout();
    }

    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && event.getActionMasked() == MotionEvent.ACTION_DOWN && mForeground != null) {
            mForeground.setHotspot(event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    private static class SavedState extends View.BaseSavedState {
        boolean checked;

        /**
         * Constructor called from {@link DormeZoCheckableLinearLayout#onSaveInstanceState()}
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            checked = (Boolean) in.readValue(null);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(checked);
        }

        @Override
        public String toString() {
            return TAG + ".SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " checked=" + checked + "}";
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}

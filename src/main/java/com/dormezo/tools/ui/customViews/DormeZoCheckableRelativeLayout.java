/*
 * A `RelativeLayout` that implements `Checkable`, adds `state_checked` to its drawable state when
 * checked, and draws an optional foreground drawable over its children. The foreground comes from
 * a styled attribute or `setForegroundEx`. `onSizeChanged` keeps it sized to the view,
 * `drawableStateChanged` keeps its state in sync, `dispatchDraw` paints it after the children, and
 * a touch-down gives it a hotspot. `setChecked` stores the flag and refreshes the drawable state,
 * optionally notifying through `CheckableViewHelper`. `SavedState` carries the flag across
 * recreation.
 */
package com.dormezo.tools.ui.customViews;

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
import android.widget.RelativeLayout;

import com.dormezo.syncmecore.utils.CheckableViewHelper;

import syncmeapp.dormezo.com.syncmetools.R;

public class DormeZoCheckableRelativeLayout extends RelativeLayout implements Checkable {

    /**
     * Merged into the drawable state only while checked, so selectors can react to
     * `state_checked`.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    private boolean mChecked;
    private static final String TAG = DormeZoCheckableRelativeLayout.class.getCanonicalName();

    private Drawable mForeground;

    public DormeZoCheckableRelativeLayout(Context context) {
        this(context, null);
    }

    public DormeZoCheckableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DormeZoCheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // `attrs` may be null when built through the shorter constructors; the drawable is then
        // null and no foreground is drawn.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DormeZoCheckableRelativeLayout, defStyleAttr, 0);
        setForegroundEx(a.getDrawable(R.styleable.DormeZoCheckableRelativeLayout_foreground));
        a.recycle();
    }

    @SuppressWarnings({"unused", "deprecation"})
    public void setForegroundEx(Drawable drawable) {
        mForeground = drawable;
        if (mForeground != null) {
            // Called from the constructor, width and height are still 0, so the bounds start empty
            // until `onSizeChanged` sets the real size.
            mForeground.setBounds(0, 0, getWidth(), getHeight());
        }
        invalidate();
    }

    @SuppressWarnings({"unused", "deprecation"})
    public Drawable getForegroundEx() {
        return mForeground;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so `mergeDrawableStates` has room for `state_checked`;
        // without the +1 the merge could run past the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @SuppressLint("NewApi")
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Collects whether either drawable changed, so the view is invalidated once rather than
        // per drawable.
        boolean needsInvalidate = false;

        final Drawable background = getBackground();
        if (background != null) {
            final int[] myDrawableState = getDrawableState();
            // Set the state of the Drawable
            background.setState(myDrawableState);

            needsInvalidate = true;
        }

        // The drawable's state has changed
        if (mForeground != null) {
            final int[] myDrawableState = getDrawableState();

            // Set the state of the Drawable
            mForeground.setState(myDrawableState);

            needsInvalidate = true;
        }

        if (needsInvalidate) {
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
        // Drawing after `super.dispatchDraw` puts the foreground on top of every child.
        super.dispatchDraw(canvas);
        if (mForeground != null) {
            mForeground.draw(canvas);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The `Checkable` entry point always notifies; use the two-argument form to change state
        // silently, for example when binding data.
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean notifyListeners) {
        mChecked = checked;
        // Rebuilds the drawable state through `onCreateDrawableState` and `drawableStateChanged`,
        // so the background and foreground repaint with or without `state_checked`.
        refreshDrawableState();

        if (notifyListeners) CheckableViewHelper.setCheckedState(this, checked);
    }

    @Override
    public void toggle() {
        // Goes through `setChecked(boolean)`, so a toggle always notifies listeners.
        setChecked(!mChecked);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Force our ancestor class to save its state
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.checked = isChecked();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the `SavedState` built by `onSaveInstanceState`; any other `Parcelable` throws
        // `ClassCastException`.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        // Restoring uses the notifying `setChecked`, so listeners also hear the restored value.
        setChecked(ss.checked);
        requestLayout();
    }

    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // `setHotspot` exists from API 21. Setting it only on `ACTION_DOWN` starts a ripple
        // foreground from the touch point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && event.getActionMasked() == MotionEvent.ACTION_DOWN && mForeground != null) {
            mForeground.setHotspot(event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    static private class SavedState extends View.BaseSavedState {

        boolean checked;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads the `Boolean` written by `writeValue` and unboxes it; it must stay in the same
            // order as `writeToParcel`, after the super state.
            checked = (boolean) in.readValue(null);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(checked);
        }

        @Override
        public String toString() {
            return TAG + ".SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " checked=" + checked + "}";
        }

        /**
         * Required by `Parcelable` so the framework can rebuild `SavedState` from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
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

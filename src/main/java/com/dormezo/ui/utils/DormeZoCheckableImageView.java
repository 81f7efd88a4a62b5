/*
 * An image view that keeps a checked flag and shows it as the platform state_checked drawable
 * state, so state-list drawables can change with it. The flag's starting value is read from the
 * view's styled attribute at index 0 when it is inflated, and defaults to false. setChecked and
 * toggle change the flag and then refresh the drawable state, which calls back into
 * onCreateDrawableState. The flag is also reported to accessibility services as checkable and
 * checked.
 */
package com.dormezo.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import com.dormezo.syncmeapp.R;

public class DormeZoCheckableImageView extends AppCompatImageView implements Checkable {

	public static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	public boolean checked;

	public DormeZoCheckableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The TypedArray must be recycled after the read, which the constructor does right after
		// setChecked.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_dormezo_DormeZoCheckableImageView, 0, 0);
		setChecked(a.getBoolean(0, false));
		a.recycle();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is asked for so that state_checked can be merged into the returned array
		// without running past its end.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setCheckable(true);
		info.setChecked(checked);
	}

	@Override
	public void setChecked(boolean newChecked) {
		// Returning early when the value is unchanged skips a needless drawable refresh.
		if (checked == newChecked) {
			return;
		}

		checked = newChecked;

		refreshDrawableState();
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	public void setOnCheckStateListener(OnCheckStateListener onCheckStateListener)
	{
		//TODO implement
	}

	public interface OnCheckStateListener
	{

	}
}

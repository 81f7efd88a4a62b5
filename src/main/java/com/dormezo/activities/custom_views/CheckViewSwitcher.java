/*
 * A FrameLayout that switches between an unchecked face, made of its own children, and a checked
 * face, a centered image over an optional background drawable. Every state change goes through
 * setChecked(checked, animate, sendNotifications). That method cancels running animators, updates
 * mIsChecked and notifies the listener. It then swaps faces at once, or turns the view edge-on
 * about the Y axis, swaps faces there and turns it back. mAllAnimators tracks the animators in
 * flight so a later change can cancel them, and runOnAnimationEnd chains each second half to the
 * first half's uncancelled end.
 */
package com.dormezo.activities.custom_views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

import unnamed.AnimatorListenerAdapter2;

public class CheckViewSwitcher extends FrameLayout implements Checkable {

	/**
	 * Logical state; it changes at once in setChecked, even while the flip is still showing the
	 * old face.
	 */
	private boolean mIsChecked = false;
	private final ImageView mCheckedImageView;
	private Drawable mCheckedBackgroundDrawable;
	/**
	 * Animators currently in flight, so setChecked can cancel a half-finished flip before starting
	 * another.
	 */
	private final Set<Animator> mAllAnimators = new HashSet<>();
	private long mAnimationDuration;
	private OnCheckedChangeListener mCheckedChangeListener;

	public CheckViewSwitcher(Context context) {
		this(context, null);
	}

	public CheckViewSwitcher(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckViewSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Default length of a whole flip; each half-turn takes half of it.
		mAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

		// The checked image shares the container's attrs and style; setCheckedVisibilityOnChildren
		// treats every other child as the unchecked face.
		mCheckedImageView = new ImageView(context, attrs, defStyle);
		mCheckedImageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Hidden at start because the view begins unchecked.
		mCheckedImageView.setVisibility(View.GONE);
		addView(mCheckedImageView);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
		mCheckedChangeListener = checkedChangeListener;
	}

	public void setCheckedStateBackground(Drawable backgroundDrawable) {
		mCheckedBackgroundDrawable = backgroundDrawable;
		// Shown at once only when already checked; otherwise it appears on the next switch to
		// checked.
		if (mIsChecked) {
			setBackground(mCheckedBackgroundDrawable);
		}
	}

	public void setCheckedStateImageResId(int resId) {
		mCheckedImageView.setImageResource(resId);
	}

	public void setAnimationDuration(long animationDuration) {
		// Zero or negative values fall back to the platform short animation time.
		mAnimationDuration = (animationDuration <= 0 ? getResources().getInteger(android.R.integer.config_shortAnimTime) : animationDuration);
	}

	public void setEnableToggleOnClicking(boolean enable) {
		if (!enable) {
			setOnClickListener(null);
		} else {
			// Clicks animate and notify the listener, whereas the Checkable toggle() does not
			// notify.
			setOnClickListener(v -> toggle(true, true));
		}
	}

	public void setChecked(boolean checked, boolean animate, boolean sendNotifications) {
		// Setting the current state does nothing: no animator is cancelled and no listener fires.
		if (mIsChecked == checked)
			return;

		// Cancelling reaches onAnimationCancel in runOnAnimationEnd, which drops that listener so
		// the cancelled flip's second half never starts.
		for (Animator anim : mAllAnimators) {
			anim.cancel();
		}
		mAllAnimators.clear();

		if (mIsChecked && !checked) {
			//animate (checked - > unchecked)
			mIsChecked = false;

			// The listener learns the new state before any animation runs.
			if (sendNotifications && mCheckedChangeListener != null)
				mCheckedChangeListener.onCheckedChanged(this, false);

			if (!animate) {
				setCheckedVisibilityOnChildren(false);
				setBackground(null);
			} else {
				// An animated uncheck first shows the old checked face, which then turns away.
				setCheckedVisibilityOnChildren(true);
				setBackground(mCheckedBackgroundDrawable);

				// First half: 0 to 90 degrees, ending edge-on, where the face swap can't be seen.
				ObjectAnimator rotate90Animator = ObjectAnimator.ofFloat(this, View.ROTATION_Y, 0, 90).setDuration(mAnimationDuration / 2);
				mAllAnimators.add(rotate90Animator);

				runOnAnimationEnd(rotate90Animator, () -> {
					mAllAnimators.remove(rotate90Animator);

					setCheckedVisibilityOnChildren(false);
					setBackground(null);

					// Starting at -90 makes the new face turn in from the opposite edge; with a
					// 400 ms duration, each half lasts 200 ms.
					ObjectAnimator rotate180Animator = ObjectAnimator.ofFloat(this, View.ROTATION_Y, -90, 0).setDuration(mAnimationDuration / 2);
					mAllAnimators.add(rotate180Animator);
					rotate180Animator.start();
				});

				rotate90Animator.start();
			}

		} else if (!mIsChecked && checked) {
			//animate (unchecked -> checked)
			mIsChecked = true;

			if (sendNotifications && mCheckedChangeListener != null)
				mCheckedChangeListener.onCheckedChanged(this, true);

			if (!animate) {
				setCheckedVisibilityOnChildren(true);
				setBackground(mCheckedBackgroundDrawable);
			} else {
				// The unchecked face stays visible for the first half-turn.
				setCheckedVisibilityOnChildren(false);
				setBackground(null);

				ObjectAnimator rotate90Animator = ObjectAnimator.ofFloat(this, View.ROTATION_Y, 0, 90).setDuration(mAnimationDuration / 2);
				mAllAnimators.add(rotate90Animator);

				runOnAnimationEnd(rotate90Animator, () -> {
					mAllAnimators.remove(rotate90Animator);
					setCheckedVisibilityOnChildren(true);
					setBackground(mCheckedBackgroundDrawable);

					// The image scales up from zero while the view turns back, so the check mark
					// grows in during the second half.
					AnimatorSet mFrontInAnimatorSet = new AnimatorSet();
					mFrontInAnimatorSet.setDuration(mAnimationDuration / 2);
					mFrontInAnimatorSet.playTogether(
							ObjectAnimator.ofFloat(mCheckedImageView, View.SCALE_X, 0f, 1f),
							ObjectAnimator.ofFloat(mCheckedImageView, View.SCALE_Y, 0f, 1f),
							ObjectAnimator.ofFloat(this, View.ROTATION_Y, -90, 0)
					);
					mAllAnimators.add(mFrontInAnimatorSet);
					mFrontInAnimatorSet.start();
				});

				rotate90Animator.start();
			}
		}
	}

	/**
	 * Runs runnable only on a natural end; both callbacks remove the listener, so it acts at most
	 * once.
	 */
	private void runOnAnimationEnd(ObjectAnimator animator, Runnable runnable) {
		animator.addListener(new AnimatorListenerAdapter2() {
			@Override
			public void onAnimationEnd(@NonNull Animator animation) {
				animator.removeListener(this);
				runnable.run();
			}

			@Override
			public void onAnimationCancel(@NonNull Animator animation) {
				animator.removeListener(this);
			}
		});
	}

	private void setCheckedVisibilityOnChildren(boolean isChecked) {
		final int childCount = getChildCount();

		// Each call sets both faces, so either face can be hidden or shown whatever the previous
		// state was.
		mCheckedImageView.setVisibility(isChecked ? VISIBLE : GONE);

		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child != mCheckedImageView) {
				// INVISIBLE rather than GONE keeps the unchecked children's layout space, so the
				// view doesn't resize when checked.
				child.setVisibility(isChecked ? INVISIBLE : VISIBLE);
			}
		}
	}

	public void toggle(boolean animate, boolean sendNotifications) {
		setChecked(!mIsChecked, animate, sendNotifications);
	}

	@Override
	public void toggle() {
		// Animates without notifying the listener, as does setChecked(boolean).
		toggle(true, false);
	}

	@Override
	public boolean isChecked() {
		return mIsChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		setChecked(checked, true, false);
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(CheckViewSwitcher checkableView, boolean isChecked);
	}
}

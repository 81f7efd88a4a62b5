/*
 * Shows a cycling series of texts. setText with an array shows the first entry and, when there are
 * more than one, arms a Runnable that advances a wrapping index, shows the next text and reposts
 * itself after the stored interval. Starting and stopping go through one check, run on attach, on
 * visibility changes and for each new array with several entries. That check keeps the cycle alive
 * only while the view is attached, visible and not in the layout editor, and detaching always
 * stops it.
 */
package com.dormezo.tools.ui.customViews.dormezo_textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.security.InvalidParameterException;

import unnamed.CollectionUtils;

public class DormeZoSwitchingTextView extends DormeZoTextView {

    /**
     * Index of the text now shown. Each new array resets it to 0.
     */
    private int mTextIndex = 0;
    private CharSequence[] mTextsToSwitch = null;
    private boolean mIsSwitchingBetweenTexts = false;
    private long mMsToSwitchBetweenTexts;
    /**
     * Each run moves one step, so with three texts the index goes 0, 1, 2 and back to 0. It does
     * not repost once switching is stopped or fewer than two texts are held, which ends the cycle.
     */
    private final Runnable mTextSwitchingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTextsToSwitch != null && mTextsToSwitch.length > 1 && mIsSwitchingBetweenTexts) {
                mTextIndex++;
                if (mTextIndex >= mTextsToSwitch.length) {
                    mTextIndex = 0;
                }
                setText(mTextsToSwitch[mTextIndex]);
                postDelayed(this, mMsToSwitchBetweenTexts);
            }
        }
    };

    public DormeZoSwitchingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DormeZoSwitchingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DormeZoSwitchingTextView(Context context) {
        this(context, null, 0);
    }

    private void startOrStopSwitchingBetweenTextsIfNeeded() {
        // All three must hold, so a view that is attached but GONE or INVISIBLE stops switching.
        boolean shouldSwitch = !isInEditMode() && isAttachedToWindow() && getVisibility() == View.VISIBLE;

        if (mIsSwitchingBetweenTexts) {
            if (shouldSwitch) {
                // Already running and still allowed, so return rather than queue a second copy of
                // the callback.
                return;
            }
            mIsSwitchingBetweenTexts = false;
            removeCallbacks(mTextSwitchingRunnable);
        } else {
            if (!shouldSwitch) {
                removeCallbacks(mTextSwitchingRunnable);
                return;
            }
            mIsSwitchingBetweenTexts = true;
            // The first switch waits a full interval, since the first text is already on screen.
            postDelayed(mTextSwitchingRunnable, mMsToSwitchBetweenTexts);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startOrStopSwitchingBetweenTextsIfNeeded();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops whatever the visibility, so nothing stays queued on a detached view.
        mIsSwitchingBetweenTexts = false;
        removeCallbacks(mTextSwitchingRunnable);
    }

    /**
     * Sets text array to switch between it
     *
     * @param textsToSwitch        Array of texts to switch between them
     * @param msToSwitchBetweenTexts Wait time between texts being shown
     */
    public void setText(CharSequence[] textsToSwitch, long msToSwitchBetweenTexts) {
        // A negative interval is rejected before any state changes. Zero is allowed and reposts
        // with no delay.
        if (msToSwitchBetweenTexts < 0) {
            throw new InvalidParameterException("cannot switch between texts with <0 time between them");
        }

        mTextsToSwitch = textsToSwitch;
        mTextIndex = 0;
        mMsToSwitchBetweenTexts = msToSwitchBetweenTexts;

        // A null or empty array clears the text and cancels any running cycle.
        if (CollectionUtils.isArrayNullOrEmpty(textsToSwitch)) {
            setText(null);
            mIsSwitchingBetweenTexts = false;
            removeCallbacks(mTextSwitchingRunnable);
        } else {
            setText(textsToSwitch[0]);
            // A single text needs no cycling, so any pending switch is cancelled.
            if (textsToSwitch.length == 1) {
                mIsSwitchingBetweenTexts = false;
                removeCallbacks(mTextSwitchingRunnable);
            } else if (!isInEditMode()) {
                startOrStopSwitchingBetweenTextsIfNeeded();
            }
        }
    }

    public void setText(int textsArrayResId, long msToSwitchBetweenTexts) {
        // Resolves a string-array resource and passes it on with the same interval.
        setText(getContext().getResources().getStringArray(textsArrayResId), msToSwitchBetweenTexts);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Reruns the shared check, so hiding the view pauses switching and showing it resumes.
        startOrStopSwitchingBetweenTextsIfNeeded();
    }
}

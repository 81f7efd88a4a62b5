/*
 * Hides a view by sliding it down by its own height while fading it out, and shows it by sliding
 * it back while fading it in, both over 200 ms. mHidden and mAnimating let hideView act only on a
 * shown, idle view and showView only on a hidden, idle one, so repeated calls during an animation
 * are ignored. Both flags are updated by a listener on the translation animator: mAnimating is set
 * when it starts, cleared when it ends, and then the hidden state flips.
 */
package com.dormezo.birthdays.ui.fragments.greetingcards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewHider {
    /**
     * Changes only when a slide animation ends, not when hideView or showView is called.
     */
    boolean mHidden= false;
    boolean mAnimating= false;

    private static final int ANIMATION_DURATION= 200;

    public void hideView(final View view) {
        if (!isHidden() && !isAnimating()) { // view not hidden
            // Example: a 120 px tall view ends 120 px below its laid-out position, using the
            // height at the moment of the call.
            ObjectAnimator objectAnimator = createTranslateYAnimator(view, 0, view.getHeight());
            addOnAnimationEndAction(objectAnimator, new Runnable() {
                @Override
                public void run() {
                    mHidden= true;
                }
            });

            ObjectAnimator alphaObjectAnimator = createFadeAnimation(view, 1f, 0f);

            combineAndPlay(objectAnimator, alphaObjectAnimator);
        }
    }

    private ObjectAnimator createFadeAnimation(final View view, final float from, final float to) {
        return ObjectAnimator.ofFloat(view, "alpha", from, to).setDuration(ANIMATION_DURATION);
    }

    private void combineAndPlay(final ObjectAnimator objectAnimator, final ObjectAnimator alphaObjectAnimator) {
        AnimatorSet set = new AnimatorSet();
        // Both animators share the same duration, so slide and fade finish together.
        set.playTogether(alphaObjectAnimator,objectAnimator);
        set.start();
    }

    public void showView(final View view) {
        if (isHidden() && !isAnimating()) { // view already hidden
            // Slides back from the current height to the laid-out position.
            ObjectAnimator objectAnimator = createTranslateYAnimator(view, view.getHeight(), 0);
            addOnAnimationEndAction(objectAnimator, new Runnable() {
                @Override
                public void run() {
                    mHidden= false;
                }
            });

            ObjectAnimator alphaObjectAnimator = createFadeAnimation(view, 0f, 1f);

            combineAndPlay(objectAnimator, alphaObjectAnimator);
        }
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public ObjectAnimator createTranslateYAnimator(final View view, final int from, final int to) {
        ObjectAnimator objectAnimator= ObjectAnimator.ofFloat(view, "translationY", from, to).setDuration(ANIMATION_DURATION);
        return objectAnimator;
    }

    /**
     * Attached only to the translation animator, so that animator alone drives mAnimating and
     * mHidden.
     */
    public void addOnAnimationEndAction(final ObjectAnimator objectAnimator, final Runnable runnable) {
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                mAnimating= true;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                mAnimating= false;
                // mAnimating is cleared before the action runs, so the new hidden state and the
                // idle state hold together.
                runnable.run();
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }
        });
    }
}

/*
 * Small static helpers for Android view animation. The fade helpers drive a view's alpha with
 * ObjectAnimator and manage its visibility around the animation. The layout-controller factories
 * build staggered fade-plus-slide entrances for the children of a ViewGroup. The color helpers
 * interpolate a background color on a view or an ActionBar, frame by frame.
 */
package com.dormezo.tools;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import unnamed.DimensionUtils2;

public class DormeZoAnimationUtils {
    /**
     * Default fade length, in milliseconds.
     */
    private static final int FADE_DURATION = 600;

    public static final void fadeInView(View view) {
        fadeInView(view, FADE_DURATION);
    }

    public static final void fadeInView(View view, int duration) {
        // Making the view visible first is needed; otherwise a GONE or INVISIBLE view would
        // animate its alpha without ever being seen.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).setDuration(duration);
        fade.start();
    }

    public static final void fadeOutView(final View view, int duration, final int finalVisibility) {
        // Visibility is forced to VISIBLE so the fade can be seen even if the view was hidden, and
        // the final visibility is only applied at the end.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).setDuration(duration);
        fade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // An ObjectAnimator also calls onAnimationEnd after a cancel, so the final
                // visibility is still applied if the fade is cut short.
                view.setVisibility(finalVisibility);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        fade.start();
    }

    public static final void fadeOutView(View view, final int finalVisibility) {
        fadeOutView(view, FADE_DURATION, finalVisibility);
    }

    /**
     * Each child slides in from one full width to its left while fading in over 150 ms.
     */
    public static final LayoutAnimationController createFadinSlideFromLeftLayoutAnimationController() {
        //--fade in and slide from left view layout animator
        AnimationSet set = new AnimationSet(true);

        Animation animationFade = new AlphaAnimation(0.0f, 1.0f);
        animationFade.setDuration(150);
        set.addAnimation(animationFade);

        Animation animFlyInFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animFlyInFromLeft.setDuration(150);
        set.addAnimation(animFlyInFromLeft);
        // The 0.4 delay is a fraction of the 150 ms animation, so each child starts 60 ms after
        // the previous one.
        return new LayoutAnimationController(set, .4f);
    }

    public static final LayoutAnimationController createFadeInFromBottomLayoutAnimationController() {
        //--fade in and slide from bottom view layout animator
        AnimationSet set = new AnimationSet(true);

        Animation animationFade = new AlphaAnimation(0.0f, 1.0f);
        animationFade.setDuration(150);
        set.addAnimation(animationFade);

        // The y offset starts at one full own height below the final position, so each child rises
        // into place.
        Animation animFlyInFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animFlyInFromLeft.setDuration(150);
        set.addAnimation(animFlyInFromLeft);
        LayoutAnimationController controller = new LayoutAnimationController(set, .4f);
        // In reverse order the last child animates first, so the stagger runs from the bottom of
        // the list upward.
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        return controller;
    }

    public static final LayoutAnimationController createFadeInFromTopLayoutAnimationController() {
        //--fade in and slide from top view layout animator
        AnimationSet set = new AnimationSet(true);

        Animation animationFade = new AlphaAnimation(0.0f, 1.0f);
        animationFade.setDuration(150);
        set.addAnimation(animationFade);

        // A y offset of -1 starts each child one own height above its place, so it drops down into
        // position.
        Animation animFlyInFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animFlyInFromLeft.setDuration(150);
        set.addAnimation(animFlyInFromLeft);
        LayoutAnimationController controller = new LayoutAnimationController(set, .4f);
        // In normal order the first child leads, so the stagger runs top to bottom.
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * This is the same fade and left slide as the layout controller, but returned as a plain set
     * for use on a single view.
     */
    public static AnimationSet createFadeInFromLeftAnimation() {
        //--fade in and slide from left view animation
        AnimationSet set = new AnimationSet(true);

        Animation animationFade = new AlphaAnimation(0.0f, 1.0f);
        animationFade.setDuration(150);
        set.addAnimation(animationFade);

        Animation animFlyInFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animFlyInFromLeft.setDuration(150);
        set.addAnimation(animFlyInFromLeft);
        return set;
    }

    public static void animateBetweenColors(final View view, final int colorFrom, final int colorTo, int duration) {
        // ArgbEvaluator blends each color channel separately, which gives a smooth hue change
        // rather than a jump through unrelated integer values.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // One drawable is created per animation and recoloured on every frame, so no new
            // drawable is allocated per frame.
            ColorDrawable colorDrawable = new ColorDrawable(colorFrom);

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                colorDrawable.setColor((Integer) animator.getAnimatedValue());
                DimensionUtils2.setViewBackground(view, colorDrawable);
            }
        });
        // A negative duration keeps ValueAnimator's default length, 300 ms.
        if (duration >= 0) {
            colorAnimation.setDuration(duration);
        }
        colorAnimation.start();
    }

    public static void animateBetweenColors(final ActionBar bar, final int colorFrom, final int colorTo, int duration) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            ColorDrawable colorDrawable = new ColorDrawable(colorFrom);

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                colorDrawable.setColor((Integer) animator.getAnimatedValue());
                // The same drawable is set again on each frame so the bar picks up its new color.
                bar.setBackgroundDrawable(colorDrawable);
            }
        });
        if (duration >= 0) {
            colorAnimation.setDuration(duration);
        }
        colorAnimation.start();
    }
}

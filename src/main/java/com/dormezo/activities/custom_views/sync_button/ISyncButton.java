/*
 * Contract for an animated sync button: start and stop its animation, report background bitmap
 * size, deliver single or double taps, and remove inner animations and views.
 */
package com.dormezo.activities.custom_views.sync_button;

public interface ISyncButton {
    public interface ISyncButtonTapListener {
        public void onSingleTap();

        public void onDoubleTap();
    }

    public int getBackgroundBitmapSize();

    public boolean isAnimating();

    public void stopAnimation(boolean immediate);

    public void startAnimation();

    public void setSyncButtonTapListener(ISyncButtonTapListener syncButtonTapListener);

    public void removeInnerAnimationAndViews();

}

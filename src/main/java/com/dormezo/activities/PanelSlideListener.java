package com.dormezo.activities;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Darkens the welcome screen as its panel slides up; the dark layer is shown only while the panel
 * is open, so a tap on it can close the panel.
 */
class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {
    private final WelcomeActivity activity;

    PanelSlideListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        activity.darkLayer.setAlpha(slideOffset);
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        activity.darkLayer.setVisibility(newState == SlidingUpPanelLayout.PanelState.COLLAPSED ? View.GONE : View.VISIBLE);
    }
}

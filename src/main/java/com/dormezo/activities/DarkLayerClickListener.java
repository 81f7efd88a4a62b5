package com.dormezo.activities;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * A tap on the dark layer closes the welcome screen's panel.
 */
class DarkLayerClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;

    DarkLayerClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}

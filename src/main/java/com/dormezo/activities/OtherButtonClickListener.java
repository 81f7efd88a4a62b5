package com.dormezo.activities;

import android.view.View;

import com.dormezo.activities.welcome.NetworkButtonStyle;
import com.dormezo.entities.network_entity.NetworkType;

/**
 * Signs in with the welcome screen's third network; the button takes that network's background
 * when clicked. It has no progress view, so only the disabled buttons show the sign-in.
 */
class OtherButtonClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;
    private final NetworkButtonStyle style;
    private final NetworkType networkType;

    OtherButtonClickListener(WelcomeActivity activity, NetworkButtonStyle style, NetworkType networkType) {
        this.activity = activity;
        this.style = style;
        this.networkType = networkType;
    }

    @Override
    public void onClick(View v) {
        v.setBackgroundResource(style.getBackgroundRes());
        MainButtonClickListener.login(activity, networkType, null);
    }
}

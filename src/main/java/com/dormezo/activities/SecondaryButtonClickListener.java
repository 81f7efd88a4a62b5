package com.dormezo.activities;

import android.widget.ViewSwitcher;

import com.dormezo.entities.network_entity.NetworkType;

/**
 * Signs in with the welcome screen's secondary network, as the main button does with its own.
 */
class SecondaryButtonClickListener extends MainButtonClickListener {

    SecondaryButtonClickListener(WelcomeActivity activity, NetworkType networkType) {
        super(activity, networkType);
    }

    @Override
    ViewSwitcher getSwitcher() {
        return activity.secondarySwitcher;
    }
}

package com.dormezo.activities;

import android.view.View;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;

import com.dormezo.entities.network_entity.NetworkType;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.SMSNManager;

import unnamed.SocialNetworkManagers;

/**
 * Signs in with the welcome screen's main network. While signing in, the button's switcher shows
 * its progress view and all buttons are disabled; a sign-in that makes the network active shows the
 * account-created dialog, any other outcome gives the buttons back.
 */
class MainButtonClickListener implements View.OnClickListener {
    /** The sign-in screens answer with this code, which WelcomeActivity hands to the Facebook session. */
    private static final int LOGIN_REQUEST_CODE = 64206;

    final WelcomeActivity activity;
    final NetworkType networkType;

    MainButtonClickListener(WelcomeActivity activity, NetworkType networkType) {
        this.activity = activity;
        this.networkType = networkType;
    }

    ViewSwitcher getSwitcher() {
        return activity.mainSwitcher;
    }

    @Override
    public void onClick(View v) {
        login(activity, networkType, getSwitcher());
    }

    static void login(final WelcomeActivity activity, NetworkType networkType, @Nullable final ViewSwitcher switcher) {
        SocialNetworkType socialNetworkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(networkType.getNetworkTypeStr());
        final SMSNManager<?, ?, ?> manager = socialNetworkType == null ? null : SocialNetworkManagers.INSTANCE.getManager(socialNetworkType);
        if (manager == null) {
            return;
        }
        final boolean addedAccountBefore = !SocialNetworkManagers.INSTANCE.getActiveManagers().isEmpty();

        activity.applyState(WelcomeActivity.LoginState.LOGIN);
        if (switcher != null) {
            switcher.showNext();
        }
        new Thread(() -> {
            manager.loginAndWait(activity, LOGIN_REQUEST_CODE);
            activity.runOnUiThread(() -> {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (switcher != null) {
                    switcher.showPrevious();
                }
                activity.applyState(WelcomeActivity.LoginState.IDLE);
                if (manager.isActive()) {
                    activity.showWelcomeDialog(addedAccountBefore);
                }
            });
        }, "welcome-login").start();
    }
}

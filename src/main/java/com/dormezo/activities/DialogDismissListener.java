package com.dormezo.activities;

import android.content.DialogInterface;

/**
 * Closes the welcome screen once its account-created dialog is dismissed.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final WelcomeActivity activity;

    DialogDismissListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}

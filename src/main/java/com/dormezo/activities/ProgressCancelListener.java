package com.dormezo.activities;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the activity when its loading dialog is cancelled with the back key.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private final Activity activity;

    ProgressCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

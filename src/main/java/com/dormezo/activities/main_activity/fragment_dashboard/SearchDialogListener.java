package com.dormezo.activities.main_activity.fragment_dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.dormezo.activities.SplashActivity;
import com.dormezo.syncmeapp.R;

import unnamed.DialogListener;

/**
 * Search needs a registered user: the dialog shown instead of the search asks to register, and its yes opens the
 * registration (through the app's start).
 */
class SearchDialogListener extends DialogListener {

    private final DashboardFragment fragment;

    SearchDialogListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    Dialog createDialog(Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.fragment_dashboard__search_needs_registration)
                .setPositiveButton(R.string.dialog_option_yes, (d, which) -> onPositivePressed(d))
                .setNegativeButton(R.string.dialog_option_cancel, null)
                .create();
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onPositivePressed(DialogInterface dialog) {
        if (fragment.isAdded()) {
            fragment.startActivity(new Intent(fragment.requireContext(), SplashActivity.class));
        }
    }
}

package com.dormezo.dialogs;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.dormezo.syncmeapp.R;

/**
 * The confirmation shown once the welcome screen's sign-in has created the account.
 */
public final class ConfirmationDialogs {
    private ConfirmationDialogs() {
    }

    public interface Callback {
        void onConfirmed();
    }

    /** OK calls the callback, when one is given, and closes the dialog. */
    public static Dialog create(Context context, @Nullable final Callback callback) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_confirmation__account_created_title)
                .setMessage(R.string.dialog_confirmation__account_created_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        callback.onConfirmed();
                    }
                })
                .create();
    }
}

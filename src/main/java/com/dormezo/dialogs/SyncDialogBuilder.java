package com.dormezo.dialogs;

import android.app.Activity;
import android.content.res.ColorStateList;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/** Sets up a {@link SyncDialog} step by step; each step returns the dialog, ready to show. */
public class SyncDialogBuilder extends SyncDialog {

    public SyncDialogBuilder(Activity activity) {
        super(activity);
    }

    public SyncDialogBuilder setIcon(@DrawableRes int icon) {
        titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        return this;
    }

    public SyncDialogBuilder setColor(@ColorRes int color) {
        positiveButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), color)));
        return this;
    }

    public SyncDialogBuilder setOnPositiveListener(OnPositiveListener listener) {
        positiveButton.setOnClickListener(v -> listener.onPositive(this));
        return this;
    }

    public SyncDialogBuilder setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(dialog -> listener.onCancel(this));
        return this;
    }

    public SyncDialogBuilder setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(dialog -> {
            if (!isClosing()) listener.onDismiss(this);
        });
        return this;
    }

    public SyncDialogBuilder setTitle(String title) {
        titleTextView.setText(title);
        return this;
    }

    public SyncDialogBuilder setDescription(String description) {
        descriptionTextView.setText(description);
        return this;
    }

    public SyncDialogBuilder setCancelButtonText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public SyncDialogBuilder setPositiveButtonText(String text) {
        positiveButton.setText(text);
        return this;
    }
}

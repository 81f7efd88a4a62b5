package com.dormezo.syncmecore.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

import unnamed.DialogListener;

public abstract class DialogFragmentEx extends DialogFragment {
    private boolean dismissed = false;

    private DialogListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener and dismissed flag across activity recreation;
        // onDestroyView depends on this.
        setRetainInstance(true);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Set before notifying, and whether or not a listener exists.
        dismissed = true;
        // The listener is told only while the fragment is attached to an activity.
        if (listener != null && isAdded()) {
            listener.onDismiss(dialogInterface);
        }
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     * @return this fragment
     */
    public DialogFragmentEx setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * @return if dismissed.
     */
    public boolean isDismissed2() {
        return dismissed;
    }

    @Override
    public void onDestroyView() {
        // Clear the dismiss message so a retained dialog is not dismissed along with the view
        if ((getDialog() != null) && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Notify positive pressed.
     *
     * @param dialogInterface the dialog interface
     */
    protected void notifyPositivePressed(@Nullable DialogInterface dialogInterface) {
        // With no listener set, the press is dropped.
        if (listener != null)
            listener.onPositivePressed(dialogInterface);
    }

    /**
     * Show dialog.
     *
     * @param activity the activity
     * @param TAG      the tag
     */
    public void showDialog(Activity activity, String TAG) {
        show(activity.getFragmentManager(), TAG);
    }

}

package com.dormezo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dormezo.syncmeapp.R;

/**
 * A confirmation dialog of a network: its logo and colour, a title, a description, a positive and a
 * cancel button. The positive button hands the dialog to its listener, which closes it; cancel, back
 * and a touch outside cancel it; any other dismissal reaches the dismiss listener.
 */
public class SyncDialog extends Dialog {

    public interface OnPositiveListener {
        void onPositive(SyncDialog dialog);
    }

    public interface OnCancelListener {
        void onCancel(SyncDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(SyncDialog dialog);
    }

    protected final TextView titleTextView;
    protected final TextView descriptionTextView;
    protected final Button positiveButton;
    protected final Button cancelButton;
    private boolean closing;

    public SyncDialog(Activity activity) {
        super(activity, R.style.BounceDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.logout_dialog_confirm);
        titleTextView = findViewById(R.id.titleTextView);
        descriptionTextView = findViewById(R.id.descriptionTextView);
        positiveButton = findViewById(R.id.okButton);
        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(v -> cancel());
    }

    /** Dismisses the dialog after a choice, without telling the dismiss listener. */
    public void close() {
        closing = true;
        if (isShowing()) dismiss();
    }

    protected boolean isClosing() {
        return closing;
    }
}

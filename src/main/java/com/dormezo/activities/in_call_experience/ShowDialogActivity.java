package com.dormezo.activities.in_call_experience;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dormezo.dialogs.ConfirmationDialogs;
import com.dormezo.infrastracture.activity.BaseActivity;

/**
 * Transparent activity that only hosts a dialog, e.g. the unblock confirmation for a phone number.
 */
public class ShowDialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //just for the sake of the activity to have something in it
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundResource(android.R.color.transparent);
        setContentView(rootLayout);

        // The switch needs a non-null type, so callers must always put this extra. Unhandled types
        // leave only the empty transparent screen.
        DialogType croppedType = (DialogType) getIntent().getSerializableExtra("extra_sialog_type");
        switch (croppedType) {
            case UNBLOCK_CALLER:
                showUnblockDialog(getIntent().getStringExtra("extra_phone_number"));
                break;
            default:
                break;
        }
    }

    /**
     * The number is handed to the confirm listener as given.
     */
    private void showUnblockDialog(String unblockedPhoneNumber) {
        final AlertDialog unblockDialog = ConfirmationDialogs.createUnblockDialog(this, new UnblockConfirmListener(this, unblockedPhoneNumber));
        unblockDialog.setOnDismissListener(new DismissListener(this));
        unblockDialog.show();
    }

    public enum DialogType {
        UNBLOCK_CALLER
    }
}

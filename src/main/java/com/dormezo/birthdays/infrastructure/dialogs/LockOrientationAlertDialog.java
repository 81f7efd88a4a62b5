/*
 * Alert dialog that holds the host activity's screen orientation fixed while it is visible. Each
 * constructor casts the IActivity to Activity for the platform dialog and records it with a random
 * id. show locks orientation under that id before displaying the dialog, and dismiss unlocks it
 * with the same id after closing.
 */
package com.dormezo.birthdays.infrastructure.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dormezo.birthdays.infrastructure.interfaces.IActivity;

import java.util.Random;

public class LockOrientationAlertDialog extends AlertDialog {
    private IActivity mActivity;
    private int mId;

    public LockOrientationAlertDialog(IActivity context) {
        super((Activity)context);
        doConstructionLogic(context);
    }

    public LockOrientationAlertDialog(IActivity context, int theme) {
        super((Activity)context, theme);
        doConstructionLogic(context);
    }

    public LockOrientationAlertDialog(IActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super((Activity)context, cancelable, cancelListener);
        doConstructionLogic(context);
    }

    @Override
    public void show() {
        mActivity.lockOrientation(mId);
        super.show();
    }

    private void doConstructionLogic(IActivity activity) {
        mActivity = activity;
        // The id is what the activity compares on unlock, so only the component that set the
        // current lock can clear it.
        mId = new Random().nextInt();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mActivity.unlockOrientation(mId);
    }
}

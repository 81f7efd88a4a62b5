package unnamed;

import android.content.DialogInterface;

/**
 * Told of a dialog fragment's button presses and of its dismissal (see BaseDialogFragment); every
 * callback does nothing unless a listener overrides it.
 */
public abstract class DialogListener {

    public void onPositivePressed(DialogInterface dialog) {
    }

    public void onNegativePressed(DialogInterface dialog) {
    }

    public void onCancelPressed(DialogInterface dialog) {
    }

    public void onDismiss(DialogInterface dialog) {
    }
}

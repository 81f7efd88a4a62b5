package com.dormezo.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import com.dormezo.syncmeapp.R

/**
 * A dialog in the BounceDialog style that shows the given view. A content view that is a
 * [BounceDialogListener] is told which dialog holds it.
 */
class BounceDialog(activity: Activity, contentView: View) : Dialog(activity, R.style.BounceDialog) {

    interface BounceDialogListener {
        fun onBounceDialog(bounceDialog: BounceDialog)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
        (contentView as? BounceDialogListener)?.onBounceDialog(this)
    }

    /** Dismisses the dialog if it is still showing. */
    fun closeDialog() {
        if (isShowing) dismiss()
    }
}

/*
 * Handles the positive button of the block dialog. It reads the block fragment's askToMarkAsSpam
 * choice and publishes it to the fragment's blocked-state LiveData. It then blocks the contact
 * when the choice is true and unblocks it otherwise.
 */
package com.dormezo.activities.after_call.fragments.standard

import android.content.DialogInterface
import unnamed.AfterCallBlockFragment
import unnamed.DialogListener

class BlockDialogListener(
  private val afterCallBlockFragment: AfterCallBlockFragment,
  private val fragment: StandardStyleAfterCallFragment,
) : DialogListener() {

  override fun onPositivePressed(dialog: DialogInterface) {
    val newValue = afterCallBlockFragment.askToMarkAsSpam
    fragment.isContactBlockedLiveData().value = newValue

    if (newValue) {
      fragment.handleBlockContact()
    } else {
      fragment.handleUnblockContact()
    }
  }
}

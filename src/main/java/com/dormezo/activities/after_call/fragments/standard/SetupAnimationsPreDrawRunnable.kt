/*
 * Fades the fragment's bottom layout to full opacity and slides it to zero vertical offset.
 */
package com.dormezo.activities.after_call.fragments.standard

import android.view.View

class SetupAnimationsPreDrawRunnable(private val view: View, private val fragment: StandardStyleAfterCallFragment) : Runnable {
  override fun run() {
    fragment.binding.bottomLayout.animate().alpha(1f).translationY(0f).start()
  }
}

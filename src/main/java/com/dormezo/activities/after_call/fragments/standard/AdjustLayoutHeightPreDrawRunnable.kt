/*
 * Keeps the fragment's bottom layout within the screen height by hiding optional sections in
 * order: first the send-message section, then the social-networks section, each with its
 * measurement view. It stops as soon as the running height fits.
 */
package com.dormezo.activities.after_call.fragments.standard

import android.view.View
import androidx.core.view.isGone

class AdjustLayoutHeightPreDrawRunnable(
  private val view: View,
  private val fragment: StandardStyleAfterCallFragment,
) : Runnable {

  override fun run() {
    val screenHeight = fragment.resources.displayMetrics.heightPixels
    var layoutHeight = fragment.binding.bottomLayout.height
    // Hide optional sections one by one until the layout fits on the screen
    listOf(
      fragment.binding.sendMessageSectionHeightMeasurementView to fragment.binding.sendMessageGroup,
      fragment.binding.profilesSectionHeightMeasurementView to fragment.binding.socialNetworksGroup,
    ).forEach { (measurementView, group) ->

      if (layoutHeight <= screenHeight) return

      // Sections whose measurement view has zero height, or whose group is already gone, are
      // skipped and subtract nothing.
      if (measurementView.height != 0 && group.visibility != View.GONE) {
        group.visibility = View.GONE
        measurementView.isGone = true

        // For example, a screen of 1800 and a layout of 2100 with a 200 message section leave
        // 1900, so the profiles section is checked next.
        layoutHeight -= measurementView.height
      }
    }
  }
}

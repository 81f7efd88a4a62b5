/*
 * Refreshes the fragment's last-call text and reposts itself on the fragment's handler every 60
 * seconds, stopping once the activity is finishing.
 */
package com.dormezo.activities.after_call.fragments.standard

import unnamed.ActivityUtils

class LastCallTextRefreshRunnable(private val fragment: StandardStyleAfterCallFragment) : Runnable {

  override fun run() {
    if (!ActivityUtils.isActivityFinishing(fragment.activity)) {
      fragment.updateLastCallText()
      fragment.handler.postDelayed(this, 1000 * 60L)
    }
  }
}

/*
 * Returns an ImageSwitcher's current child cast to ImageView, throwing otherwise.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.widget.ImageSwitcher
import android.widget.ImageView

fun ImageSwitcher.currentImageView(): ImageView = this.currentView as ImageView

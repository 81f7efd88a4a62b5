package com.dormezo.syncmecore.utils

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

object DisplayUtils {

    /** Enables or disables [view] and every view inside it. */
    @JvmStatic
    fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) setViewEnabled(view.getChildAt(i), enabled)
        }
    }

    /** Runs [action] when [item] is clicked, consuming the click. */
    @JvmStatic
    fun setOnMenuItemClickListener(item: MenuItem, action: Runnable) {
        item.setOnMenuItemClickListener {
            action.run()
            true
        }
    }
}

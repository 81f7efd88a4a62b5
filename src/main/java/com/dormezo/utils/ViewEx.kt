package com.dormezo.utils

import android.os.SystemClock
import android.view.View

private const val DEBOUNCE_CLICK_INTERVAL_MS = 500L

/**
 * A click listener that drops the clicks coming within DEBOUNCE_CLICK_INTERVAL_MS of the last one
 * it let through, so a double tap acts once.
 */
fun View.setDebounceClickListener(onClick: (View) -> Unit) {
    var lastClickTime = -DEBOUNCE_CLICK_INTERVAL_MS
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= DEBOUNCE_CLICK_INTERVAL_MS) {
            lastClickTime = now
            onClick(view)
        }
    }
}

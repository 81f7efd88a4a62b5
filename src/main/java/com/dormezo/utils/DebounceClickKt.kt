package com.dormezo.utils

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores taps arriving within [intervalMs] of the last one it handled, so
 * a double tap runs the action once.
 */
fun View.setDebounceClickListener(intervalMs: Long = 600L, onClick: (View) -> Unit) {
    var lastClickAt = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickAt >= intervalMs) {
            lastClickAt = now
            onClick(view)
        }
    }
}

/**
 * A lazy value for objects used on one thread only (views, bindings): no synchronization.
 */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

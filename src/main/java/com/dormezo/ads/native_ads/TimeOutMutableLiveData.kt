/*
 * Calls onTimeOut after this live data has been left without observers for timeOutInMs. Every
 * observer add or removal re-checks the timer, so the count starts only when the last observer
 * goes away and stops when one returns. An instance that never had an observer never starts
 * counting.
 */
package com.dormezo.ads.native_ads

import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

abstract class TimeOutMutableLiveData<T> : MutableLiveData<T> {

    constructor(value: T) : super(value)

    constructor() : super()

    private val handler = Handler(Looper.getMainLooper())
    private var isTimerEnabled = false
    /**
     * The flag is cleared first so that a later removal can start a new count, and observers are
     * checked once more when the delay ends.
     */
    private val timeoutRunnable = Runnable {
        isTimerEnabled = false
        if (!hasObservers())
            onTimeOut()
    }

    @UiThread
    private fun resetTimerIfNeeded() {
        when {
            // Example: with timeOutInMs 5000, removing the last observer posts the runnable, and
            // observing again 2000 ms later cancels it, so onTimeOut is not called.
            isTimerEnabled && hasObservers() -> {
                //observers exist, no need to count
                isTimerEnabled = false
                handler.removeCallbacks(timeoutRunnable)
            }
            isTimerEnabled.not() && hasObservers().not() -> {
                //no observers, start counting
                isTimerEnabled = true
                handler.postDelayed(timeoutRunnable, timeOutInMs)
            }
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
        resetTimerIfNeeded()
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(observer)
        resetTimerIfNeeded()
    }

    override fun removeObserver(observer: Observer<in T>) {
        super.removeObserver(observer)
        resetTimerIfNeeded()
    }

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        resetTimerIfNeeded()
    }

    abstract val timeOutInMs: Long

    @UiThread
    abstract fun onTimeOut()
}

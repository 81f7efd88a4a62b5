/*
 * A MutableLiveData that calls onTimeOut once it has gone timeOutInMs with no observers, but only
 * while the subclass enables it. Every observer add or remove calls resetTimerIfNeeded, which
 * cancels a pending timeout when observers exist and starts one when none remain. The countdown is
 * posted to a main-looper Handler, and every method is meant for the main thread.
 */
package com.dormezo.ads

import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

abstract class TimeOutMutableLiveData<T>: MutableLiveData<T> {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True while timeoutRunnable is posted; this stops resetTimerIfNeeded from posting it a second
     * time.
     */
    private var isTimerEnabled = false

    private val timeoutRunnable = object : Runnable {

        @UiThread
        override fun run() {
            isTimerEnabled = false

            // Rechecked at fire time, so the callback does not run if an observer is attached by
            // then.
            if (!hasObservers()) {
                onTimeOut()
            }
        }
    }

    @get:UiThread
    abstract val timeOutInMs : Long

    @UiThread
    abstract fun shouldEnableAutoTimeOut() : Boolean

    @UiThread
    abstract fun onTimeOut()

    @UiThread
    private fun resetTimerIfNeeded() {
        // When disabled, any pending countdown is cancelled as well.
        if(!shouldEnableAutoTimeOut()) {
            forceStopTimer()
            return
        }
        when {
            // Other combinations change nothing, so a running countdown keeps its original
            // deadline.
            isTimerEnabled && hasObservers() -> {
                isTimerEnabled = false
                handler.removeCallbacks(timeoutRunnable)
            }

            !isTimerEnabled && !hasObservers() -> {
                isTimerEnabled = true
                handler.postDelayed(timeoutRunnable, timeOutInMs)
            }
        }
    }

    @UiThread
    fun forceResetTimerIfNeeded() {
        if(hasObservers()) {
            isTimerEnabled = false
            handler.removeCallbacks(timeoutRunnable)
        } else {
            isTimerEnabled = true
            handler.removeCallbacks(timeoutRunnable)
            handler.postDelayed(timeoutRunnable, timeOutInMs)
        }
    }

    @UiThread
    fun forceStopTimer() {
        isTimerEnabled = false
        handler.removeCallbacks(timeoutRunnable)
    }

    @UiThread
    constructor() : super()

    @UiThread
    constructor(value: T) : super(value)

    @UiThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
        // Called after super so hasObservers already counts the new observer.
        resetTimerIfNeeded()
    }

    @UiThread
    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(observer)
        resetTimerIfNeeded()
    }

    @UiThread
    override fun removeObserver(observer: Observer<in T>) {
        super.removeObserver(observer)
        // Called after super so hasObservers reflects the removal.
        resetTimerIfNeeded()
    }

    @UiThread
    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        resetTimerIfNeeded()
    }
}

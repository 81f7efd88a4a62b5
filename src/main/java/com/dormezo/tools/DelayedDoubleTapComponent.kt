/*
 * Tells a first tap from a follow-up tap on the main thread: a first tap runs actionOne and posts
 * actionOnTimeOut three seconds later, and a tap inside that window runs actionTwo without
 * cancelling the timeout.
 */
package com.dormezo.tools

import android.os.Handler
import android.os.Looper
import kotlin.jvm.JvmField

class DelayedDoubleTapComponent(
    @JvmField var actionOne: Runnable?,
    @JvmField var actionTwo: Runnable?,
    @JvmField val actionOnTimeOut: Runnable?) {

    private val handler = Handler(Looper.getMainLooper())
    private var tapTimeStamp:Long = 0
    private var previousActionOnTimeOut: Runnable? = null

    fun onTap() {
        val currentTimeStamp=System.currentTimeMillis()

        // tapTimeStamp starts at 0, so the first tap always counts as a first tap; for example,
        // taps at t and t+1200 ms run actionOne, then actionTwo.
        if (currentTimeStamp==0L || (currentTimeStamp - tapTimeStamp > DOUBLE_BACK_TAP_TIME_INTERVAL)) {
            tapTimeStamp = currentTimeStamp
            actionOne?.run()

            // A timeout already posted is cancelled, so only the newest first tap's timeout fires.
            previousActionOnTimeOut?.let {
                handler.removeCallbacks(it)
            }
            actionOnTimeOut?.let {
                previousActionOnTimeOut = it
                handler.postDelayed(it, DOUBLE_BACK_TAP_TIME_INTERVAL)
            }

        } else if (currentTimeStamp - tapTimeStamp < DOUBLE_BACK_TAP_TIME_INTERVAL) {
            actionTwo?.run()
        }
    }

    companion object {
        private const val DOUBLE_BACK_TAP_TIME_INTERVAL = 3000L //3 seconds
    }

}

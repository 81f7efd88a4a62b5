/*
 * Shows a full-screen activity locked to the device's natural orientation and hides system UI
 * whenever it has focus. onCreate compares the current orientation with the natural one. On a
 * mismatch it sets needToChangeOrientation, which skips listener setup and UI hiding there, in
 * onWindowFocusChanged and in all of onStop. Otherwise onStop uses the start time, the focus state
 * and the restart flag to either close, dispatching a close event, or relaunch itself with
 * EXTRA_RESTARTED_SELF.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.dormezo.caller_id.EventTypes
import com.dormezo.syncmecore.d.a_2
import com.dormezo.syncmecore.d.b_2
import com.dormezo.utils.ScreenHelper

class FullScreenCallerIdActivity : AppCompatActivity() {
    /**
     * True only when this instance was launched by the relaunch in onStop, so its next stop takes
     * the closing branch instead of relaunching again.
     */
    private var hasRestartedSelf: Boolean = false
    private var needToChangeOrientation: Boolean = false
    private var onStartTime: Long = Long.MIN_VALUE
    /**
     * Holds the last window focus state, which onStop reads to tell whether the activity was left
     * while unfocused.
     */
    private var gotFocus: Boolean = true

    private val eventHandler = b_2.a
    private val onOnCloseFullScreenDuringCallListener = object : b_2.b_3 {
        override fun onEventDispatched(it: a_2) {
            finish()
        }
    }

    companion object {
        const val EXTRA_RESTARTED_SELF = "EXTRA_RESTARTED_SELF"
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        gotFocus = true
        hasRestartedSelf = intent.getBooleanExtra(EXTRA_RESTARTED_SELF, false)

        val isInPortraitModeFirstly = ScreenHelper.isInPortraitMode(this)
        val screenNaturalOrientation = ScreenHelper.getScreenNaturalOrientation(this)
        requestedOrientation = if (screenNaturalOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        super.onCreate(savedInstanceState)

        // For example, a natural-portrait device held in landscape gives false != true, so the
        // flag is set and nothing else is set up here.
        if (isInPortraitModeFirstly != (screenNaturalOrientation == Configuration.ORIENTATION_PORTRAIT)) {
            needToChangeOrientation = true
        } else {
            eventHandler.a(onOnCloseFullScreenDuringCallListener, EventTypes.CLOSE_FULL_SCREEN_DURING_CALL)
            FullScreenCallerIdUtils.hideSystemUI(this)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        gotFocus = hasFocus
        if (hasFocus && !needToChangeOrientation) {
            FullScreenCallerIdUtils.hideSystemUI(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        eventHandler.a(onOnCloseFullScreenDuringCallListener)
    }

    override fun onStart() {
        super.onStart()
        onStartTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        val onStopTime = System.currentTimeMillis()

        if (needToChangeOrientation) {
            return
        }

        // Close only if already restarted once, or if stopped late while unfocused; otherwise bring itself back
        if (hasRestartedSelf || (onStopTime - onStartTime > 500) && !gotFocus) {
            eventHandler.a(onOnCloseFullScreenDuringCallListener)
            Events.OnCloseFullScreenDuringCall().dispatch()
            if(!com.dormezo.syncmecore.j.a_2.b(this)){
                finish()
            }
        } else if (!com.dormezo.syncmecore.j.a_2.b(this)) {
            startActivity(Intent(this, FullScreenCallerIdActivity::class.java).putExtra(EXTRA_RESTARTED_SELF, true))
        }
    }
}

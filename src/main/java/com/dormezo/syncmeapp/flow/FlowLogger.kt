package com.dormezo.syncmeapp.flow

import com.dormezo.utils.Debug

/** Logs the steps a call's flow goes through, with the number it is about. */
object FlowLogger {
    enum class Step {
        SHOWING_MISSED_CALL_ACTIVITY
    }

    @JvmStatic
    fun log(step: Step, phoneNumber: String?) = Debug.Log.v("FlowLogger", "$step $phoneNumber")
}

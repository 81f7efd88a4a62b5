/*
 * Maps the stored integer for the during-call placement to a Gravity value.
 */
package com.dormezo.caller_id

import android.view.Gravity
import kotlin.jvm.JvmField

enum class DuringCallPosition(@JvmField val value: Int, @JvmField val gravity: Int) {

    TOP(1, Gravity.TOP), CENTER(2, Gravity.CENTER), BOTTOM(3, Gravity.BOTTOM);

    companion object {
        /**
         * Unknown values, such as 0 or 4, fall back to CENTER.
         */
        fun getGravity(value: Int): Int {
            for (item in entries) {
                if (item.value == value) {
                    return item.gravity
                }
            }
            return Gravity.CENTER
        }
    }

}

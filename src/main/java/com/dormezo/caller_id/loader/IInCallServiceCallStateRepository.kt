/*
 * Keeps call state from added and removed calls, exposing active call IDs and a cellular-call
 * check.
 */
package com.dormezo.caller_id.loader

import android.telecom.Call

interface IInCallServiceCallStateRepository {
    fun onCallAdded(call: Call)
    fun onCallRemoved(call: Call)
    fun activeCallIds(): List<String>
    fun isAnyCellularCallActive(): Boolean
}

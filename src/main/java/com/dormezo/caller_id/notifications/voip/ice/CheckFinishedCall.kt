/*
 * Runs the manager's finished-call check for the given phone number and call inside
 * withMainContext, from a suspending caller.
 */
package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.utils.withMainContext

import me.sync.notifications.data.CallContext

internal suspend fun BaseVoipICEManager.checkFinishedCall(phoneToCheck: String, call: CallContext) {
    withMainContext {
        checkFinishedCallOnMain(phoneToCheck, call)
    }
}

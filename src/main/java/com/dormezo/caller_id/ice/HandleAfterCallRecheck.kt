/*
 * Waits briefly, then lets the after-call step run only if neither the original number's call nor
 * any other cellular call is still active, logging each skip.
 */
package com.dormezo.caller_id.ice

import com.dormezo.caller_id.loader.isSameActive
import me.sync.notifications.data.SbnPerson
import kotlinx.coroutines.delay

/**
 * After a short delay, re-checks if an active cellular call still exists and proceeds
 * to handle after-call only if it's safe.
 */
internal suspend fun BaseICEManager.recheckAfterCall(
    originalPhoneNumber: String?,
    handler: ICEContactStateHandler,
    sbnPerson: SbnPerson,
    phoneNumber: String
) {
    // Cancelling the coroutine during this 250 ms wait ends the check before any call state is
    // read.
    delay(250)

    // A null originalPhoneNumber skips this same-number test, leaving only the any-cellular-call
    // check.
    if (originalPhoneNumber != null &&
        inCallServiceCallStateRepository.isSameActive(originalPhoneNumber)
    ) {
        BaseICEManager.log("handleAfterCall: skip showing AfterCall because the same cellular call is still active (after re-check)")
        return
    }

    val stillActiveCellCall = inCallServiceCallStateRepository.isAnyCellularCallActive()
    BaseICEManager.log("handleAfterCall: re-check after delay, isAnyCellularCallActive=$stillActiveCellCall, originalPhoneNumber=$originalPhoneNumber")

    if (!stillActiveCellCall) {
        proceedHandleAfterCall(handler, sbnPerson, phoneNumber)
    } else {
        BaseICEManager.log("handleAfterCall: skip showing AfterCall because another cellular call is still active (after re-check)")
    }
}

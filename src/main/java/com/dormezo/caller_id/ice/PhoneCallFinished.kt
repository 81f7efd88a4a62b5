/*
 * Ends tracking of a finished call by removing its handler, then either finishing it fully or only
 * marking and persisting it.
 */
package com.dormezo.caller_id.ice

internal suspend fun BaseICEManager.onPhoneCallFinished(phoneToCheck: String?, phoneNumber: String?) {
    val phoneNumberToCheck = phoneToCheck.orEmpty()
    // Removing before handling means a repeated finish event for the same number finds no handler
    // and does nothing.
    phoneHandlers.remove(phoneNumberToCheck)?.also { handler ->
        val shouldCancel = shouldCancelCallFinish(
            phoneToCheck = phoneToCheck,
            handler = handler,
        )
        val isMissedDuringActiveCall = shouldCancel && handler.isMissedIncomingCall

        // If cancelled but not a missed incoming call, no branch matches and the removed handler
        // is simply dropped.
        when {
            shouldCancel.not() -> {
                BaseICEManager.log("onPhoneCallFinished : handleCallFinish: $phoneNumber")
                handleCallFinish(
                    handler = handler,
                    phoneNumber = phoneNumber,
                )
            }

            // Missed while another call was active: only mark finished and persist
            isMissedDuringActiveCall -> {
                BaseICEManager.log("onPhoneCallFinished: isMissedDuringActiveCall : true")
                handler.setCallFinished()
                handler.persistHandlerInIo()
            }
        }
    }
}

/*
 * Looks up the cached SBN person for the handler's original number, or uses null when that number
 * is null, and passes it to handleAfterCall.
 */
package com.dormezo.caller_id.ice

suspend fun BaseICEManager.onPostCall(handler: ICEContactStateHandler) {
    val phoneNumber = handler.originalPhoneNumber
    val sbnPerson = if (phoneNumber != null) {
        sbnCache.findPersonByPhone(phoneNumber)
    } else {
        null
    }

    BaseICEManager.log("onPostCall: sbnPerson from cache: $sbnPerson for ${handler.originalPhoneNumber}")

    handleAfterCall(
        handler = handler,
        sbnPerson = sbnPerson,
    )
}

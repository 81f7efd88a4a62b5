package com.dormezo.caller_id.ice

import com.dormezo.utils.withMainContext

internal suspend fun BaseICEManager.onIncomingCall(
    handler: ICEContactStateHandler,
    phoneNumber: String,
) {
    // Local contact lookup off the main thread
    val localContact = handler.fetchLocalContactInIo()
    // SBN person lookup off the main thread
    val sbnPerson = fetchSbnPersonInIo(phoneNumber)

    // Both lookups finish one after the other before main-thread handling starts, so it always
    // gets their results.
    withMainContext {
        handleLocalContactIncoming(
            handler = handler,
            localContact = localContact,
            sbnPerson = sbnPerson
        )
    }
}

package com.dormezo.caller_id.ice

/**
 * Persists the handler's state for an unknown number.
 */
internal fun BaseICEManager.persistUnknownNumber(handler: ICEContactStateHandler) {
    // persistUnknownNumberOnIo runs this same call inside withIoContext.
    handler.persist()
}

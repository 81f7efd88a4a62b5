package com.dormezo.caller_id.ice

/** Persists the handler's state when the call finishes. */
internal fun BaseICEManager.persistCallFinish(handler: ICEContactStateHandler) {
    // Same persist call as persistUnknownNumber, run on the caller's context.
    handler.persist()
}

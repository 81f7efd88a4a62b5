package com.dormezo.caller_id.ice

/**
 * Step: persist handler state.
 */
@JvmName("persistHandlerOutgoing")
internal suspend fun persistHandlerOutgoing(handler: ICEContactStateHandler) {
    // This step delegates entirely to the handler and saves nothing else.
    handler.persist()
}

package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact

/**
 * Step: fetch local contact via [handler].
 */
@JvmName("fetchLocalContactOutgoing")
internal suspend fun fetchLocalContactOutgoing(
    handler: ICEContactStateHandler,
): ICEContact? = handler.fetchLocalContact()

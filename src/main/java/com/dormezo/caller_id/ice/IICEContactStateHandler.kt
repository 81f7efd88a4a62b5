/*
 * Describes the per-call state that BaseICEManager keeps in phoneHandlers: direction, call type
 * and conversation state, timing, the contact merged from local and remote lookups, finished and
 * missed flags, whether to show the after-call screen, and block state. The manager calls the
 * fetch methods on IO, and persist waits for the save while persistAsync does not.
 */
package com.dormezo.caller_id.ice

import com.dormezo.caller_id.Blocker
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher

interface IICEContactStateHandler
{
    var conversationState: ICEContactStateHandler.ConversationState

    val contact: ICEContact

    val isOutgoing: Boolean

    var localContact: ICEContact?

    var callType: ICEContactStateHandler.CallType

    val callStarted: Long

    val callEnded: Long

    val callDuration: Long

    val callEndedTimestamp: Long

    val isCallFinished: Boolean
    fun setCallFinished()

    val isMissedIncomingCall: Boolean
    fun setIsMissedIncomingCall(missed: Boolean)

    fun shouldShowAfterCall(): Boolean
    fun setShouldShowAfterCall(shouldShowAfterCall: Boolean)

    fun fetchLocalContact(): ICEContact

    suspend fun fetchRemoteContact(callerIdAction: ICEContactFetcher.CallerIdAction? = null): ICEContact?

    fun setMergedContact(mergedContact: ICEContact)

    // isBlocked is checked by shouldProcessAfterCall and shouldCancelCallFinish, and blockParams
    // carries the method, such as MUTE.
    val blockParams: Blocker.BlockParams?
    fun setBlocked(blockParams: Blocker.BlockParams)
    val isBlocked: Boolean

    // async, not waiting that it's saved before returning
    fun persistAsync()

    // sync, waiting that it's saved before returning, should call it on background thread
    fun persist()

    val recentCallTimeForPhoneNumberInMs: Long?
}

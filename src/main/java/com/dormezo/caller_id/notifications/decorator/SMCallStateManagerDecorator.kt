package com.dormezo.caller_id.notifications.decorator

import android.content.Context
import android.content.Intent
import com.dormezo.services.IceDuringCallServiceDelegate
import javax.inject.Inject
import me.sync.notifications.data.CallContext
import unnamed.BackgroundExecutors
import unnamed.CallEventHandler
import unnamed.SbnPersonRepository
import unnamed.launchPersonUpdateForCall

/**
 * Starts the ICE caller-ID screen for the calls the notification pipeline reports and stops it at
 * the call's end, with the same start intent as SMCallStateServiceDelegateDecorator; the person a
 * notification named is saved for the number.
 */
class SMCallStateManagerDecorator @Inject constructor(
    private val context: Context,
    private val delegate: IceDuringCallServiceDelegate,
    private val sbnCache: SbnPersonRepository,
) : CallEventHandler {

    @Synchronized
    override fun onIncomingCall(call: CallContext) = start(call, isOutgoingCall = false)

    @Synchronized
    override fun onOutgoingCall(call: CallContext) = start(call, isOutgoingCall = true)

    @Synchronized
    override fun onIncomingCallAnswered(call: CallContext) {
        sbnCache.launchPersonUpdateForCall(call, BackgroundExecutors.instance.executor())
    }

    @Synchronized
    override fun onPhoneCallFinished(call: CallContext, isIncomingCall: Boolean, showAfterCall: Boolean) {
        sbnCache.launchPersonUpdateForCall(call, BackgroundExecutors.instance.executor())
        delegate.onDestroy(null)
    }

    override fun clear() = Unit

    private fun start(call: CallContext, isOutgoingCall: Boolean) {
        // A call without a number starts nothing.
        if (call.phoneNumber.isNullOrBlank()) return
        sbnCache.launchPersonUpdateForCall(call, BackgroundExecutors.instance.executor())
        delegate.onCreate(null)
        val intent = Intent()
            .putExtra("EXTRA_IS_OUTGOING_CALL", isOutgoingCall)
            .putExtra("EXTRA_PHONE_NUMBER", call.phoneNumber)
        delegate.onStartCommand(null, intent, 0, 0)
    }
}

/*
 * Creates VoIP during-call delegates from one set of injected dependencies.
 */
package com.dormezo.caller_id.notifications.voip.ice.delegate

import android.content.Context
import com.dormezo.activities.after_call.IAfterCallController
import com.dormezo.caller_id.ice.PhoneHandlersCache
import com.dormezo.utils.analytics.Analytics
import javax.inject.Inject
import javax.inject.Singleton
import unnamed.ComponentLifecycle
import unnamed.PersonSource
import unnamed.PromoTriggerObserver

/**
 * As a singleton, every delegate it creates shares the same injected dependency instances.
 */
@Singleton
class VoipDuringCallDelegateFactory @Inject constructor(
    private val context: Context,
    private val afterCallController: IAfterCallController,
    private val sbnCache: PersonSource,
    private val phoneHandlersCache: PhoneHandlersCache,
    private val duringCallController: ComponentLifecycle,
    private val analytics: Analytics,
    private val promoTriggerTracker: PromoTriggerObserver
) : IVoipDuringCallDelegateFactory {

    /**
     * Returns a new, uninitialized delegate on each call, so the caller must call init before
     * forwarding events. The pkg argument is not given to the delegate.
     */
    override fun createDelegate(pkg: String): IVoipDuringCallDelegate =
        VoipDuringCallDelegate(
            context = context,
            afterCallController = afterCallController,
            sbnCache = sbnCache,
            phoneHandlersCache = phoneHandlersCache,
            duringCallController = duringCallController,
            analytics = analytics,
            promoTriggerTracker = promoTriggerTracker
        )
}

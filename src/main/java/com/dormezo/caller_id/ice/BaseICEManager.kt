package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import me.sync.notifications.data.SbnPerson

abstract class BaseICEManager {

    /**
     * Suspends the caller until the after-call screen is started; cancelling during the delay
     * means it is never started.
     */
    suspend fun startAfterCallActivityWithDelay(
        delayMs: Long,
        contact: ICEContact,
        handler: ICEContactStateHandler,
        sbnPerson: SbnPerson?,
    ): Unit = coroutineScope {
        // The wait runs on the IO context, and the screen start runs on main.
        withIoContext {
            delay(delayMs)
        }
        withMainContext {
            startAfterCallActivity(contact, handler, sbnPerson)
        }
    }
}

/*
 * Matches the action shape that Flow.onCompletion takes and only logs that registration finished.
 */
package com.dormezo.activities.registration.registration_activity

import kotlinx.coroutines.flow.FlowCollector
import unnamed.Logger12
import unnamed.LogTag
import unnamed.ResultWithMessage

class RegistrationActivityLoginCompletionAction : suspend (FlowCollector<ResultWithMessage>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ResultWithMessage>, error: Throwable?) {
        // The error and the collector are ignored, so nothing extra is emitted.
        Logger12.i(LogTag.LOGIN, { "register onCompletion" }, true)
    }
}

/*
 * Matches the action shape that Flow.onStart takes and only logs that registration started,
 * emitting nothing.
 */
package com.dormezo.activities.registration.registration_activity

import kotlinx.coroutines.flow.FlowCollector
import unnamed.Logger12
import unnamed.LogTag
import unnamed.ResultWithMessage

class RegistrationActivityLoginStartAction : suspend (FlowCollector<ResultWithMessage>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ResultWithMessage>) {
        Logger12.i(LogTag.LOGIN, { "register onStart" }, true)
    }
}

package com.dormezo.activities.registration.registration_activity

import kotlinx.coroutines.flow.FlowCollector as FlowCollector2
import unnamed.Logger12
import unnamed.LogTag
import unnamed.ResultWithMessage

/**
 * Start hook for the login flow; it only logs and emits nothing to the collector.
 */
class RegistrationActivityLoginStartAction : suspend (FlowCollector2<ResultWithMessage>) -> Unit {
    override suspend fun invoke(collector: FlowCollector2<ResultWithMessage>) {
        Logger12.i(LogTag.LOGIN, { "register onStart" }, true)
    }
}

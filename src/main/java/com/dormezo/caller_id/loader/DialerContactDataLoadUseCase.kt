/*
 * Answers every contact id with a flow that completes without emitting any Contact2.
 */
package com.dormezo.caller_id.loader

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import unnamed.Contact2
import unnamed.ObservableUseCase

internal class DialerContactDataLoadUseCase
@Inject
constructor(): ObservableUseCase<Long, Contact2> {
    override fun observe(input: Long): Flow<Contact2> {
        return emptyFlow()
    }
}

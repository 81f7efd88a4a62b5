package com.dormezo.caller_id.loader

import javax.inject.Inject

import unnamed.Contact
import kotlinx.coroutines.flow.Flow as DataFlow
import unnamed.ObservableUseCase
import kotlinx.coroutines.flow.emptyFlow as emptyDataFlow

internal class DialerContactDataLoadUseCase
@Inject
constructor(): ObservableUseCase<Long, Contact> {
    // Ignores the id and always returns an empty flow.
    override fun observe(input: Long): DataFlow<Contact> {
        return emptyDataFlow()
    }
}

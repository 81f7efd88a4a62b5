package com.dormezo.caller_id.loader

import javax.inject.Inject

import unnamed.Contact
import unnamed.DataFlow
import unnamed.ObservableUseCase
import unnamed.emptyDataFlow

internal class DialerContactDataLoadUseCase
@Inject
constructor(): ObservableUseCase<Long, Contact> {
    // Ignores the id and always returns an empty flow.
    override fun observe(input: Long): DataFlow<Contact> {
        return emptyDataFlow()
    }
}

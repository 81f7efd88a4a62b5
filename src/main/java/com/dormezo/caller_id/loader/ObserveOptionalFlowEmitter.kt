/*
 * Wraps each nullable Contact2 in an Optional before passing it on, so null becomes Optional.empty
 * and any contact becomes a filled Optional.
 */
package com.dormezo.caller_id.loader

import kotlinx.coroutines.flow.FlowCollector

import java.util.Optional
import unnamed.Contact2

/**
 * Collector that maps [Contact2] to [Optional<Contact2>].
 */
class ObserveOptionalFlowEmitter(private val upstreamCollector: FlowCollector<Optional<Contact2>>) : FlowCollector<Contact2?> {
    override suspend fun emit(value: Contact2?) = upstreamCollector.emit(Optional.ofNullable(value))
}

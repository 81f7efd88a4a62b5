/*
 * Contract for an analytics backend: initialization, identification, event tracking, flushing and
 * user properties.
 */
package com.dormezo.utils.analytics

interface IAnalyticsService {

    fun init()

    fun identify(properties : Map<String, Any?>)

    fun track(event: String, params: Map<String, Any?>?)

    fun flush()

    fun userProperty(properties : Map<String, Any?>)
}

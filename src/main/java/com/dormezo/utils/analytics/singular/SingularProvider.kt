/*
 * Hands out the `SingularAnalytics` instance on request through an injected Provider.
 */
package com.dormezo.utils.analytics.singular

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class SingularProvider @Inject constructor(val singularAnalytics: Provider<SingularAnalytics>) {
    /**
     * Resolves the instance through the Provider each time it is called.
     */
    fun get(): SingularAnalytics? {
        return singularAnalytics.get()
    }
}

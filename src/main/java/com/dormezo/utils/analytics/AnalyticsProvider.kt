/*
 * Identifies the analytics backends that services are keyed by and that events target.
 */
package com.dormezo.utils.analytics

enum class AnalyticsProvider {
    Firebase, Mixpanel, Singular
}

/*
 * Property names held as string constants, each value identical to its constant's name.
 */
package com.dormezo.utils.analytics

object Property {
    const val onboarding_mode = "onboarding_mode"
    const val  default_dialer_status = "default_dialer_status"
    const val notification_access_granted = "notification_access_granted"

    const val interstitial_ad_seen = "interstitial_ad_seen"

}

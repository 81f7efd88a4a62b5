package com.dormezo.in_app_billing

/**
 * Revenue amount paired with the id under which it is tracked.
 */
data class ValueToTrack(val revenue: Float, val purchaseTrackId: String)

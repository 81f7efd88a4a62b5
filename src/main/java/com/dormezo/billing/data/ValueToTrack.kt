/*
 * Pairs a USD revenue amount with the id of the tracked purchase.
 */
package com.dormezo.billing.data

data class ValueToTrack(
    val revenue: Float,
    val purchaseTrackId: String,
)

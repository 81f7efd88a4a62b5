/*
 * Pairs a phone number with its SIM options and contact status.
 */
package unnamed

import kotlinx.collections.immutable.ImmutableList

data class SimCardOptionsResult(
    val phoneNumber: String,
    val options: ImmutableList<SimCardOption>,
    val isContact: Boolean
)

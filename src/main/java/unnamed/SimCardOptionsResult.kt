package unnamed

import kotlinx.collections.immutable.ImmutableList as RangeList

/**
 * Groups the options for one phone number with whether it is a contact.
 */
data class SimCardOptionsResult(
    val phoneNumber: String,
    val options: RangeList<SimCardOption>,
    val isContact: Boolean
)

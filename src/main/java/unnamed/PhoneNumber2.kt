package unnamed

/**
 * One phone row of a contact: the number as stored, its E.164 form when the provider has one, and
 * its type with the label shown for it.
 */
data class PhoneNumber2(
    val id: Long,
    val formattedNumber: String,
    val normalizedNumber: String?,
    val type: Int,
    val typeLabel: String,
    val isDefault: Boolean,
    val account: ContactAccount,
)

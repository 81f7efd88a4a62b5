package unnamed

/**
 * A dated event of a contact (birthday, anniversary, custom), with the date as the provider
 * stores it and the label shown for its type.
 */
data class ContactEvent(
    val startDate: String,
    val type: Int,
    val typeLabel: String,
    val account: ContactAccount,
)

package unnamed

/**
 * A single-value row of a contact (a note), with the account it belongs to.
 */
data class PhoneNumber3(
    val id: Long,
    val value: String,
    val account: ContactAccount,
)

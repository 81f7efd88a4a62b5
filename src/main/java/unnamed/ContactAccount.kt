package unnamed

/**
 * Represents a contact account with its name and type.
 */
data class ContactAccount(
  val name: String,
  val type: AccountType
)

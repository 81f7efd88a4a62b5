/*
 * Immutable email entry tied to a ContactAccount, whose toString prints it under the name Email.
 */
package unnamed

data class Email2(
  val id: Long,
  val address: String,
  val type: Int?,
  val label: String?,
  val isDefault: Boolean,
  val account: ContactAccount
) {
  override fun toString(): String =
    "Email(id=$id, address=$address, type=$type, label=$label, isDefault=$isDefault, account=$account)"
}

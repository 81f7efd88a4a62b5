/*
 * Holds one contact address, its type, label, default flag and account.
 */
package unnamed

data class Address3(
    val id: Long,
    val formattedAddress: String,
    val type: Int?,
    val label: String?,
    val isDefault: Boolean,
    val account: ContactAccount,
) {
    /**
     * The output names the class Address, not Address3.
     */
    override fun toString(): String =
        "Address(id=$id, formattedAddress=$formattedAddress, type=$type, label=$label, isDefault=$isDefault, account=$account)"
}

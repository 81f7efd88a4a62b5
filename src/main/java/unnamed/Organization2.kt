/*
 * Contact organization entry whose toString uses the name Organization and lists every field,
 * including the account.
 */
package unnamed

data class Organization2(
    val company: String?,
    val title: String?,
    val department: String?,
    val isDefault: Boolean,
    val account: ContactAccount
) {
    override fun toString(): String =
        "Organization(company=$company, title=$title, department=$department, isDefault=$isDefault, account=$account)"
}

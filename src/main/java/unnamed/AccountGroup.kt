/*
 * Data holder linking a group id and name to its ContactAccount.
 */
package unnamed

data class AccountGroup(
    val groupId: Long,
    val groupName: String,
    val account: ContactAccount
) {
    override fun toString(): String = "Group(groupId=$groupId, groupName=$groupName, account=$account)"
}

/*
 * Holds the parts of a contact's name together with its ContactAccount as a value type. Equality,
 * hash and string form are written out by hand over all seven properties.
 */
package unnamed

class StructuredName(
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val prefix: String?,
    val suffix: String?,
    val displayName: String?,
    val account: ContactAccount,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any other type is unequal, and two nullable parts count as equal when both are null.
        if (other !is StructuredName) return false

        if (firstName != other.firstName) return false
        if (middleName != other.middleName) return false
        if (lastName != other.lastName) return false
        if (prefix != other.prefix) return false
        if (suffix != other.suffix) return false
        if (displayName != other.displayName) return false
        if (account != other.account) return false

        return true
    }

    /**
     * Folds the hashes with a multiplier of 31, in the same property order as equals, with null
     * parts counting as 0, so equal objects hash equally. For example, with all name parts null,
     * every step leaves 0, and the result is just account.hashCode().
     */
    override fun hashCode(): Int {
        var result = firstName?.hashCode() ?: 0
        result = 31 * result + (middleName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (prefix?.hashCode() ?: 0)
        result = 31 * result + (suffix?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + account.hashCode()
        return result
    }

    /**
     * Null parts appear as the text null.
     */
    override fun toString(): String {
        return "StructuredName(" +
                "firstName=$firstName, " +
                "middleName=$middleName, " +
                "lastName=$lastName, " +
                "prefix=$prefix, " +
                "suffix=$suffix, " +
                "displayName=$displayName, " +
                "account=$account" +
                ")"
    }
}

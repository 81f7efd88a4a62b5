/*
 * Holds an email address with its type; equality and hashing use only the address, ignoring
 * surrounding whitespace and letter case.
 */
package unnamed

class EmailAddress2(
    val type: EmailTypeMapper.EmailType,
    val address: String
) {
    override fun equals(other: Any?): Boolean {
        if (other !is EmailAddress2) return false
        // The type is ignored here, so addresses differing only by type are equal.
        return address.trim { it <= ' ' }.equals(other.address.trim { it <= ' ' }, ignoreCase = true)
    }

    override fun hashCode(): Int = address.trim { it <= ' ' }.lowercase().hashCode()

    override fun toString(): String = "Email(type=$type, address=$address)"
}

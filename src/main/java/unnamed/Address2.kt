/*
 * Holds the optional parts of one address together with its resolved type; any field may be null.
 */
package unnamed

data class Address2(
    val formatted: String?,
    val street: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val type: AddressTypeResolver.AddressType?
) {
    override fun toString(): String {
        return "Address(formatted=$formatted, street=$street, city=$city, state=$state, country=$country, type=$type)"
    }
}

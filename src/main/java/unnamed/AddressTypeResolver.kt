/*
 * Maps the address codes 1, 2 and 3 to HOME, WORK and OTHER.
 */
package unnamed

object AddressTypeResolver {

    private const val ADDRESS_TYPE_HOME = 1
    private const val ADDRESS_TYPE_WORK = 2
    private const val ADDRESS_TYPE_OTHER = 3

    enum class AddressType(val addressTypeNum: Int) {
        HOME(ADDRESS_TYPE_HOME),
        WORK(ADDRESS_TYPE_WORK),
        OTHER(ADDRESS_TYPE_OTHER)
    }

    fun fromTypeNum(typeNum: Int): AddressType {
        // Searches the three values in order. An unknown number such as 0 or 7 falls back to OTHER
        // instead of failing.
        return AddressType.values().find { it.addressTypeNum == typeNum } ?: AddressType.OTHER
    }
}

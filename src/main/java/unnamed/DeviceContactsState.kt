package unnamed

/** The state of the device-contacts search for one query. */
sealed class DeviceContactsState {
    open val query: String = ""

    object Idle : DeviceContactsState()

    object Loading : DeviceContactsState()

    data class NoResults(override val query: String) : DeviceContactsState()

    /** Contacts found for [query]. */
    open class DeviceContactsLoaded(open val contacts: List<SpamCheckableContact>) : DeviceContactsState()

    data class Results(override val contacts: List<SpamCheckableContact>, override val query: String) :
        DeviceContactsLoaded(contacts)

    companion object {
        @JvmField
        val EMPTY: DeviceContactsState = NoResults("")
    }
}

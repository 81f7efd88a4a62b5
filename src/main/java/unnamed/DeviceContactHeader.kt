/*
 * Holds a device contact's key, name, photo URI and id, all nullable, plus a mutable builder that
 * fills them in step by step.
 */
package unnamed

data class DeviceContactHeader(
    val contactKey: String?,
    val displayName: String?,
    val photoUri: String?,
    val id: Long?
) {
    /**
     * Fields start null. The with methods return the builder for chaining, the set methods assign
     * without returning, and the last call for a field wins.
     */
    class Builder {
        private var contactKey: String? = null
        private var displayName: String? = null
        /**
         * No method here assigns photoUri, so build always passes null for it.
         */
        private var photoUri: String? = null
        private var id: Long? = null

        fun build(): DeviceContactHeader {
            return DeviceContactHeader(contactKey, displayName, photoUri, id)
        }

        fun withContactKey(key: String?): Builder {
            contactKey = key
            return this
        }

        fun withDisplayName(name: String?): Builder {
            displayName = name
            return this
        }

        fun withId(id: Long?): Builder {
            this.id = id
            return this
        }
        
        fun setContactKey(key: String?) { contactKey = key }
        fun setDisplayName(name: String?) { displayName = name }
        fun setId(value: Long?) { id = value }

    }

    companion object {
        fun newBuilder() = Builder()
    }
}

package unnamed

object ContactRepository {

    /**
     * equals and hashCode both read all four mutable fields, so changing one while the object is
     * stored in a hashed set or map key breaks lookups.
     */
    class LastUpdatedContent(var maxVersion: Int, var countMax: Int, contentType: String, var lastUpdateTimestamp: Long) {
        var contentType: String = contentType
            set(contentType) {
                field = contentType
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LastUpdatedContent) return false

            other as LastUpdatedContent?

            if (maxVersion != other!!.maxVersion) return false
            if (countMax != other.countMax) return false
            return if (contentType != other.contentType) false else lastUpdateTimestamp == other.lastUpdateTimestamp

        }

        /**
         * Keep in step with equals: both use the same four fields.
         */
        override fun hashCode(): Int {
            var result = maxVersion.hashCode()
            result = 31 * result + countMax.hashCode()
            result = 31 * result + contentType.hashCode()
            result = 31 * result + lastUpdateTimestamp.hashCode()
            return result
        }

        override fun toString(): String {
            return "LastUpdatedContent(maxVersion=$maxVersion, countMax=$countMax, contentType=$contentType, lastUpdateTimestamp=$lastUpdateTimestamp)"
        }
    }

}

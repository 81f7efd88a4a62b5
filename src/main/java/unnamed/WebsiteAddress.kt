package unnamed

class WebsiteAddress(val address: String, val type: WebsiteData.WebsiteType) {
    override fun equals(other: Any?): Boolean {
        if (other !is WebsiteAddress)
            return false

        return address.replace("http://", "").replace("https://", "").trim { it <= ' ' }.equals(other.address.replace("http://", "").replace("https://", "").trim { it <= ' ' }, true)
    }

    override fun hashCode(): Int {
        // Must agree with equals(): same normalization, case-insensitive
        return address.replace("http://", "").replace("https://", "").trim { it <= ' ' }.lowercase().hashCode()
    }

    override fun toString(): String {
        return "Website(address=$address, type=$type)"
    }
}

package unnamed

/**
 * A [TimestampHolder] kept in memory only, for promos that don't persist their last showing.
 */
class PromoTimeRule : TimestampHolder {
    private var timestamp = 0L

    override fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    override fun get(): Long = timestamp
}

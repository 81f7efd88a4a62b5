package unnamed

/**
 * Source of timestamps; subclasses decide the clock and its units.
 */
abstract class TimestampProviderImpl {
    abstract fun getTimestamp(): Long
}

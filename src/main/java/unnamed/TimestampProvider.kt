/*
 * Abstract source of a Long timestamp that subclasses must supply.
 */
package unnamed

abstract class TimestampProvider {
    abstract val timestamp: Long
}

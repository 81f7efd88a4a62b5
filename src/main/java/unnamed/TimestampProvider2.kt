/*
 * Declares one method returning a millisecond timestamp; implementations choose its source.
 */
package unnamed

interface TimestampProvider2 {
    fun getTimeMillis(): Long
}

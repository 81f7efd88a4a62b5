/*
 * Adds to Delay a call that takes a timeout and returns a String.
 */
package unnamed

interface TimedValueSource : Delay {

    fun awaitValue(timeout: Long): String
}

/*
 * An immutable value holding a call's start and end times.
 */
package unnamed

data class CallDurationData(val startTime: Long, val endTime: Long)

/*
 * Runnable base with mutable submission time and context flag, defaulting to 0 and false.
 */
package unnamed

abstract class ScheduledTask(
    @JvmField var submissionTime: Long,
    @JvmField var taskContext: Boolean
) : Runnable {

    constructor() : this(0L, false)
}

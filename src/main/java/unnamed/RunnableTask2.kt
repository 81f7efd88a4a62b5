/*
 * Runs a Runnable as a ScheduledTask; toString shows the block's class name and hex address, the
 * submission time and the task context.
 */
package unnamed

import kotlin.jvm.JvmField

/**
 * A task that runs a [Runnable] block.
 */
internal class RunnableTask2(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: Boolean
) : ScheduledTask(submissionTime, taskContext) {
    override fun run() {
        block.run()
    }

    override fun toString(): String =
        "Task[${ClassNames.classSimpleName(block)}@${ClassNames.hexAddress(block)}, $submissionTime, ${TaskContexts.describe(taskContext)}]"
}

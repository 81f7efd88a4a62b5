/*
 * Builds a timing log line lazily, measuring the elapsed milliseconds when invoked rather than
 * when created.
 */
package unnamed

class PerfLogMessage(
    val tag: String,
    val startTime: Long
) : () -> String {

    override fun invoke(): String {
        val ms = System.currentTimeMillis() - startTime
        return "PERF $tag: ${ms}ms"
    }
}

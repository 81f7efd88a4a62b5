/*
 * Runnable that, when run, calls the continuation's x with the stored dispatcher and Unit.
 */
package unnamed

class ResumeRunnable(
    private val dispatcher: s43,
    private val continuation: fp1<Unit>
) : Runnable {
    override fun run() = with(continuation) {
        x(dispatcher, Unit)
    }
}

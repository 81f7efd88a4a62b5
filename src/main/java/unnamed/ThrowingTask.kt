/*
 * Task whose run may fail with task exceptions or interruption.
 */
package unnamed

public interface ThrowingTask {
    @Throws(TaskExecutionException::class, TaskStateException::class, InterruptedException::class)
    public abstract fun run(): Unit
}

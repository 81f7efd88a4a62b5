package unnamed

import java.util.concurrent.CancellationException

/**
 * Internal [Job] API that supplies a [CancellationException].
 */
@Deprecated(
    message = "This is internal API and may be removed in the future releases",
    level = DeprecationLevel.ERROR
)
/**
 * Error-level deprecation means any use of this interface fails to compile.
 */
public interface CancellableJob : Job {
    public fun createCancellationException(): CancellationException
}

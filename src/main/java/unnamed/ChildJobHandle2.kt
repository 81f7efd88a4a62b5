/*
 * A job type that accepts a parent through attachParent; any use is blocked by error-level
 * deprecation.
 */
package unnamed

import kotlin.DeprecationLevel

@Deprecated(level = DeprecationLevel.ERROR, message = "This is internal API and may be removed in the future releases")
interface ChildJobHandle2 : Job {
    fun attachParent(parentJob: CancellableJob)
}

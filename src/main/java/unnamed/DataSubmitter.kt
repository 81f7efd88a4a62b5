/*
 * Contract for suspending submission of a nullable string map with an optional completion
 * callback.
 */
package unnamed

interface DataSubmitter {
    suspend fun submit(
        data: HashMap<String, String?>?,
        onDone: (suspend () -> Unit)?
    ): Boolean?
}

/*
 * Logging sink contract: reports its priority and receives tagged messages with optional errors.
 */
package unnamed

interface Logger11 {

    fun getPriority(): Int

    fun log(
        tag: String,
        priority: Int,
        message: String?,
        throwable: Throwable?
    )

}

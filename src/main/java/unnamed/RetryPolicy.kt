/*
 * Carries one read-only value: the number of retries allowed.
 */
package unnamed

class RetryPolicy(
    val retryCount: Int,
)

/*
 * Result2 helpers: a success check, and a suspend mapper that transforms only values and carries
 * failures' errors across unchanged.
 */
package unnamed

fun Result2<*>.isSuccess(): Boolean = this is Result2.Success

suspend fun <T, R> Result2<T>.mapResult(mapper: suspend (T) -> R): Result2<R> = when (this) {
    is Result2.Failure -> Result2.failure(error)
    is Result2.Success -> Result2.success(mapper(value))
}

/*
 * A success-or-failure result whose failure holds an AuthError. It offers nullable, throwing and
 * mapping accessors.
 */
package unnamed

sealed class Result2<out T> {
  data class Success<T>(val value: T) : Result2<T>() {
    override fun toString(): String = "Result[value=$value]"
  }

  data class Failure<T>(val error: AuthError) : Result2<T>() {
    override fun toString(): String = "Result[error=$error]"
  }

  fun isSuccess(): Boolean = this is Success
  
  /**
   * Throwing error means AuthError is a Throwable. A Failure therefore surfaces here as that
   * exception.
   */
  fun getOrThrow(): T = when (this) {
    is Success -> value
    is Failure -> throw error
  }
  
  fun getOrNull(): T? = if (this is Success) value else null

  /**
   * The error is rewrapped in a new Failure because a Failure<T> is not a Result2<R>.
   */
  inline fun <R> map(transform: (T) -> R): Result2<R> = when (this) {
    is Success -> Success(transform(value))
    is Failure -> Failure(error)
  }
  
  companion object {
    fun <T> success(value: T): Result2<T> = Success(value)
    fun <T> failure(error: AuthError): Result2<T> = Failure(error)
  }
}

/*
 * Models a success, loading or error result; loading may carry data of any type.
 */
package unnamed

sealed class ResourceState<T> {
    class SuccessState<T>(val data: T) : ResourceState<T>()
    class LoadingState<T>(val data: Any? = null) : ResourceState<T>()
    class ErrorState<T>(val throwable: Throwable? = null) : ResourceState<T>()
}

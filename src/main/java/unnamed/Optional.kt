package unnamed

import kotlin.jvm.JvmStatic

sealed class Optional<out T : Any> : ValueHolder4<T> {
    companion object {
        @JvmStatic
        fun <T : Any> of(value: T?): Optional<T> = value?.let { Some(it) } ?: NoneValue
    }
}

package unnamed

import kotlin.jvm.JvmStatic

sealed class Optional2<T> : ValueHolder4<T> {
    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> of(value: T?): Optional2<T> = value?.let { SomeValue<T>(it) } ?: NoneValue as Optional2<T>
    }
}

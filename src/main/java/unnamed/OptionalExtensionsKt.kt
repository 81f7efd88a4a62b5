/*
 * Kotlin-style helpers over Optional, built on its nullable value. A null becomes NoneValue, and
 * filter and map rewrap their result through toOptional.
 */
package unnamed

fun <T : Any> T?.toOptional(): Optional<T> {
    if (this == null) return NoneValue

    return Some(this)
}

fun <T : Any> Optional<T>.ifPresent(action: (T) -> Unit): Optional<T> = apply {
    value?.let(action)
}

fun <T : Any> Optional<T>.filter(filter: (T) -> Boolean): Optional<T> {
    return value?.takeIf(filter).toOptional()
}

/**
 * A mapper that returns null yields NoneValue.
 */
fun <T : Any, R : Any> Optional<T>.map(mapper: (T) -> R?): Optional<R> {
    return value?.let(mapper).toOptional()

}

fun <T : Any> Optional<T>.orElse(other: T): T {
    return value ?: other
}

fun <T : Any> Optional<T>.orNull(): T? {
    return value ?: null
}

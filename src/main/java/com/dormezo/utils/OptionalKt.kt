/*
 * Helpers that wrap nullable values as Optional and chain work over an Optional's value. They
 * branch on whether value is null, so an empty Optional skips the lambda and gives back None, the
 * fallback or the receiver unchanged.
 */
package com.dormezo.utils

fun <T> T?.asOptional(): Optional<T> = if (this == null) None else Some(this)

fun <T> optionalOf(any: T?) = Optional.from(any)

val <T : Any> Optional<T>.hasValue: Boolean
    get() = value != null

fun <T : Any> Optional<T>.orNull() = value

/**
 * The fallback lambda runs only when value is null. Otherwise the receiver itself is returned.
 */
fun <T : Any> Optional<T>.orElse(other: () -> Optional<T>) = if (value != null) this else other.invoke()

fun <T : Any> Optional<T>.orElse(other: Optional<T>) = if (value != null) this else other

fun <T : Any> Optional<T>.orElse(other: T) = value ?: other

fun <T : Any> Optional<T>.executeIfPresent(action: (T) -> Unit) = also { it.value?.let(action::invoke) }

fun <T : Any, R : Any> Optional<T>.flatMap(mapper: (T) -> Optional<R>) = value?.let(mapper::invoke) ?: None

/**
 * A mapper that returns null also gives None, so map { null } on a present value yields an empty
 * Optional.
 */
fun <T : Any, R : Any> Optional<T>.map(mapper: (T) -> R?) = value?.let(mapper::invoke).asOptional()

fun <T : Any> Optional<T>.filter(filter: (T) -> Boolean) = value?.let { if (filter(it)) it else null }.asOptional()

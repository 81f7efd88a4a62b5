package com.dormezo.utils

/**
 * An Optional interface.
 *
 *
 * To achieve a stronger type safety, use a sealed class derived from it.
 */
interface IOptional<out T> {

    /**
     * Null means no value; Optional.from never wraps null in Some.
     */
    val value: T?
}

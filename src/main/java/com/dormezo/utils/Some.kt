/*
 * The present case of Optional: wraps a non-null value and prints as Some(value).
 */
package com.dormezo.utils

data class Some<T : Any>(override val value: T) : Optional<T>() {
    override fun toString(): String = "Some($value)"
}

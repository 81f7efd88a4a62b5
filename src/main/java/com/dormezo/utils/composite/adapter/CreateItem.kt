/*
 * Data class wrapping a single item of any type.
 */
package com.dormezo.utils.composite.adapter

data class CreateItem<T> constructor(
    val item: T,
)

/*
 * Data class holding one item of any type, compared by that item.
 */
package com.dormezo.utils.composite.adapter

data class EditItem<T>(val item: T)

/*
 * Declares a single clear operation for implementers to define.
 */
package com.dormezo.utils

interface ClearableScope {

    fun clear()
}

package com.dormezo.utils

/**
 * None represents a lack of value.
 */
object None : Optional<Nothing>() {
    /**
     * Being Optional<Nothing>, this single object fits any Optional<T> through covariance.
     */
    override val value :Nothing? = null
    override fun toString() = "None"
}

package com.dormezo.utils

sealed class Optional<out T> : IOptional<T> {

    companion object {
        /**
         * Maps null to None and any other value to Some, which turns a nullable into this sealed
         * type.
         */
        @JvmStatic
        fun <T> from(value: T?): Optional<T> = if (value == null) None else Some(value)
    }
}

/*
 * A result with three cases: a value, an absent marker, or a captured Throwable. Callers build one
 * through the companion factories and read it with get or orNull, or branch on the subtype with
 * when.
 */
package com.dormezo.utils

import unnamed.TreeBuildErrors

sealed class FlowResult<out T> {

    data class Success<out T>(val value: T) : FlowResult<T>() {
        override fun toString() = "FlowResult[value=$value]"
    }

    class Absent<out T> : FlowResult<T>() {
        override fun toString() = "FlowResult[ABSENT]"
    }

    data class Error<out T>(val error: Throwable) : FlowResult<T>() {
        override fun toString() = "FlowResult[error=$error]"
    }

    /**
     * For Error, the stored throwable is rethrown unchanged. For Absent, the outcome is left to
     * TreeBuildErrors.fail.
     */
    fun get(): T = when (this) {
        is Success -> this.value
        is Absent -> TreeBuildErrors.fail("No value present")
        is Error -> throw error
    }

    /**
     * Both Absent and Error map to null, so callers cannot tell a failure from a missing value
     * through this method.
     */
    fun orNull(): T? = when (this) {
        is Success -> this.value
        is FlowResult.Absent -> null
        is Error -> null
    }

    companion object {
        /**
         * One shared instance serves every type. Absent is not a data class, so its equality is
         * identity, and results from absent() compare equal only because they reuse this object.
         */
        private val ABSENT = Absent<Any>()

        @Suppress("UNCHECKED_CAST")
        fun <T> absent(): FlowResult<T> = ABSENT as FlowResult<T>

        fun <T> error(error: Throwable): FlowResult<T> = Error(error)

        fun <T> success(value: T): FlowResult<T> = Success(value)
    }
}

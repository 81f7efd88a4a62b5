/*
 * Extension helpers that classify a FlowResult or unwrap it. Unlike get, fromResult turns Absent
 * into a NullPointerException.
 */
@file:JvmName("FlowResultKt")

package com.dormezo.utils

val FlowResult<*>.isSuccess: Boolean get() = this is FlowResult.Success

val FlowResult<*>.isAbsent: Boolean get() = this is FlowResult.Absent

fun <T> FlowResult<T>.fromResult(): T = when (this) {
    is FlowResult.Success -> value
    is FlowResult.Absent -> throw NullPointerException()
    is FlowResult.Error -> throw error
}

/**
 * This is null for Success and Absent. It is set only for Error.
 */
val FlowResult<*>.error : Throwable? get() = (this as? FlowResult.Error<*>)?.error

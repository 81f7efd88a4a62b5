package com.dormezo.utils

/** A lazy value for single-thread use (the main thread), without locking. */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

package com.dormezo.utils

/** Wall-clock time in milliseconds. */
fun currentTimeMs(): Long = System.currentTimeMillis()

/** Milliseconds passed since startMs, a value taken from currentTimeMs. */
fun timeMs(startMs: Long): Long = currentTimeMs() - startMs

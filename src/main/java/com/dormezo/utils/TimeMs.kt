package com.dormezo.utils

/** Milliseconds passed since startMs, a value taken from currentTimeMs. */
fun timeMs(startMs: Long): Long = currentTimeMs() - startMs

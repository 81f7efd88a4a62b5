package com.dormezo.utils

/** Wall-clock time in milliseconds, for durations the app logs. */
fun currentTimeMs(): Long = System.currentTimeMillis()

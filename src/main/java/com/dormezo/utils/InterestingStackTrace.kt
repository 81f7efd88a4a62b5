package com.dormezo.utils

/**
 * The app's own frames of this thread's stack, innermost first and without this function's frame,
 * as "Class.method:line" joined by " <- ": the callers worth reading in a log line.
 */
fun Thread.getInterestingStackTrace(): String =
    stackTrace
        .filter { it.className.startsWith("com.dormezo.") && it.methodName != "getInterestingStackTrace" }
        .joinToString(" <- ") { "${it.className.substringAfterLast('.')}.${it.methodName}:${it.lineNumber}" }

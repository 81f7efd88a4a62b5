package com.dormezo.syncmecore.log

import unnamed.ErrorReporter

/** Reports a caught exception as a non-fatal error. */
object ExceptionLogger {
    @JvmStatic
    fun log(e: Throwable) = ErrorReporter.report(e)
}

package com.dormezo.utils

import me.sync.common.debug.Debug as CommonDebug

/**
 * The app's debug entry point: init() sets up the debug tools and Log writes through the common
 * Debug logger, which prints only what its debug switches allow.
 */
object Debug {

    @JvmStatic
    fun init() = CommonDebug.init()

    object Log {

        @JvmStatic
        @JvmOverloads
        fun v(tag: String, message: String?, throwable: Throwable? = null) =
            CommonDebug.Logger2.logVerbose(tag, message, throwable)

        @JvmStatic
        @JvmOverloads
        fun d(tag: String, message: String?, throwable: Throwable? = null) =
            CommonDebug.Logger2.logDebug(tag, message, throwable)

        @JvmStatic
        @JvmOverloads
        fun w(tag: String, message: String?, throwable: Throwable? = null) =
            CommonDebug.Logger2.logWarning(tag, message, throwable)

        @JvmStatic
        @JvmOverloads
        fun e(tag: String, message: String?, throwable: Throwable? = null) =
            CommonDebug.Logger2.logError(tag, message, throwable)
    }
}

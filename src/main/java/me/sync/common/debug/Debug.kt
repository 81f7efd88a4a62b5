/*
 * Holds logging and debug switches. Logger, Log and the top-level shortcuts all forward to
 * Logger2, which writes only debug and error messages to logcat, and only while isLoggingEnabled
 * is true. Because isDebug always returns false, that gate comes down to the volatile isDebugMode
 * flag, which can be flipped at runtime. init runs the StrictMode setup and then the full-log
 * setup, and each one returns at once while its private flag is false, as it is here.
 */
package me.sync.common.debug

import android.content.Context
import android.os.Build
import android.os.Process
import android.os.StrictMode
import androidx.annotation.Keep
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import unnamed.isDebuggable

@Keep
object Debug {

    /**
     * Logger2 is the single sink that every other logging entry point here forwards to.
     */
    object Logger2 {

        fun logVerbose(tag: String, message: String? = null, throwable: Throwable? = null) {
            // Output at this level is turned off; only the debug mode flag is read.
            Debug.isDebugMode
        }

        fun logDebug(tag: String, message: String? = null, throwable: Throwable? = null) {
            if (isLoggingEnabled()) {
                android.util.Log.d(tag, message, throwable)
            }
        }

        /**
         * Maps to verbose, so trace messages are never written.
         */
        fun logTrace(tag: String, message: String? = null, throwable: Throwable? = null) =
            logVerbose(tag, message, throwable)

        /**
         * Exceptions go out at error level, which includes the stack trace when a throwable is
         * given.
         */
        fun logException(tag: String, message: String? = null, throwable: Throwable? = null) =
            logError(tag, message, throwable)

        /**
         * Unlike debug and error, info and warning default the message to an empty string rather
         * than null.
         */
        fun logInfo(tag: String, message: String? = "", throwable: Throwable? = null) {
            // Output at this level is turned off; only the debug mode flag is read.
            Debug.isDebugMode
        }

        fun logWarning(tag: String, message: String? = "", throwable: Throwable? = null) {
            // Output at this level is turned off; only the debug mode flag is read.
            Debug.isDebugMode
        }

        fun logError(tag: String, message: String? = null, throwable: Throwable? = null) {
            if (isLoggingEnabled()) {
                android.util.Log.e(tag, message, throwable)
                // Also prints the throwable to stderr in addition to the logcat entry. Nothing
                // extra happens when throwable is null.
                throwable?.printStackTrace()
            }
        }

        /**
         * With isDebug fixed to false, this returns whatever isDebugMode currently holds.
         */
        fun isLoggingEnabled(): Boolean {
            return Debug.isDebug() || Debug.isDebugMode
        }

    }

    /**
     * Logger offers alternative names. log, logVerbose, logTrace, logInfo and logWarning reach
     * levels that write nothing, while debug, logDebug and d write to logcat when logging is
     * enabled.
     */
    object Logger {

        fun log(tag: String, message: String?) = Logger2.logVerbose(tag, message)

        fun logVerbose(tag: String, message: String?, throwable: Throwable? = null) = Logger2.logVerbose(tag, message, throwable)

        fun logTrace(tag: String, message: String?) = Logger2.logTrace(tag, message)

        fun debug(tag: String, message: String?) = Logger2.logDebug(tag, message)

        fun logDebug(tag: String, message: String?) = Logger2.logDebug(tag, message)

        fun d(tag: String, message: String?) = Logger2.logDebug(tag, message)

        fun logInfo(tag: String, message: String?) = Logger2.logInfo(tag, message)

        fun logWarning(tag: String, message: String?) = Logger2.logWarning(tag, message)

        fun logError(tag: String, message: String?, throwable: Throwable? = null) =
            Logger2.logError(tag, message, throwable)
    }

    /** Logger2 under the short names its callers use. */
    object Log {
        fun d(tag: String, message: String?) = Logger2.logDebug(tag, message)
        fun debug(tag: String, message: String?) = Logger2.logDebug(tag, message)
        fun logDebug(tag: String, message: String?) = Logger2.logDebug(tag, message)
        fun logVerbose(tag: String, message: String?) = Logger2.logVerbose(tag, message)
        fun info(tag: String, message: String?) = Logger2.logInfo(tag, message)
        fun notice(tag: String, message: String?) = Logger2.logInfo(tag, message)
        fun error(tag: String, message: String?, throwable: Throwable? = null) = Logger2.logError(tag, message, throwable)
        fun logError(tag: String, message: String?, throwable: Throwable? = null) = Logger2.logError(tag, message, throwable)
    }

    /**
     * Object-level shortcuts that follow the same rules as the matching Logger2 methods.
     */
    fun logDebug(tag: String, message: String?) = Logger2.logDebug(tag, message)

    fun logInfo(tag: String, message: String?) = Logger2.logInfo(tag, message)

    private val enableFullLogs: Boolean = false

    private val enableStrictMode: Boolean = false

    fun isDebug(): Boolean = false

    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads.
     */
    @Volatile var isDebugMode: Boolean = false
    @Volatile var isTestMode: Boolean = false

    /**
     * Lazy, so the executor is only created when a StrictMode penalty listener is installed. It
     * runs on one thread, so violation callbacks run one at a time.
     */
    private val penaltyListenerExecutor by lazy {
        Debug.createExecutor()
    }

    @JvmStatic
    fun createExecutor(): ExecutorService = Executors.newSingleThreadExecutor()

    fun isDebuggable(context: Context): Boolean {
        return context.isDebuggable()
    }

    /**
     * StrictMode is set up before the logcat command runs. Only the logcat step can throw the
     * declared exceptions.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun init() {
        enableStrictMode()
        enableFullLogs()
    }

    @Throws(IOException::class, InterruptedException::class)
    private fun enableFullLogs() {
        if (!enableFullLogs)
            return

        val pid = Process.myPid()

        // Runs logcat with -P and this process id, then blocks the calling thread until that
        // command exits.
        Runtime.getRuntime().exec("logcat -P '$pid'").waitFor()
    }

    private fun enableStrictMode() {
        if (!enableStrictMode)
            return

        // detectAll already covers the explicit detectors that follow. Violations flash the screen
        // and are logged.
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy
                .Builder()
                .detectAll()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .detectCustomSlowCalls()
                .penaltyFlashScreen()
                .apply {
                    // penaltyListener exists only from Android P, so older versions get only the
                    // flash and log penalties.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        penaltyListener(penaltyListenerExecutor) { violation ->
                            val trace = violation.stackTrace.joinToString("\n")
                            // The report is built but not written anywhere.
                            "violation: $trace\n\n$violation"
                        }
                    }
                }
                .penaltyLog()
                .build()
        )

        // The VM policy watches only for SQLite cursors and Closeable objects that are released
        // without being closed.
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy
                .Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        penaltyListener(penaltyListenerExecutor) { violation ->
                            val cause = violation.cause
                            val message = violation.message
                            val trace = violation.stackTrace.joinToString("\n")
                            // The report is built but not written anywhere.
                            "violation: $message\n$trace\n\n$violation, cause=$cause"
                        }
                    }
                }
                .penaltyLog()
                .build()
        )
    }
}

/*
 * Writes to Android logcat using one shared, optional configuration that filters by level and
 * builds the tag. Each public method checks the configured level, builds the tag through getTag,
 * logs, then hands the same entry to emit. With no configuration set, nothing is filtered and the
 * tag is empty, so setLoggerConfig must run first for level filtering and package tags to apply.
 */
package unnamed

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.Locale

object Logger7 {

    private var loggerConfig: LogConfig? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setLoggerConfig(config: LogConfig?) {
        this.loggerConfig = config
    }

    private fun getTag(): String =
        loggerConfig?.let { config ->
            if (config.getLevel() <= Log.DEBUG) {
                // Takes the frame at index 4 of the thread's stack trace as the call site; each
                // call added or removed between the logging call and here shifts which file and
                // line are named.
                val traceElement = Thread.currentThread().stackTrace[4]
                "${config.getUpperPackageName()}/${traceElement.fileName}:${traceElement.lineNumber}"
            } else config.getUpperPackageName()
        } ?: getEmptyTag()

    fun getEmptyTag(): String = ""

    @JvmStatic
    fun logThrowable(throwable: Throwable) {
        loggerConfig?.let {
            // Levels follow android.util.Log values, VERBOSE 2 up to ERROR 6: a level above ERROR
            // drops error entries, while the release default INFO (4) still lets them through.
            if (it.getLevel() > Log.ERROR) return
        }
        val tag = getTag()
        Log.e(tag, "", throwable)
        emit(LogLevel.E, tag, "", throwable)
    }

    @JvmStatic
    fun logError(msg: String, throwable: Throwable) {
        loggerConfig?.let {
            if (it.getLevel() > Log.ERROR) return
        }
        val tag = getTag()
        Log.e(tag, msg, throwable)
        emit(LogLevel.E, tag, msg, throwable)
    }

    @JvmStatic
    fun logFormatted(message: String, vararg args: Any) {
        loggerConfig?.let {
            if (it.getLevel() > Log.ERROR) return
        }
        val formatted = formatMessage(message, args)
        val tag = getTag()
        Log.e(tag, formatted)
        emit(LogLevel.E, tag, formatted, null)
    }

    @JvmStatic
    fun error(msg: String) {
        loggerConfig?.let {
            if (it.getLevel() > Log.ERROR) return
        }
        val tag = getTag()
        Log.e(tag, msg)
        emit(LogLevel.E, tag, msg, null)
    }

    @JvmStatic
    fun logWarning(msg: String) {
        loggerConfig?.let {
            if (it.getLevel() > Log.WARN) return
        }
        val tag = getTag()
        Log.w(tag, msg)
        emit(LogLevel.W, tag, msg, null)
    }

    @JvmStatic
    fun logDebug(msg: String, throwable: Throwable?) {
        loggerConfig?.let {
            if (it.getLevel() > Log.DEBUG) return
        }
        val tag = getTag()
        Log.d(tag, msg, throwable)
        emit(LogLevel.D, tag, msg, throwable)
    }

    private fun formatMessage(message: String, args: Array<out Any>): String {
        // With no args the message is used as is, so a literal % in it is not treated as a format
        // specifier.
        return if (args.isEmpty()) message else String.format(Locale.US, message, *args)
    }

    // No-op sink for log entries.
    private fun emit(level: LogLevel, tagStr: String, msg: String, throwable: Throwable?) {
    }

    enum class LogLevel {
        E,
        W,
        I,
        D,
    }

    enum class SyncLogTag(val tagStr: String) {
        GOOGLE_SYNC("google_sync"),
        SYNC("sync_process"),
        MATCH("match_process"),
        CACHE_SN("cache_sn"),
        TELEGRAM("telegram"),
    }

    class LogConfig(context: Application) {
        private var level: Int = Log.VERBOSE
        private val packageName: String = context.packageName

        private val upperPackageName: String = packageName.uppercase(Locale.US)

        init {
            setLevel(
                if ((context.packageManager.getApplicationInfo(packageName, 0).flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) Log.INFO
                else Log.VERBOSE
            )
        }

        fun setLevel(level: Int) {
            this.level = level
        }

        fun getLevel(): Int = level
        fun getUpperPackageName(): String = upperPackageName
    }

}

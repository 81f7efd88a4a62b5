/*
 * Sends log text to Logcat at verbose level, but only for tags that isLoggable accepts. Every
 * public entry point forwards to logMessageOptions, which checks the tag, builds the text through
 * buildMessage, then passes it to printChunked together with LogVerbose.verbose. printChunked
 * splits long text into numbered pieces. When it is given a throwable, it sends each piece to
 * Log.e; otherwise it uses the supplied log function.
 */
package unnamed

import android.util.Log

/**
 * logger，超长日志分段输出
 *
 */
object Logger12 {
    @JvmField
    val allowedTags: Set<String> = LogTag.enabledTags


    /**
     * @param tag 日志标签(一般设置为类名::方法名::变量名)
     * @param message 错误信息
     * @param ex 异常对象
     */
    @JvmStatic
    fun logException(tag: Any, message: () -> String, ex: Throwable) {
        // 仅构造异常对象，既不抛出也不输出
        Exception("$tag::${message()}", ex)
    }


    /**
     * 标准日志输出，仅在isLoggable(tag)为true时输出日志
     * @param tag 日志标签(一般设置为类名::方法名::变量名)
     */
    @JvmStatic
    fun logMessage(tag: Any, message: () -> String) {
        logMessageOptions(tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun i(tag: Any, message: () -> String, logThread: Boolean = false) {
        logMessageOptions(tag, message, logThread = logThread)
    }

    @JvmStatic
    fun info(tag: Any, message: () -> String) {
        logMessageOptions(tag, message)
    }

    /**
     * 可在日志尾部附带线程名称的日志输出
     * @param tag 日志标签(一般设置为类名::方法名::变量名)
     */
    @JvmStatic
    fun logMessageThreaded(tag: Any, message: () -> String, logThread: Boolean) {
        logMessageOptions(tag, message, logThread = logThread)
    }

    /**
     * 根据参数自定义日志输出
     * @param tag 日志标签(一般设置为类名::方法名::变量名)
     */
    @JvmStatic
    fun logMessageOptions(
        tag: Any,
        message: () -> String,
        logThread: Boolean = false,
        showFullLog: Boolean = true
    ) {
        // The message lambda is only called inside this branch, so rejected tags cost no string
        // building.
        if (isLoggable(tag)) {
            val fullMessage = buildMessage(message, logThread)
            printChunked(
                logFunc = LogVerbose.verbose,
                tag = tag.toString(),
                message = fullMessage,
                showFullLog = showFullLog
            )
        }

    }


    //---工具方法---
    fun buildMessage(
        message: () -> String,
        logThread: Boolean
    ) = buildString {
        append(message())
        // With logThread on the main thread, "done" becomes "done :thread main".
        if (logThread) append(" :thread ").append(Thread.currentThread().name)
    }

    fun printChunked(
        logFunc: (String, String) -> Int,
        tag: String,
        message: String,
        showFullLog: Boolean,
        throwable: Throwable? = null
    ) {
        // A 9000-character message becomes pieces of 4000, 4000 and 1000 characters, logged as
        // "[chunk 1/3] ..." through "[chunk 3/3] ...". With showFullLog false, the text goes out
        // in one call.
        if (message.length > 4000 && showFullLog) {
            val chunks = message.chunked(4000)
            chunks.forEachIndexed { index, chunk ->
                val logText = "[chunk ${index + 1}/${chunks.size}] $chunk"
                // Log.e returns an Int and never null, so the elvis fallback runs only when
                // throwable is null.
                throwable?.let { Log.e(tag, logText, it) } ?: logFunc(tag, logText)
            }
        } else {
            throwable?.let { Log.e(tag, message, it) } ?: logFunc(tag, message)
        }
    }

    /**
     * 检查是否允许输出该标签日志
     */
    fun isLoggable(tag: Any): Boolean {
        return false
    }
}

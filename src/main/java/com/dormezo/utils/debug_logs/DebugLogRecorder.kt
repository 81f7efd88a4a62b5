package com.dormezo.utils.debug_logs

import android.content.Context
import android.os.Build
import android.os.Process
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Records the app's own log output (logcat for this process) into files in the cache, and packs
 * them into one zip for sharing from the developer settings.
 */
class DebugLogRecorder @Inject constructor(private val context: Context) {

    private val logsDir: File get() = File(context.cacheDir, "debug_logs")

    private val recording = MutableStateFlow(false)
    val isRecording: StateFlow<Boolean> = recording.asStateFlow()

    private var logcat: java.lang.Process? = null

    /** Starts a logcat of this process writing to a new file; fails when logcat cannot be run. */
    @Synchronized
    fun start(): Result<File> = runCatching {
        logcat?.destroy()
        logcat = null
        logsDir.mkdirs()
        val file = File(logsDir, "log_${System.currentTimeMillis()}.txt")
        logcat = Runtime.getRuntime().exec(
            arrayOf("logcat", "-v", "threadtime", "--pid", Process.myPid().toString(), "-f", file.absolutePath)
        )
        recording.value = true
        file
    }

    @Synchronized
    fun stop() {
        logcat?.destroy()
        logcat = null
        recording.value = false
    }

    /** Deletes the recorded files (the running recording, if any, goes on into a new file). */
    @Synchronized
    fun clear() {
        logsDir.listFiles()?.forEach { it.delete() }
        if (recording.value) {
            stop()
            start()
        }
    }

    fun collectedSizeBytes(): Long = logsDir.listFiles { file -> file.extension == "txt" }?.sumOf { it.length() } ?: 0L

    /** Zips every recorded file into the cache's shared folder. */
    suspend fun packageForSharing(): Result<File> = withContext(Dispatchers.IO) {
        runCatching {
            val logs = logsDir.listFiles { file -> file.extension == "txt" }.orEmpty()
            check(logs.isNotEmpty()) { "No logs recorded" }
            val zip = File(File(context.cacheDir, "shared").apply { mkdirs() }, "logs.zip")
            ZipOutputStream(zip.outputStream().buffered()).use { out ->
                logs.sortedBy { it.name }.forEach { log ->
                    out.putNextEntry(ZipEntry(log.name))
                    log.inputStream().use { it.copyTo(out) }
                    out.closeEntry()
                }
            }
            zip
        }
    }

    fun deviceInfo(): String = buildString {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        append("App: ").append(packageInfo.versionName).append('\n')
        append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n')
        append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(')')
    }
}

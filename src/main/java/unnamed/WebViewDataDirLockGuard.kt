/*
 * Deletes WebView's data-directory lock file when another process still holds a lock on it. Any
 * error is only logged and never reaches the caller.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.Debug
import java.io.File
import java.io.RandomAccessFile
import kotlin.io.use

object WebViewDataDirLockGuard {

    fun checkWebViewDataLock(context: Context) {
        try {
            val lockFile = File(context.dataDir, "app_webview/webview_data.lock")
            if (!lockFile.exists()) return

            // The lock file is closed before it may be deleted
            val lockIsHeld = RandomAccessFile(lockFile, "rw").use { lf ->
                val lock = lf.channel.tryLock()
                lock?.release()
                // tryLock returns null when another process holds the lock. A lock this process
                // did get is released at once, so only a lock held elsewhere counts.
                lock == null
            }

            if (lockIsHeld) {
                val deleted = lockFile.delete()
                Debug.Log.w(
                    "AppLog",
                    "WebViewDataDirLockGuard: webview_data.lock is held by a dying previous process, deleted=$deleted",
                )
            }
        } catch (t: Throwable) {
            Debug.Log.w("AppLog", "WebViewDataDirLockGuard: lock check failed", t)
        }
    }
}

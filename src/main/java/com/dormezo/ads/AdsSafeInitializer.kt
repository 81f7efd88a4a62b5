package com.dormezo.ads

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.annotation.UiThread

object AdsSafeInitializer {

    private var isInitialized = false

    /**
     * Prepares ads initialization in a process safe way, once per process
     */
    @UiThread
    fun init(context: Context) {
        // Relies on UI-thread calls; the flag is not synchronized.
        if (isInitialized)
            return

        // Set before the work below, so it is never retried in this process.
        isInitialized = true

        //give WebView a separate data directory in non-main processes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            val packageName = context.packageName
            // In the main process the process name equals the package name, so the default
            // directory is kept.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }
}

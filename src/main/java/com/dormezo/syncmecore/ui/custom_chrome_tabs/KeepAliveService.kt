/*
 * A bindable service that gives every client the same Binder and does nothing else.
 */
package com.dormezo.syncmecore.ui.custom_chrome_tabs

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class KeepAliveService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    companion object {
        /**
         * Created once per process and shared by all bindings.
         */
        private val binder=Binder()
    }
}

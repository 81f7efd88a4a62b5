/*
 * Base class for push-message handlers. It holds the raw message data and the application context,
 * and leaves execute and showNotification to subclasses running on a worker thread.
 */
package com.dormezo.gcm.messages.handlers

import android.content.Context
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread

abstract class GCMMessageHandler(
    data: String,
    context: Context
) {
    /**
     * Volatile, so a disable call from any thread is seen by the worker. Nothing shown here sets
     * it back to true.
     */
    @Volatile
    private var isNotificationEnabled = true
    @JvmField
    protected val data: String
    @JvmField
    protected val context: Context

    init {
        this.data = data
        // Keeps the application context, not the given one.
        this.context = context.applicationContext
    }

    @AnyThread
    fun disableNotification() {
        isNotificationEnabled = false
    }

    @WorkerThread
    abstract fun execute()

    @WorkerThread
    abstract fun showNotification()

    @WorkerThread
    open fun shouldShowNotification(): Boolean = isNotificationEnabled
}

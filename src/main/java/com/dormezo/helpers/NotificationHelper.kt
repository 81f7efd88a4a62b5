package com.dormezo.helpers

import android.app.NotificationManager
import android.content.Context
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import unnamed.NotificationChannelSetup

/**
 * The system notification manager and builders on the app's channels (created on first use).
 */
object NotificationHelper {
    @JvmStatic
    fun getNotificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @JvmStatic
    fun createNotificationBuilder(context: Context, @StringRes channelIdResId: Int): NotificationCompat.Builder =
        NotificationChannelSetup.createBuilderWithResId(context, channelIdResId)
}

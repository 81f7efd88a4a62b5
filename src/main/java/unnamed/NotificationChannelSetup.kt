/*
 * Builds notification builders and keeps the app's notification channels registered. Both builder
 * factories call `ensureChannels` before constructing a `NotificationCompat.Builder`, so channel
 * setup repeats on every builder request. On Android O and later, `ensureChannels` first defines
 * eight channels in a map keyed by their resource-string ids. It then deletes any registered
 * channel whose id is neither in that map nor in `CallNotifier.channelNames`. Only after that does
 * it create every mapped channel. Below O, the method does nothing and builders are returned
 * without channel work.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.annotation.AnyThread
import androidx.annotation.StringRes
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dormezo.syncmeapp.R

object NotificationChannelSetup {
    @JvmStatic
    @AnyThread
    fun notificationManagerFor(context: Context): NotificationManagerCompat {
        // Prefers the application context so the manager is not tied to a shorter-lived context,
        // falling back to the given context when that is null.
        return NotificationManagerCompat.from(context.applicationContext ?: context)
    }

    fun createBuilderWithResId(
        context: Context,
        @StringRes channelIdStringResId: Int,
    ): NotificationCompat.Builder {
        // The channel id is a string resource, so this resolves it first and then takes the same
        // path as `createBuilder`.
        val channelId: String = context.getString(channelIdStringResId)
        return this.createBuilder(context, channelId)
    }

    fun createBuilder(
        context: Context,
        channelId: String,
    ): NotificationCompat.Builder {
        // Registering channels first means the builder's channel id should already exist when it
        // is one of the eight ids defined in `ensureChannels` or in `CallNotifier.channelNames`.
        this.ensureChannels(context)

        return NotificationCompat.Builder(context, channelId)
    }

    fun ensureChannels(context: Context) {
        // Notification channels exist only from API 26, so older versions skip both cleanup and
        // creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManagerCompat = notificationManagerFor(context)

            // Keys are channel ids. The map decides both what is created and what survives
            // cleanup, and a repeated id would keep only the last channel put under it.
            val channelsMap: MutableMap<String, NotificationChannelCompat> = HashMap()

            // [id__general]
            val generalChannel: NotificationChannelCompat =
                NotificationChannelCompat.Builder(
                    context.getString(R.string.channel_id__general),
                    NotificationManagerCompat.IMPORTANCE_DEFAULT,
                ).apply {
                    setName(context.getString(R.string.channel_name__general))
                    setLightsEnabled(true)
                    // The general channel is the only one here with vibration enabled.
                    setVibrationEnabled(true)
                }.build()
            channelsMap[generalChannel.id] = generalChannel

            // [id__remind_me]
            val remindMeChannel: NotificationChannelCompat =
                NotificationChannelCompat.Builder(
                    context.getString(R.string.channel_id__remind_me),
                    NotificationManagerCompat.IMPORTANCE_DEFAULT,
                ).apply {
                    setName(context.getString(R.string.channel_name__remind_me))
                    // The remind-me and missed-calls channels keep lights on and the default sound
                    // but do not enable vibration.
                    setLightsEnabled(true)
                }.build()
            channelsMap[remindMeChannel.id] = remindMeChannel

            // [id__missed_calls_reminder]
            val missedCallsReminderChannel: NotificationChannelCompat =
                NotificationChannelCompat.Builder(
                    context.getString(R.string.channel_id__missed_calls_reminder),
                    NotificationManagerCompat.IMPORTANCE_DEFAULT,
                ).apply {
                    setName(context.getString(R.string.channel_name__missed_calls_reminder))
                    setLightsEnabled(true)
                }.build()
            channelsMap[missedCallsReminderChannel.id] = missedCallsReminderChannel

            // [id__caller_id]
            val callerIdChannel: NotificationChannelCompat =
                NotificationChannelCompat.Builder(
                    context.getString(R.string.channel_id__caller_id),
                    NotificationManagerCompat.IMPORTANCE_DEFAULT,
                ).apply {
                    setName(context.getString(R.string.channel_name__caller_id))
                    setLightsEnabled(false)

                    // Passing a null sound makes this channel silent. The same setting is used for
                    // contacts sync, promo, birthdays and call recording, while general, remind-me
                    // and missed-calls keep the default sound.
                    setSound(null, null)
                }.build()
            channelsMap[callerIdChannel.id] = callerIdChannel

            // [id__contacts_sync]
            val contactsSyncChannel: NotificationChannelCompat =
                NotificationChannelCompat.Builder(
                    context.getString(R.string.channel_id__contacts_sync),
                    NotificationManagerCompat.IMPORTANCE_DEFAULT,
                ).apply {
                    setName(context.getString(R.string.channel_name__contacts_sync))
                    setLightsEnabled(false)

                    setSound(null, null)
                }.build()
            channelsMap[contactsSyncChannel.id] = contactsSyncChannel

            // [id__promo]
            val promoChannel: NotificationChannelCompat =
                NotificationChannelCompat.Builder(
                    context.getString(R.string.channel_id__promo),
                    NotificationManagerCompat.IMPORTANCE_DEFAULT,
                ).apply {
                    setName(context.getString(R.string.channel_name__promo))
                    setLightsEnabled(false)

                    setSound(null, null)
                }.build()
            channelsMap[promoChannel.id] = promoChannel

            // [id__birthdays]
            val birthdaysChannel: NotificationChannelCompat =
                NotificationChannelCompat.Builder(
                    context.getString(R.string.channel_id__birthdays),
                    NotificationManagerCompat.IMPORTANCE_DEFAULT,
                ).apply {
                    setName(context.getString(R.string.channel_name__birthdays))
                    setLightsEnabled(false)

                    setSound(null, null)
                }.build()
            channelsMap[birthdaysChannel.id] = birthdaysChannel

            // [id__phone_call_recording]
            val phoneCallRecordingChannel: NotificationChannelCompat =
                NotificationChannelCompat.Builder(
                    context.getString(R.string.channel_id__phone_call_recording),
                    NotificationManagerCompat.IMPORTANCE_DEFAULT,
                ).apply {
                    setName(context.getString(R.string.channel_name__phone_call_recording))
                    setLightsEnabled(false)

                    setSound(null, null)
                }.build()
            channelsMap[phoneCallRecordingChannel.id] = phoneCallRecordingChannel

            // Cleanup unused channel
            run {
                // These are the channels currently registered for the app, which can include ids
                // from earlier setups that this code no longer defines.
                val existingChannels = notificationManagerCompat.notificationChannels
                // Ids listed here are kept even though no channel for them is built in this
                // method.
                val activeChannelIds = CallNotifier.channelNames

                if (existingChannels.isNotEmpty()) {
                    existingChannels.forEach { existingChannel ->
                        val existingChannelId = existingChannel.id
                        // A channel is deleted only when both checks miss. For example, a
                        // registered id present in `CallNotifier.channelNames` but absent from the
                        // map survives.
                        val shouldRemovedChannel =
                            !activeChannelIds.contains(existingChannelId) &&
                                !channelsMap.containsKey(existingChannelId)

                        if (shouldRemovedChannel) {
                            notificationManagerCompat.deleteNotificationChannel(
                                existingChannelId,
                            )
                        }
                    }
                }
            }

            // Create channels
            run {
                // Creation runs after cleanup, so no mapped channel is deleted afterwards. Each
                // mapped channel goes through `createNotificationChannel`, including ids that are
                // already registered.
                channelsMap.values.forEach {
                    notificationManagerCompat.createNotificationChannel(it)
                }
            }
        }
    }
}

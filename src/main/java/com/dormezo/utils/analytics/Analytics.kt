/*
 * Fans analytics calls out to a map of services keyed by provider. flush, identify, init and
 * userProperty go to every service, while track goes only to the providers an event names. init
 * also schedules a worker and starts a one-shot collector that reports the default dialer status
 * as an identify property. The companion formats epoch milliseconds as a UTC timestamp with
 * seconds precision and no zone suffix.
 */
package com.dormezo.utils.analytics

import android.content.Context
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.isDefaultDialer
import java.text.SimpleDateFormat
import java.time.DateTimeException
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import unnamed.CrashlyticsHelper
import unnamed.DispatcherProvider
import unnamed.LogTag
import unnamed.Logger
import unnamed.PrefsStore
import unnamed.RemoteConfigManager
import kotlinx.coroutines.CoroutineScope

class Analytics(
    private val context: Context,
    private val analyticsServices: Map<AnalyticsProvider, IAnalyticsService>
) {
    companion object {
        const val TELEGRAM_60_SEC_SYNC_TIME_IN_MILLISECONDS = 60_000L
        /**
         * Milliseconds are dropped and no offset marker is appended.
         */
        fun formatMillisToISO(millis: Long): String {
            return try {
                Instant.ofEpochMilli(millis)
                    .atOffset(ZoneOffset.UTC)
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
            } catch (e: DateTimeException) {
                // Instant formatting throws DateTimeException for out-of-range values; the same
                // pattern is then retried with SimpleDateFormat in UTC and the US locale, and an
                // empty string is returned if that also fails.
                CrashlyticsHelper.recordException(e)
                try {
                    val sdf =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    sdf.format(Date(millis))
                } catch (ex: Exception) {
                    CrashlyticsHelper.recordException(ex)
                    ""
                }
            }
        }
    }

    // Reports the default dialer status once, after the first true value is emitted
    private fun updateDefaultDialerState() {
        // The collector finishes after the first true value; if the flow never emits true, no
        // status is reported. Each call launches it in a fresh scope that nothing here cancels.
        RemoteConfigManager.fallbackApplied.filter { it }.take(1).onEach {
            val isDefaultDialerChangedFromSystemSettings =
                PrefsStore.isDefaultDialerChangedFromSystemSettings
            val isDefaultDialerOnAndroidPlatform = context.isDefaultDialer

            // Records the granted role whenever the platform reports this app as default dialer,
            // whichever branch follows.
            if (isDefaultDialerOnAndroidPlatform) {
                PrefsStore.lastDefaultDialerRoleGranted = true
            }

            // The change flag is true if remote config enables the dialer or an earlier run saw it
            // set from system settings.
            val isDefaultDialerChanged = ConfigsRemoteFile.isDefaultDialerEnabled || isDefaultDialerChangedFromSystemSettings

            val defaultDialerStatus = if (isDefaultDialerChanged) {
                if (isDefaultDialerOnAndroidPlatform) {
                    "on"
                } else {
                    "off"
                }
            } else {
                // First sighting without the flag counts as a system-settings change and persists
                // it, so a later loss of the role reports "off" rather than "not_set".
                if (isDefaultDialerOnAndroidPlatform) {
                    PrefsStore.isDefaultDialerChangedFromSystemSettings = true
                    "on"
                } else {
                    "not_set"
                }
            }

            identify(mapOf("default_dialer_status" to defaultDialerStatus))
        }.launchIn(CoroutineScope(DispatcherProvider.dispatcher()))
    }

    fun flush() {
        analyticsServices.forEach { (_, analyticsService) ->
            analyticsService.flush()
        }
    }

    fun identify(properties: Map<String, Any>){
        analyticsServices.forEach { (_, analyticsService) ->
            analyticsService.identify(properties)
        }
    }

    fun init() {
        Logger.i(LogTag.DEBUG, message = { "Analytics init" })
        analyticsServices.forEach { (_, analyticsService) ->
            analyticsService.init()
        }
        AnalyticsReportHCWorker.scheduleOrKeep(context)
        // Runs after every service has been initialized, so the eventual identify reaches
        // initialized services.
        updateDefaultDialerState()
    }

    fun track(event: EventToProvider, params: Map<String, Any>? = null) {
        // Providers named by the event but absent from the map are skipped silently, and null
        // params are passed through unchanged.
        event.providers.forEach { providerType ->
            val analyticsService = analyticsServices[providerType]
            analyticsService?.track(event.name, params)
        }
    }

    fun userProperty(properties: Map<String, Any>) {
        analyticsServices.forEach { (_, analyticsService) ->
            analyticsService.userProperty(properties)
        }
    }
}

package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import com.dormezo.syncmeapp.App

object PowerStateHelper {
    enum class DeviceIdleState {
        /**
         * Normal interactive state.
         */
        NORMAL_INTERACTIVE,

        /**
         * Doze state, device idle mode is on.
         */
        DOZE_TURNED_ON_IDLE,

        /**
         * Not in idle mode and not interactive.
         */
        NORMAL_NON_INTERACTIVE,

        /**
         * Error getting state
         */
        ERROR_GETTING_STATE,

        /**
         * Not relevant in old API levels
         */
        IRRELEVANT_OLD_ANDROID_API
    }

    enum class WhitelistState {
        /**
         * Ignoring battery optimizations.
         */
        WHITE_LISTED,

        /**
         * Not ignoring battery optimizations.
         */
        NOT_WHITE_LISTED,

        /**
         * Error getting state
         */
        ERROR_GETTING_STATE,

        /**
         * Not relevant in old API levels
         */
        IRRELEVANT_OLD_ANDROID_API
    }

    enum class PowerSaveMode {
        /**
         * Power save is on
         */
        ON,

        /**
         * Power save is off
         */
        OFF,

        /**
         * Error getting state
         */
        ERROR_GETTING_STATE
    }

    /**
     * Doze wins over interactivity, so an idle device reports DOZE even if interactive.
     * ERROR_GETTING_STATE and IRRELEVANT_OLD_ANDROID_API never come back here; a missing
     * PowerManager throws instead.
     */
    fun getDeviceIdleState(context: Context): DeviceIdleState {
        val powerManager = ContextCompat.getSystemService(context.applicationContext, PowerManager::class.java)!!

        return when {
            powerManager.isDeviceIdleMode -> DeviceIdleState.DOZE_TURNED_ON_IDLE
            powerManager.isInteractive -> DeviceIdleState.NORMAL_INTERACTIVE
            else -> DeviceIdleState.NORMAL_NON_INTERACTIVE
        }
    }

    fun isWhiteListed(context: Context): Boolean {
        return getWhitelistState(context) == WhitelistState.WHITE_LISTED
    }

    /**
     * packageName defaults to the caller's own package, but any package can be queried. Only
     * WHITE_LISTED or NOT_WHITE_LISTED are returned.
     */
    fun getWhitelistState(context: Context, packageName: String = context.packageName): WhitelistState {
        val powerManager = ContextCompat.getSystemService(context.applicationContext, PowerManager::class.java)!!

        return when {
            powerManager.isIgnoringBatteryOptimizations(packageName) -> WhitelistState.WHITE_LISTED
            else -> WhitelistState.NOT_WHITE_LISTED
        }
    }

    /**
     * Only ON or OFF are returned; a missing PowerManager throws rather than giving
     * ERROR_GETTING_STATE.
     */
    fun getPowerSaveMode(context: Context): PowerSaveMode {
        val powerManager = ContextCompat.getSystemService(context.applicationContext, PowerManager::class.java)!!

        return when {
            powerManager.isPowerSaveMode -> PowerSaveMode.ON
            else -> PowerSaveMode.OFF
        }
    }

    /**
     * Checks whether the app is in the rare standby bucket or above, now or during the last five minutes.
     */
    fun isRestrictedByStandby(): Boolean {
        val app = App.getInstance()
        // No UsageStatsManager counts as not restricted.
        val usageStatsManager = ContextCompat.getSystemService(app, UsageStatsManager::class.java) ?: return false

        // Only checked on Android 11 and above
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false
        }

        // if on whitelist state then don't bother to get app state buckets
        if (getWhitelistState(app) == WhitelistState.WHITE_LISTED) return false

        // Bucket values rise as restriction grows (ACTIVE 10, WORKING_SET 20, FREQUENT 30, RARE
        // 40, RESTRICTED 45), so this also catches RESTRICTED.
        if (usageStatsManager.appStandbyBucket >= UsageStatsManager.STANDBY_BUCKET_RARE) {
            return true
        }

        // Also look at standby bucket changes during the last five minutes
        val currentTime = System.currentTimeMillis()
        // 300_000 ms is the five-minute window, ending now.
        val usageEvents = usageStatsManager.queryEventsForSelf(currentTime - 300_000L, currentTime)
        // getNextEvent fills this one instance for every event, so nothing is allocated per event.
        val event = UsageEvents.Event()

        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event)

            // Any change into rare or worse within the window counts, even if the app has since
            // moved to a better bucket.
            if (event.eventType == UsageEvents.Event.STANDBY_BUCKET_CHANGED) {
                if (event.appStandbyBucket >= UsageStatsManager.STANDBY_BUCKET_RARE) {
                    return true
                }
            }
        }
        return false
    }

    @SuppressLint("BatteryLife", "InlinedApi")
    @RequiresPermission(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
    fun createRequestIntent(context: Context, packageName: String = context.packageName, alsoWhenWhiteListed: Boolean = false): Intent? {
        // Returns null without the permission, whatever the whitelist state.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) == PackageManager.PERMISSION_DENIED) {
            return null
        }

        // Already whitelisted gives the general settings screen only when alsoWhenWhiteListed. Not
        // whitelisted gives the direct request for this package as a package: URI. The remaining
        // states keep the when exhaustive.
        return when (getWhitelistState(context, packageName)) {
            PowerStateHelper.WhitelistState.WHITE_LISTED -> {
                if (alsoWhenWhiteListed) Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS) else null
            }

            PowerStateHelper.WhitelistState.NOT_WHITE_LISTED -> Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).setData(Uri.parse("package:$packageName"))

            PowerStateHelper.WhitelistState.IRRELEVANT_OLD_ANDROID_API,
            WhitelistState.ERROR_GETTING_STATE -> null
        }
    }
}

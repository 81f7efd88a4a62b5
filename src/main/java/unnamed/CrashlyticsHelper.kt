/*
 * Wraps Firebase Crashlytics for the app. Calling init once installs an uncaught-exception handler
 * and an activity tracker; after that, the log, record and custom-key helpers send messages,
 * non-fatal errors and device or app state to Crashlytics. Every Crashlytics access goes through
 * getCrashlytics, which yields null when the SDK can't be obtained, and in that case the helpers
 * quietly do nothing. Before each recorded error, reportGeneralInfo refreshes custom keys such as
 * locale, memory, premium state and social networks, while the build and install keys are set only
 * once per process. The crash handler turns two known crash kinds into non-fatals and passes every
 * other exception to the handler that was installed before it.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Build
import android.provider.Settings
import android.system.OsConstants
import android.text.format.Formatter

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dormezo.entities.MeCardEntity
import com.dormezo.sn_managers.base.SMSNManager
import com.dormezo.syncmeapp.App
import com.dormezo.utils.PhoneUtil

import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.zip.CRC32

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import org.json.JSONObject

object CrashlyticsHelper {
    /**
     * logEvent logs these by their enum name, optionally followed by an extra string.
     */
    enum class AppEvent {
        STOPPED_MANUAL_SYNC,
        FINISHED_MANUAL_SYNC,
        STARTED_BACKGROUND_SYNC,
        FINISHED_BACKGROUND_SYNC,
        MAIN_ACTIVITY_SWITCH_TO_FRAGMENT,
        SHOWING_AFTER_CALL_ACTIVITY,
        MISSED_CALL_SHOWN,
        STARTED_MANUAL_SYNC,
        SHOWING_CONTACT_DETAILS_ACTIVITY,
        FINISHED_REGISTRATION
    }

    /**
     * Prefix that log puts in front of each message from logEvent, as "GENERAL_EVENTS: message".
     */
    private const val LOG_TAG_EVENTS = "GENERAL_EVENTS"

    /**
     * Cached result of isValidInstall; null means it has not been computed yet in this process.
     */
    private var signatureValid: Boolean? = null
    /**
     * Set by init; logEvent drops events and init returns early while this is true or false
     * respectively.
     */
    private var initialized: Boolean = false

    /**
     * Installed by init, wrapped in ExceptionHandlerWrapper; it either swallows a crash as a
     * non-fatal or reports app state and then delegates.
     */
    private class CrashHandler(
        private val application: Application,
        private val lifecycleTracker: ActivityLifecycleTracker
    ) : Thread.UncaughtExceptionHandler {

        /**
         * Read when the handler is constructed, which init does before replacing the default
         * handler, so this holds the previous handler; when it is null, exceptions that are not
         * swallowed go no further.
         */
        private val defaultHandler: Thread.UncaughtExceptionHandler? =
            Thread.getDefaultUncaughtExceptionHandler()

        @AnyThread
        override fun uncaughtException(t: Thread, e: Throwable) {
            var isUnityCronetError = false
            // Only NoClassDefFoundError qualifies, either by a message naming org.chromium.net or
            // Proxy$Callback$Request, or by a stack frame whose class name contains both
            // unity3d.ads and AndroidHttpClientProvider.
            if (e is NoClassDefFoundError) {
                val msg = e.message
                val containsCronetClasses = if (msg != null) {
                    (msg.contains("org.chromium.net") || msg.contains("Proxy\$Callback\$Request"))
                } else {
                    false
                }

                if (containsCronetClasses) {
                    isUnityCronetError = true
                } else {
                    // Check if any stack trace element is from unity3d.ads
                    val isUnityStack = e.stackTrace.any { element ->
                        val className = element.className
                        if (className != null && className.contains("unity3d.ads")) {
                            // Must be specifically from AndroidHttpClientProvider
                            className.contains("AndroidHttpClientProvider")
                        } else {
                            false
                        }
                    }
                    if (isUnityStack) {
                        isUnityCronetError = true
                    }
                }
            }

            // Returning without calling defaultHandler keeps the default handler from handling the
            // throwable; Crashlytics gets it only as a non-fatal.
            if (isUnityCronetError) {
                log("Caught Unity Ads Cronet compatibility error on Android 8. Preventing crash: ${e.message}")
                recordError("Unity Ads Cronet compatibility issue on Android 8", e)
                return
            }

            // Same treatment for any throwable that CustomTabsCrashDetector.isCustomTabsCrash
            // accepts.
            if (CustomTabsCrashDetector.isCustomTabsCrash(e)) {
                log("Caught broken Custom Tabs newSession crash. Preventing crash: ${e.message}")
                recordError("Broken Custom Tabs newSession", e)
                return
            }

            // Custom keys and the activity stack are written before delegating, so the crash
            // report that follows carries them.
            reportGeneralInfo(application)
            lifecycleTracker.logActivityStack()

            defaultHandler?.uncaughtException(t, e)
        }
    }

    /**
     * Once-only guard for setBuildCustomKeys, so the static build and install keys are gathered at
     * most once per process.
     */
    private var customKeysReported: Boolean = false
    private fun setBuildCustomKeys(someContext: Context? = null) {
        if (customKeysReported) {
            return
        }

        // The flag is set only after Crashlytics is obtained, so a failed lookup lets a later call
        // try again.
        val crashlytics = getCrashlytics() ?: return
        customKeysReported = true

        crashlytics.setCustomKey("BUILD_DISPLAY", Build.DISPLAY)
        crashlytics.setCustomKey("BUILD_MODEL", Build.MODEL)
        crashlytics.setCustomKey("BUILD_BRAND", Build.BRAND)
        crashlytics.setCustomKey("BUILD_DEVICE", Build.DEVICE)
        crashlytics.setCustomKey("BUILD_BOARD", Build.BOARD)
        crashlytics.setCustomKey("BUILD_HARDWARE", Build.HARDWARE)
        crashlytics.setCustomKey("BUILD_MANUFACTURER", Build.MANUFACTURER)
        crashlytics.setCustomKey("BUILD_ID", Build.ID)
        crashlytics.setCustomKey("BUILD_PRODUCT", Build.PRODUCT)

        val buildVersionRelease = Build.VERSION.RELEASE
        crashlytics.setCustomKey("BUILD_VERSION__RELEASE", buildVersionRelease)
        crashlytics.setCustomKey(
            "BUILD_VERSION__INCREMENTAL",
            Build.VERSION.INCREMENTAL
        )
        crashlytics.setCustomKey("BUILD_VERSION__CODENAME", Build.VERSION.CODENAME)
        // Always false here; IS_DEBUGGABLE below is read from the manifest flag instead.
        crashlytics.setCustomKey("IS_DEBUG", false)


        // Without a context argument it falls back to App.instance's application context.
        val context = someContext ?: App.instance.applicationContext
        context?.let {
            val installerPackage = DeviceInfo.getInstallerPackageName(context)
            // True only when the installer package is the Play Store's; a null installer gives
            // false here and an empty INSTALLATION_SOURCE.
            crashlytics.setCustomKey(
                "INSTALLATION_SOURCE_IS_OF_PLAY_STORE",
                installerPackage == "com.android.vending"
            )
            crashlytics.setCustomKey("INSTALLATION_SOURCE", installerPackage ?: "")
            crashlytics.setCustomKey(
                "HAS_PLAY_SERVICES",
                DeviceInfo.isPackageInstalled(context, "com.google.android.gms")
            )
            crashlytics.setCustomKey(
                "HAS_PLAY_STORE_APP",
                DeviceInfo.isPackageInstalled(context, "com.android.vending")
            )
            crashlytics.setCustomKey("IS_VALID_INSTALL", isValidInstall(context))
            val appInfo = context.applicationInfo
            crashlytics.setCustomKey(
                "IS_DEBUGGABLE",
                (appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            )
            crashlytics.setCustomKey(
                "IS_DEVELOPER_OPTIONS_ENABLED",
                isDevelopmentSettingsEnabled(context)
            )
            // US symbols fix the grouping separator to a comma whatever the device locale, e.g.
            // 12345678 bytes becomes "12,345,678".
            val numberFormat =
                DecimalFormat("#,###", DecimalFormatSymbols(Locale.US))
            crashlytics.setCustomKey(
                "BASE_APK_FILE_SIZE",
                numberFormat.format(File(appInfo.publicSourceDir).length())
            )
            // Present only for split installs; each split becomes "(name.apk:1,234,567)", and the
            // entries are joined with commas.
            appInfo.splitPublicSourceDirs?.let {
                val fileEntries = appInfo.splitPublicSourceDirs.joinToString(separator = ",") {
                    formatFileEntry(
                        decimalFormat = numberFormat,
                        fileName = it
                    )
                }

                crashlytics.setCustomKey("SPLIT_APKS_LIST", fileEntries)
            }

            // Process exit reasons exist only from API 30.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val activityManager = ContextCompat.getSystemService(
                    context.applicationContext,
                    ActivityManager::class.java
                )!!

                // pid 0 and maxNum 0 ask for all records, newest first, so index 0 is the last
                // exit; with no record the method simply ends, since this is its last step.
                val applicationExitInfo = activityManager
                    .getHistoricalProcessExitReasons(context.packageName, 0, 0)
                    .getOrNull(0) ?: return
                // Where low-memory kill reports are supported the reason code says so directly;
                // otherwise a SIGKILL signal is taken as the likely low-memory kill.
                val wasKilledByLowMemory =
                    if (ActivityManager.isLowMemoryKillReportSupported()) applicationExitInfo.reason == ApplicationExitInfo.REASON_LOW_MEMORY
                    else applicationExitInfo.reason == ApplicationExitInfo.REASON_SIGNALED && applicationExitInfo.status == OsConstants.SIGKILL
                // The age is now minus the exit timestamp, e.g. an exit at 1000 ms read at 61000
                // ms shows "60000 ms ago".
                setCustomKey(
                    "LAST_EXIT_REASON",
                    "reason:${applicationExitInfo.reason} desc:${applicationExitInfo.description} " +
                            "timestamp:${applicationExitInfo.timestamp} (${System.currentTimeMillis() - applicationExitInfo.timestamp} ms ago) " +
                            "importance:${applicationExitInfo.importance} " +
                            "wasKilledByLowMemory?$wasKilledByLowMemory"
                )
            }
        }
    }
    /**
     * File.length returns 0 for a path that does not exist, so a missing split still yields an
     * entry.
     */
    private fun formatFileEntry(decimalFormat: DecimalFormat, fileName: String): CharSequence {
        val size = File(fileName).length()
        return "(${File(fileName).name}:${decimalFormat.format(size)})"
    }

    /**
     * JvmOverloads gives Java callers an overload without extra.
     */
    @JvmStatic
    @JvmOverloads
    fun logEvent(event: AppEvent, extra: String? = null) {
        // Events are dropped until init has run.
        if (!initialized) {
            return
        }

        // E.g. STARTED_MANUAL_SYNC with extra "x" gives "STARTED_MANUAL_SYNC:x heapMemStats:..."
        // plus the memory text.
        val message = (if (extra == null) event.name else "${event.name}:$extra") +
                " heapMemStats:${DeviceInfo.getMemoryUsageText(App.instance)}"

        log(message, LOG_TAG_EVENTS)
    }

    /**
     * Runs once; later calls return at once. CrashHandler must be built before
     * setDefaultUncaughtExceptionHandler so that it captures the previous handler.
     */
    fun init(application: Application) {
        if (initialized) {
            return
        }

        initialized = true
        val lifecycleTracker = ActivityLifecycleTracker()
        application.registerActivityLifecycleCallbacks(lifecycleTracker)
        val crashHandler = CrashHandler(application, lifecycleTracker)
        Thread.setDefaultUncaughtExceptionHandler(ExceptionHandlerWrapper(crashHandler))
        setBuildCustomKeys(application)
        log("Crashlytics initialized")
    }

    // Compares the length and CRC32 of the signing certificates against the expected ones
    @SuppressLint("PackageManagerGetSignatures")
    private fun isValidInstall(context: Context): Boolean {
        // The first result, true or false, is reused for the rest of the process.
        signatureValid?.let {
            return it
        }

        // From API 28 the signers come from SigningInfo; older versions use the deprecated
        // signatures field.
        val signatures: Array<Signature>?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val signingInfo: SigningInfo? = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNING_CERTIFICATES
            ).signingInfo
            signatures = signingInfo?.apkContentsSigners
        } else {
            @Suppress("DEPRECATION")
            signatures = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            ).signatures
        }

        // Stays false when no signatures are returned or none match.
        var valid = false
        if (signatures != null) {
            for (signature in signatures) {
                val sigBytes = signature.toByteArray() ?: continue
                val len = sigBytes.size
                val crc = CRC32()
                crc.update(sigBytes, 0, sigBytes.size)
                val crcValue = crc.value

                // Each signature is matched on byte length and CRC32 against two accepted pairs;
                // valid is overwritten on each pass and the loop stops at the first match.
                valid = (len == 0x1e1 && crcValue == 0xcccb6ba5L) ||
                        (len == 0x375 && crcValue == 0x2d58bdf2L)
                if (valid) {
                    break
                }
            }
        }

        signatureValid = valid
        return valid
    }

    @AnyThread
    fun log(msg: String, logTag: String? = null) {
        try {
            getCrashlytics()?.log(
                if (logTag.isNullOrEmpty()) msg else "$logTag: $msg"
            )
        } catch (ignored: Exception) {
        }
    }

    /** [log] without a tag, under the name most callers use. */
    @AnyThread
    fun logMessage(msg: String) = log(msg)

    /**
     * Each string becomes its own log entry; an exception stops the remaining messages and is
     * swallowed.
     */
    @AnyThread
    fun logAll(messages: Collection<String>) {
        val crashlytics = getCrashlytics() ?: return
        try {
            messages.forEach { crashlytics.log(it) }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Builds a new Exception whose stack trace begins at the first frame after the last
     * CrashlyticsHelper frame, so the report points at the caller. If no frame matches,
     * indexOfLast gives -1 and the whole trace is kept. Nested classes such as CrashHandler carry
     * their own class names and stay in the trace.
     */
    fun recordError(message: String, ignored: Throwable? = null) {
        val stackTraceElements = Thread.currentThread().stackTrace
        val relevantAfterCurrentClassIdx =
            stackTraceElements.indexOfLast { it.className == CrashlyticsHelper::class.java.name }
        val stackTraceForCallingClass =
            stackTraceElements.copyOfRange(relevantAfterCurrentClassIdx + 1, stackTraceElements.size)

        try {
            // Keys are refreshed before recording so they are attached to this error; a failure
            // here is swallowed along with the rest.
            reportGeneralInfo()

            val crashlytics: FirebaseCrashlytics?

            if (ignored == null) {
                crashlytics = getCrashlytics() ?: return
                crashlytics.recordException(Exception(message).also { it.stackTrace = stackTraceForCallingClass })
            } else {
                crashlytics = getCrashlytics() ?: return
                crashlytics.recordException(Exception(message, ignored).also { it.stackTrace = stackTraceForCallingClass })
            }
        } catch (ignored: Exception) {
        }
    }

    /** [recordError] under the name some callers use. */
    fun logError(message: String) = recordError(message)

    /**
     * Records the message with e as its cause.
     */
    fun logNonFatal(message: String, e: Throwable) = recordError(message, e)

    /**
     * Unlike recordError, this records e with its own stack trace, after refreshing the keys.
     */
    fun recordException(e: Throwable) {
        try {
            reportGeneralInfo()
            getCrashlytics()?.recordException(e)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Only counts and lengths are logged, never the values; a null field prints as "null".
     */
    fun logMeCardInfo(meCard: MeCardEntity) {
        log("MeCard info:")
        log("addresses count:${meCard.addresses?.size}")
        log("emails count:${meCard.emails?.size}")
        log("phones count:${meCard.phones?.size}")
        log("socialNetworks count:${meCard.socialNetworks?.size}")
        log("websites count:${meCard.websites?.size}")
        log("company length:${meCard.company?.length}")
        log("firstName length:${meCard.firstName?.length}")
        log("imageId length:${meCard.imageId?.length}")
        log("imageUri length:${meCard.imageUri?.length}")
        log("jobTitle length:${meCard.jobTitle?.length}")
        log("middleName length:${meCard.middleName?.length}")
        log("suffix length:${meCard.suffix?.length}")
        log("thumbnailUrl length:${meCard.thumbnailUrl?.length}")
    }

    /**
     * Marked for a worker thread because it reads file sizes; reportGeneralInfo calls it, so every
     * recorded error logs each database file size.
     */
    @WorkerThread
    fun logDatabaseFileSizes(context: Context) {
        val dbFileNames = context.databaseList()
        log("db files sizes (files count:${dbFileNames.size})")
        dbFileNames.forEach {
            val file = context.getDatabasePath(it)
            log("App backgroundInit DB file size of ${file.absolutePath}:${file.length()}")
        }
    }

    /**
     * Returns early without Crashlytics. The preference keys and the remaining keys sit in
     * separate try blocks, so a failure in one still lets the other run.
     */
    internal fun reportGeneralInfo(someContext: Context? = null) {
        val crashlytics = getCrashlytics() ?: return
        val context = someContext ?: App.instance.applicationContext
        setBuildCustomKeys(context)
        logDatabaseFileSizes(context)
        try {
            // USER_PHONE_NUMBER is set only when PrefsStore holds a number; USER_COUNTRY_NAME is
            // set every time.
            PrefsStore.phoneNumber?.let {
                crashlytics.setCustomKey(
                    "USER_PHONE_NUMBER",
                    it
                )
            }
            crashlytics.setCustomKey(
                "USER_COUNTRY_NAME",
                PrefsStore.countryName
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            log("reportGeneralInfo error:$e")
        }

        try {
            // A single default Locale, despite the plural name; OS_LOCALES carries the full list
            // from DeviceInfo.
            val locales =
                Locale.getDefault()
            crashlytics.setCustomKey("OS_LOCALES", DeviceInfo.getLocales().toString())
            // Eight fields joined by semicolons, e.g. en_US gives "en_US;en;US;;English (United
            // States);English;United States;", with the empty variant leaving two semicolons
            // together.
            crashlytics.setCustomKey(
                "DEVICE_LOCALE",
                "${locales.toString()};" +
                        "${locales.language};" +
                        "${locales.country};" + // Will be set to something like "GB" or "US"
                        "${locales.variant};" +
                        "${locales.displayName};" +
                        "${locales.displayLanguage};" +
                        "${locales.displayCountry};"+
                        "${locales.displayVariant}"
            )
            crashlytics.setCustomKey(
                "HEAP_MEMORY_STATE",
                DeviceInfo.getMemoryUsageText(context)
            )
            crashlytics.setCustomKey("HAS_INTERNET_CONNECTION", PhoneUtil.isInternetOn(context))
            crashlytics.setCustomKey(
                "IS_NOTIFICATION_ACCESS_GRANTED",
                PermissionManager.isNotificationAccessGranted(context)
            )
            val activeManagers: Collection<SMSNManager<*, *, *>> =
                SocialNetworkManagers.getActiveManagers()
            val socialNetworksStrBuilder = StringBuilder()

            // Comma-joins the names without a leading comma, e.g. A then B gives "A,B"; no active
            // managers gives an empty string.
            fun StringBuilder.appendSN(networkTypeName: String) {
                if (isEmpty())
                    append(networkTypeName)
                else
                    append(",").append(networkTypeName)
            }

            for (manager in activeManagers) {
                socialNetworksStrBuilder.appendSN(manager.networkType.name)
            }

            // A failure reading premium state is logged here, so LOGGED_IN_SOCIAL_NETWORKS below
            // is still set.
            try {
                crashlytics.setCustomKey("IS_PREMIUM", FeatureFlags.isPremium())
                crashlytics.setCustomKey("IS_UNLIMITED_PREMIUM", FeatureFlags.isUnlimitedPremium())
            } catch (error: Exception) {
                error.printStackTrace()
                log("reportGeneralInfo error:$error")
            }
            crashlytics.setCustomKey(
                "LOGGED_IN_SOCIAL_NETWORKS",
                socialNetworksStrBuilder.toString()
            )
        } catch (error: Exception) {
            error.printStackTrace()
            log("reportGeneralInfo error:$error")
        }
    }

    /**
     * Reads the Global development-settings value through Settings.Secure with a default of 0, so
     * an absent value counts as disabled.
     */
    private fun isDevelopmentSettingsEnabled(context: Context): Boolean {
        return Settings.Secure.getInt(context.contentResolver, android.provider.Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
    }

    /**
     * Records an error only when the size check returns a summary that is not blank.
     */
    fun checkSharedPreferences(context: Context, sharedPreferences: SharedPreferences) {
        checkSharedPreferencesSize(context, sharedPreferences)?.let {
            if (it.isNotBlank()) {
                recordError(it)
            }
        }
    }

    /**
     * Exceptions from Crashlytics are swallowed, and nothing happens when it is unavailable.
     */
    fun setCustomKey(key: String, value: String) {
        try {
            getCrashlytics()?.setCustomKey(key, value)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns a text summary of large values, or null when the file is missing, no larger than 10
     * MB, or holds no large value. It may also record a separate error listing all keys.
     */
    private fun checkSharedPreferencesSize(
        context: Context,
        sharedPreferences: SharedPreferences
    ): String? {
        log("checking file of PreferenceManager.getDefaultSharedPreferences...")

        val sharedPreferencesFile = SharedPreferencesProvider.getPreferencesFile(context)

        if (!sharedPreferencesFile.exists()) {
            log("file of PreferenceManager.getDefaultSharedPreferences does not exist yet")
            return null
        } else {
            val sizeInBytes = sharedPreferencesFile.length()
            log("size of file of PreferenceManager.getDefaultSharedPreferences:$sizeInBytes ")
            // 10.megabytes is 10,485,760 bytes, and the file must be strictly larger.
            if (sizeInBytes > 10.megabytes) {
                val allPrefs = sharedPreferences.all
                setCustomKey(
                    "SHARED_PREFERENCES_STATS",
                    "sharedPreferencesFileSize:${Formatter.formatFileSize(context, sizeInBytes)} " +
                            "($sizeInBytes). file is: ${sharedPreferencesFile.name} " +
                            "prefMapSize:${allPrefs.size}"
                )
                // With 1000 or more entries, every key is listed one per line in its own recorded
                // error.
                if (allPrefs.size >= 1000) {
                    val prefsStr = with(StringBuilder()) {
                        for (key in allPrefs.keys) {
                            append("$key\n")
                        }
                        toString()
                    }
                    recordError("found sharedPreferences with many keys:\n$prefsStr")
                }
                // Set by any value that passes a threshold; only then is the summary returned.
                var reportedLargeSharedPref = false
                with(StringBuilder("largest values for suspicious keys (key and json length):")) {
                    for ((key, value) in allPrefs) {
                        when (value) {
                            is String -> {
                                val json = value
                                // Strings of 1000 or more chars count. For me_card, the length of
                                // each JSON sub-value is listed; if parsing fails nothing is
                                // added, but the flag stays set.
                                if (json.length >= 1000) {
                                    reportedLargeSharedPref = true
                                    if (key == "me_card") {
                                        try {
                                            val jsonObject = JSONObject(json)
                                            append("$key -> \n")
                                            val subKeysIter = jsonObject.keys()
                                            while (subKeysIter.hasNext()) {
                                                val subKey = subKeysIter.next()
                                                append("\tsubKey:$subKey -> ${jsonObject.get(subKey).toString().length}\n")
                                            }
                                        } catch (ignored: Throwable) {
                                        }
                                    } else {
                                        // Other keys show their length and first 20 chars.
                                        append(
                                            key + " -> stringSize:" +
                                                    "${json.length} startOfValue:${json.take(20)}\n"
                                        )
                                    }
                                }
                            }
                            is Set<*> -> {
                                // Sums the string forms of all members; e.g. 50 members of 20
                                // chars give 1000 and are reported, as is a set of 1000 or more
                                // members.
                                var length = 0L
                                for (v in value) length += v.toString().length
                                @Suppress("USELESS_CAST")
                                val set = value as Set<Any?>
                                if (length >= 1000 || set.size >= 1000) {
                                    append(
                                        key + " -> StringSetSize:${set.size} " +
                                                "totalLengthOfStringObjectsInSet:$length\n"
                                    )
                                    reportedLargeSharedPref = true
                                }
                            }
                            else -> {}
                        }
                    }
                    return if (reportedLargeSharedPref) {
                        "found sharedPreferences with large values:\n$this"
                    } else null
                }
            }
        }
        return null
    }

    /**
     * Plain Int arithmetic, e.g. 10 gives 10,485,760; values above 2047 would overflow Int.
     */
    private val Int.megabytes: Int
        get() = this * 1024 * 1024


    /**
     * Any Throwable from getInstance, such as Firebase not being set up, gives null, which every
     * helper treats as "skip".
     */
    internal fun getCrashlytics(): FirebaseCrashlytics? {
        return try {
            FirebaseCrashlytics.getInstance()
        } catch (err: Throwable) {
            null
        }
    }
}

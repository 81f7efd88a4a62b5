/*
 * Collects device and process facts: heap headroom, CPU core count, screen and system bar sizes,
 * orientation, locales, package queries and an emulator check. Screen size, CPU count, contact
 * photo size and the emulator flag are kept in fields after the first successful computation, so
 * later calls return the first result. calculateCacheEntries ties the pieces together: it combines
 * getAvailableMemory, display metrics, queryMaxPhotoDimension when contacts may be read, and
 * getCpuCount into an entry count, which isLowMemoryDevice compares to one. Only getCpuCount
 * guards its cache with a lock; the other caches are plain fields.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.os.Looper
import android.provider.ContactsContract
import android.text.format.Formatter
import android.util.TypedValue
import android.view.Surface
import android.view.WindowManager
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.appcompat.R
import java.io.File
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

object DeviceInfo {

    /**
     * Holds the first computed size and is never cleared, so later rotations or display changes do
     * not update it.
     */
    private var screenSize: Point? = null
    private var cachedIsEmulator: Boolean? = null
    /**
     * Zero means not yet cached; it is set only after a successful provider read, and is then at
     * least 512.
     */
    private var cachedMaxPhotoDimension = 0

    /**
     * Volatile so that the unlocked fast-path read in getCpuCount sees the value written inside
     * the lock.
     */
    @Volatile private var cpuCount = 0

    /**
     * Returns max(1, min(cores - 1, memory / entryBytes - 1)), where one entry costs 8 bytes per
     * pixel of the full screen or of a square photo side, whichever is larger. Example: a
     * 1080x2400 screen gives 20,736,000 bytes; with contacts readable and a 720 photo dimension
     * the side becomes 1800, and 1800*1800*8 = 25,920,000 wins.
     */
    @JvmStatic
    fun calculateCacheEntries(context: Context): Int {
        val memSize = getAvailableMemory()
        val metrics = context.resources.displayMetrics
        val screenBytes: Long = metrics.heightPixels.toLong() * metrics.widthPixels.toLong() * 8L
        var side: Long = metrics.widthPixels.toLong()
        // The 25/10 scaling is integer math, so a photo dimension of 512 gives a side of 1280.
        if (PermissionManager.hasPermissions(context, Manifest.permission.READ_CONTACTS)) {
            // part of photo cache
            side = queryMaxPhotoDimension(context) * 25L / 10L
        }
        val size: Long = max(side * side * 8L, screenBytes)
        // With 209,715,200 bytes free and a 20,736,000-byte entry, memory allows 10 - 1 = 9, and
        // eight cores cap that at 7. A single core or tight memory still yields 1.
        return max(1, min(getCpuCount() - 1, memSize.toInt() / size.toInt() - 1))
    }

    /**
     * Reads the largest contact display-photo side from the contacts provider and never returns
     * less than 512. An empty result, a null cursor or any thrown error returns 512 without
     * caching, so the query is retried on the next call.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun queryMaxPhotoDimension(context: Context): Int {
        if (cachedMaxPhotoDimension > 0) {
            return cachedMaxPhotoDimension
        }

        val defaultSize = 512
        return try {
            context.contentResolver.query(
                ContactsContract.DisplayPhoto.CONTENT_MAX_DIMENSIONS_URI,
                arrayOf(ContactsContract.DisplayPhoto.DISPLAY_MAX_DIM),
                null,
                null,
                null
            )?.use {
                // Because use is inline, this return leaves the whole function rather than just
                // the lambda.
                if (it.count == 0) return defaultSize
                it.moveToFirst()
                cachedMaxPhotoDimension = max(defaultSize, it.getInt(0))
                cachedMaxPhotoDimension
            } ?: defaultSize
        } catch (e: Throwable) {
            defaultSize
        }
    }

    /**
     * Counts entries named cpu followed by digits in the sysfs CPU directory, using double-checked
     * locking so that one thread at a time scans. A null listing, zero matches or an exception
     * leaves the count at 1. Every stored value is at least 1, so the scan runs once per process.
     */
    @WorkerThread
    @JvmStatic
    fun getCpuCount(): Int {
        if (cpuCount > 0) {
            return cpuCount
        }

        synchronized(this) {
            if (cpuCount > 0) {
                return cpuCount
            }
            var count = 1
            try {
                File("/sys/devices/system/cpu/").listFiles { file: File ->
                    Pattern.matches("cpu[0-9]+", file.name)
                }?.let {
                    count = max(1, it.size)
                }
            } catch (e: Exception) {
            }
            cpuCount = count
        }
        return cpuCount
    }

    /**
     * Seconds since the epoch, truncated; gives the same result as currentTimeSeconds.
     */
    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis() / 1000

    @JvmStatic
    fun getScreenHeight(context: Context) = getScreenSize(context).y

    /**
     * Returns the size in the display's natural orientation: when the current configuration
     * differs from getDeviceOrientation, width and height are swapped. Example: a portrait-natural
     * phone held in landscape reports 2400x1080 metrics and gets Point(1080, 2400).
     */
    @JvmStatic
    fun getScreenSize(context: Context): Point {
        screenSize?.let { return it }
        val orientation = getDeviceOrientation(context)
        val metrics = context.resources.displayMetrics
        return if (context.resources.configuration.orientation == orientation) {
            Point(metrics.widthPixels, metrics.heightPixels).also { screenSize = it }
        } else {
            Point(metrics.heightPixels, metrics.widthPixels).also { screenSize = it }
        }
    }

    @JvmStatic
    fun getScreenWidth(context: Context) = getScreenSize(context).x

    @JvmStatic
    fun isMainThread() = Looper.getMainLooper().isCurrentThread

    /** The device clock in whole seconds. */
    @JvmStatic
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000L

    // True when only a single cache entry fits into the available memory
    @JvmStatic
    fun isLowMemoryDevice(context: Context) = calculateCacheEntries(context) == 1

    /**
     * The broadcast is sent only below API S; on newer versions this does nothing.
     */
    fun closeSystemDialogs(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels with the current
     * display metrics.
     */
    fun getActionBarHeight(context: Context): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(R.attr.actionBarSize, value, true)) {
            return 0
        }
        return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
    }

    /**
     * Any failure is logged through Logger13 and yields null. This includes an unknown package, or
     * a label that is not a String, because the cast then throws.
     */
    fun getAppLabel(context: Context, packageName: String): String? {
        val pm = context.packageManager
        return try {
            val applicationInfo = pm.getApplicationInfo(packageName, 0)
            pm.getApplicationLabel(applicationInfo) as String
        } catch (e: Exception) {
            Logger13.logThrowable(e)
            null
        }
    }

    /**
     * Heap the app can still use: the maximum heap minus the part now occupied. Example: max 256
     * MB, total 64 MB and free 16 MB give 256 - 48 = 208 MB.
     */
    fun getAvailableMemory(): Long {
        val runtime = Runtime.getRuntime()
        val usedMemory = runtime.totalMemory() - runtime.freeMemory()
        return runtime.maxMemory() - usedMemory
    }

    /**
     * getIdentifier returns 0 when the dimension is absent, and looking up id 0 throws, so a
     * missing resource ends in the catch and yields 0.
     */
    fun getNavigationBarHeight(context: Context): Int {
        return try {
            val resourceId: Int = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            max(context.resources.getDimensionPixelSize(resourceId), 0)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Percent uses Long integer division, so 200 MB used of 256 MB shows 78%.
     */
    fun getMemoryUsageText(context: Context?): String {
        if (context == null) {
            return ""
        }
        val max = getMaxMemory()
        val used = max - getAvailableMemory()
        val percent = 100 * used / max
        return "used: ${Formatter.formatShortFileSize(context, used)} / ${Formatter.formatShortFileSize(context, max)} ($percent%)"
    }

    /**
     * Defaults to the app's own package. Any Throwable, such as one for an unknown package, yields
     * null.
     */
    fun getInstallerPackageName(context: Context, packageName: String? = null): String? {
        val managerPackageName = packageName ?: context.packageName
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(managerPackageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(managerPackageName)
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Puts the default locale first when requested and drops it from later positions. Example:
     * default de-DE with system [en-US, de-DE] gives [de-DE, en-US]. A default that is absent from
     * the system list is simply prepended.
     */
    fun getLocales(haveFirstAsCurrentLocale: Boolean = true): ArrayList<Locale> {
        val locale: Locale? = if (haveFirstAsCurrentLocale) Locale.getDefault() else null

        val locales = Resources.getSystem().configuration.locales
        val result = ArrayList<Locale>(locales.size())
        if (locale != null) {
            result.add(locale)
        }

        for (i in 0 until locales.size()) {
            val l = locales[i]
            if (l != locale) {
                result.add(l)
            }
        }

        return result
    }

    fun getMaxMemory(): Long {
        return Runtime.getRuntime().maxMemory()
    }

    /**
     * Integer division truncates, so 268,435,455 bytes reports 255.
     */
    fun getMaxMemoryMb(): Long {
        return (Runtime.getRuntime().maxMemory()) / (1024L * 1024)
    }

    /**
     * Derives the display's natural orientation. Rotation 0 or 180 with a landscape configuration,
     * or 90 or 270 with a portrait one, means the panel is naturally landscape; every other
     * combination counts as portrait.
     */
    fun getDeviceOrientation(context: Context): Int {
        val wm = ContextCompat.getSystemService(context.applicationContext, WindowManager::class.java)
        val config = context.resources.configuration
        val rotation = wm!!.defaultDisplay.rotation
        return if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Configuration.ORIENTATION_LANDSCAPE
        } else if ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Configuration.ORIENTATION_LANDSCAPE
        } else {
            Configuration.ORIENTATION_PORTRAIT
        }
    }

    /**
     * When the platform dimension is absent, the fallback is 24 dp rounded up, so density 2.75
     * gives 66 px.
     */
    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")

        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId)
        }

        return ceil((24 * resources.displayMetrics.density).toDouble()).toInt()
    }

    /**
     * Only NameNotFoundException maps to false; any other exception propagates to the caller.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val pm = context.packageManager
        return try {
            pm.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * The result is computed once and cached. Because && binds tighter than ||, each alternative
     * is an independent signal. A QC_Reference_Phone board counts only when the manufacturer is
     * not Xiaomi (case-insensitive), and the generic brand test needs a generic device as well.
     */
    fun isEmulator(): Boolean {
        cachedIsEmulator?.let { return it }
        val emulator = (Build.FINGERPRINT.startsWith("google/sdk_gphone_") &&
                Build.FINGERPRINT.endsWith(":user/release-keys") &&
                Build.MANUFACTURER == "Google" && Build.PRODUCT.startsWith("sdk_gphone_") && Build.BRAND == "google" &&
                Build.MODEL.startsWith("sdk_gphone_")) ||
                Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.startsWith("unknown") ||
                Build.MODEL.contains("google_sdk") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for x86") ||
                "QC_Reference_Phone" == Build.BOARD && !"Xiaomi".equals(
            Build.MANUFACTURER,
            ignoreCase = true
        ) ||
                Build.MANUFACTURER.contains("Genymotion") ||
                Build.HOST.startsWith("Build") ||
                Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") ||
                "google_sdk" == Build.PRODUCT || SystemProps.getProp("ro.kernel.qemu") == "1"

        cachedIsEmulator = emulator
        return emulator
    }
}

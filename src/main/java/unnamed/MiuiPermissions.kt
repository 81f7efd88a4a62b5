/*
 * Detects Xiaomi devices and the MIUI version from a system property, and builds intents for the
 * MIUI autostart screen or an app's permission screen. The manufacturer check, the version and the
 * detection flag are each computed lazily once and then cached. Intents are returned only on
 * Xiaomi-made devices, and the permission intent also needs a parsed version; otherwise callers
 * get null.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.dormezo.utils.isUsable

object MiuiPermissions {

    private val miuiVersionLazy = lazy(::computeMiuiVersion)
    private val miuiDetectedLazy = lazy(::computeMiuiDetected)
    private val xiaomiLazy = lazy(::isXiaomiManufacturer)

    private fun computeMiuiVersion(): Int? = parseMiuiVersion()

    /**
     * MIUI counts as detected whenever the version property parses to a number, whatever the
     * manufacturer.
     */
    private fun computeMiuiDetected(): Boolean = miuiVersion != null

    private fun isXiaomiManufacturer(): Boolean = Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)

    val isXiaomi: Boolean
        get() = xiaomiLazy.value

    val isMiuiDetected: Boolean
        get() = miuiDetectedLazy.value

    val miuiVersion: Int?
        get() = miuiVersionLazy.value

    const val INTENT_APP_PERM_EDITOR = "miui.intent.action.APP_PERM_EDITOR"

    /**
     * Null on non-Xiaomi devices. Whether the target activity exists is not checked here.
     */
    val autoStartIntent: Intent?
        get() = if (!isXiaomi) null else Intent()
                .setComponent(ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))

    fun getPermissionIntent(context: Context): Intent? {
        if (!isXiaomi)
            return null

        val version = miuiVersion ?: return null
        // Version 5 uses the standard app details screen, 6 and 7 use
        // AppPermissionsEditorActivity, and 8 and above prefer PermissionsEditorActivity. Versions
        // 4 and below give null.
        return when (version) {
            5 -> Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    .setData(Uri.fromParts("package", context.packageName, null))

            6 -> Intent(INTENT_APP_PERM_EDITOR)
                    .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
                    .putExtra("extra_pkgname", context.packageName)

            7 -> Intent(INTENT_APP_PERM_EDITOR)
                    .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
                    .putExtra("extra_pkgname", context.packageName)

            in 8..Int.MAX_VALUE -> {
                val editorIntent = Intent(INTENT_APP_PERM_EDITOR)
                        .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                        .putExtra("extra_pkgname", context.packageName)

                // If no activity resolves for the explicit editor, the same action is sent to the
                // security center package, so the system picks the activity there.
                if (editorIntent.isUsable(context, PackageManager.MATCH_DEFAULT_ONLY)) editorIntent else Intent(INTENT_APP_PERM_EDITOR)
                        .setPackage("com.miui.securitycenter")
                        .putExtra("extra_pkgname", context.packageName)
            }

            else -> null
        }
    }

    private fun parseMiuiVersion(): Int? {
        val versionString = SystemProps.getProp("ro.miui.ui.version.name")
        // Drops the first character and parses the rest, so "V12" gives 12. If that fails, every V
        // is removed and the string is parsed again. A second failure gives null.
        return if (versionString.isNotEmpty()) return try {
            (versionString.substring(1)).toInt()
        } catch (e: Exception) {
            try {
                versionString.replace("V".toRegex(), "").toInt()
            } catch (e2: Exception) {
                null
            }
        }
        else
            null
    }
}

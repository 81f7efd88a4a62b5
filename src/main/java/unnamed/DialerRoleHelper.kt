/*
 * Checks whether the dialer and call-screening roles are available or held, and builds intents
 * that ask the user to grant them. It uses RoleManager on API 29+ and TelecomManager below that.
 * Every check catches exceptions, logs them and returns false or null, so callers get a negative
 * answer instead of a crash. createDialerIntent falls back to the legacy change-default-dialer
 * intent when the role is unavailable or its request intent cannot be built.
 */
package unnamed

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager

import androidx.core.content.ContextCompat

object DialerRoleHelper {

    /**
     * Built once, when the object is first initialized, from the running SDK level. API 33+ gets
     * 22 entries. API 26–32 gets 21, without POST_NOTIFICATIONS. Below 26 it gets 18, because
     * READ_PHONE_NUMBERS, MANAGE_OWN_CALLS and ANSWER_PHONE_CALLS are also left out.
     */
    val requiredPermissions: List<String> = buildList {
        add(Manifest.permission.READ_PHONE_STATE)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            add(Manifest.permission.READ_PHONE_NUMBERS)
        }

        add(Manifest.permission.CALL_PHONE)
        add(Manifest.permission.READ_CALL_LOG)
        add(Manifest.permission.WRITE_CALL_LOG)

        add(Manifest.permission.ADD_VOICEMAIL)
        add(Manifest.permission.USE_SIP)
        add(Manifest.permission.PROCESS_OUTGOING_CALLS)

        add(Manifest.permission.SEND_SMS)
        add(Manifest.permission.RECEIVE_SMS)
        add(Manifest.permission.READ_SMS)
        add(Manifest.permission.RECEIVE_WAP_PUSH)
        add(Manifest.permission.RECEIVE_MMS)

        add(Manifest.permission.READ_CONTACTS)
        add(Manifest.permission.WRITE_CONTACTS)
        add(Manifest.permission.GET_ACCOUNTS)

        add(Manifest.permission.RECORD_AUDIO)
        add(Manifest.permission.CAMERA)
        add(Manifest.permission.MODIFY_AUDIO_SETTINGS)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            add(Manifest.permission.POST_NOTIFICATIONS)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            add(Manifest.permission.MANAGE_OWN_CALLS)
            add(Manifest.permission.ANSWER_PHONE_CALLS)
        }
    }

    // API < 29: Проверить через TelecomManager
    fun isDialerRoleAvailable(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return isRoleAvailable(context, RoleManager.ROLE_DIALER)
        }
        // Для API < 29 проверяем через TelecomManager
        return try {
            // Below API 29 the role counts as available whenever the telecom service exists; any
            // exception counts as unavailable.
            context.getSystemService(Context.TELECOM_SERVICE) != null
        } catch (e: Exception) {
            Logger.log("DialerCheck", "Error checking TelecomManager: ${e.message}")
            false
        }
    }

    fun isCallScreeningRoleAvailable(context: Context): Boolean {
        // There is no pre-Q fallback, so below API 29 this is always false and
        // createCallScreeningIntent returns null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false
        }
        return isRoleAvailable(context, RoleManager.ROLE_CALL_SCREENING)
    }

    fun isDefaultDialer(context: Context): Boolean {
        // API >= 29 - используем RoleManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // An unavailable role returns false without querying isRoleHeld.
            if (!isDialerRoleAvailable(context)) {
                return false
            }
            return isRoleHeld(context, RoleManager.ROLE_DIALER)
        }

        // API < 29 - используем TelecomManager
        return try {
            // Compares the system's default dialer package with this app's package. A null default
            // package gives false. A SecurityException is logged separately from other throwables,
            // but both return false.
            val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            telecomManager.defaultDialerPackage == context.packageName
        } catch (e: SecurityException) {
            Logger.log("DialerCheck", "Permission denied checking default dialer: ${e.message}")
            false
        } catch (e: Throwable) {
            Logger.log("DialerCheck", "Error checking default dialer: ${e.message}")
            false
        }
    }

    // API >= 29: RoleManager.isRoleHeld()
    fun isRoleHeld(context: Context, role: String): Boolean {
        // Below API 29 this reports false even when the app is the default dialer; isDefaultDialer
        // gives an answer on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false
        }
        return try {
            val roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
            roleManager.isRoleHeld(role)
        } catch (e: Exception) {
            Logger.log("RoleCheck", "Error checking role $role: ${e.message}")
            false
        }

    }

    // API >= 29: RoleManager.isRoleAvailable()
    fun isRoleAvailable(context: Context, role: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false
        }
        return try {
            val roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
            roleManager.isRoleAvailable(role)
        } catch (e: Exception) {
            Logger.log("RoleCheck", "Error checking role availability $role: ${e.message}")
            false
        }
    }

    fun hasPermission(context: Context, permission: String): Boolean {
        // True only for PERMISSION_GRANTED; a denied permission gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun getRequiredSmsPermissions(): List<String> {
        return listOf(
            Manifest.permission.SEND_SMS,
        )
    }

    fun createCallScreeningIntent(context: Context): Intent? {
        // The version check repeats the one inside isCallScreeningRoleAvailable. Callers must
        // handle null, for example on an API 28 device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !isCallScreeningRoleAvailable(context)) {
            return null
        }

        return try {
            val roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
            roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING)
        } catch (e: Exception) {
            Logger.log("CallScreeningIntent", "Error creating RoleManager intent: ${e.message}")
            null
        }
    }

    // === INTENT CREATION ===

    fun createDialerIntent(context: Context): Intent {
        // API >= 29 - современный способ через RoleManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isDialerRoleAvailable(context)) {
            // If building the role request intent throws, the legacy intent is returned instead,
            // so this method never returns null.
            return try {
                val roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
                roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)
            } catch (e: Exception) {
                Logger.log("DialerIntent", "Error creating RoleManager intent: ${e.message}")
                createChangeDefaultDialerIntent(context)
            }
        }

        // API < 29 или RoleManager недоступен - используем legacy способ
        return createChangeDefaultDialerIntent(context)
    }

    fun canDrawOverlays(context: Context): Boolean {
        return Settings.canDrawOverlays(context)
    }

    // Legacy intent for older versions
    fun createChangeDefaultDialerIntent(context: Context): Intent {
        // Names this app's package as the proposed default dialer.
        return Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER).apply {
            putExtra(
                TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                context.packageName
            )
        }
    }
}

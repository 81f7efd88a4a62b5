package unnamed

import android.app.Activity
import android.app.PictureInPictureParams
import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Rational
import android.util.TypedValue
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.dormezo.syncmecore.utils.getFragmentColor
import com.dormezo.syncmecore.utils.getOrCreateArguments
import com.dormezo.syncmecore.utils.getThemeColor
import com.dormezo.syncmecore.utils.isFragmentNightMode
import com.dormezo.syncmecore.utils.isFragmentUnavailable
import com.dormezo.syncmecore.utils.isNightMode
import com.dormezo.syncmecore.utils.runOnDestroy
import com.dormezo.syncmecore.utils.runOnPreferenceChange
import com.dormezo.syncmecore.utils.stopForegroundService
import com.dormezo.tools.AppComponentsHelper
import com.dormezo.utils.ContextEx.tryStartActivity
import com.dormezo.utils.ContextEx.tryStartActivityForResult
import com.dormezo.syncmecore.utils.isActivityUnavailable as isUnavailable

/**
 * Static helpers for activities, fragments and services: state checks, colours, arguments,
 * install time, picture-in-picture. Most forward to the extension functions of AppComponentsHelper.
 */
object ActivityUtils {
    /** The icon of the app that an android.resource URI names, or null when that app is gone. */
    @JvmStatic
    fun loadIcon(context: Context, iconUri: android.net.Uri?): android.graphics.drawable.Drawable? =
        iconUri?.authority?.let { runCatching { context.packageManager.getApplicationInfo(it, 0).loadIcon(context.packageManager) }.getOrNull() }


    /** The window set-up every screen starts with: the window draws the system bars' backgrounds, so theme colours apply to them. */
    @JvmStatic
    fun applyDefaults(activity: Activity) = activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

    /* Activity state: true when the activity is missing, finishing or destroyed. */

    @JvmStatic
    fun isActivityUnavailable(activity: Activity?): Boolean = isUnavailable(activity)

    @JvmStatic
    fun isFinishingOrDestroyed(activity: Activity?): Boolean = isUnavailable(activity)

    @JvmStatic
    fun isActivityFinishingOrDestroyed(activity: Activity?): Boolean = isUnavailable(activity)

    /**
     * Whether the screen holds every permission it requires: its permission groups and, where it
     * needs it, drawing over other apps. A screen that is not a TrackableBaseActionBarActivity
     * requires none; a missing one holds none.
     */
    @JvmStatic
    fun arePermissionsGiven(activity: Activity?): Boolean {
        val screen = activity as? com.dormezo.utils.analytics.TrackableBaseActionBarActivity ?: return activity != null
        val isAlertPermissionOk = !screen.isSystemAlertPermissionRequired() ||
                com.dormezo.utils.SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(screen)
        return isAlertPermissionOk && (screen.getRequiredPermissionsGroups()?.let { PermissionManager.hasPermissionGroups(screen, it) } ?: true)
    }

    @JvmStatic
    fun isDestroyedOrFinishing(activity: Activity?): Boolean = isUnavailable(activity)

    @JvmStatic
    fun isActivityDead(activity: Activity?): Boolean = isUnavailable(activity)

    @JvmStatic
    fun isActivityInvalid(activity: Activity?): Boolean = isUnavailable(activity)

    @JvmStatic
    fun isActivityUnusable(activity: Activity?): Boolean = isUnavailable(activity)

    @JvmStatic
    fun isInvalid(activity: Activity?): Boolean = isUnavailable(activity)

    @JvmStatic
    fun isActivityFinishing(activity: Activity?): Boolean = activity == null || activity.isFinishing

    @JvmStatic
    fun isFinishing(activity: Activity?): Boolean = activity == null || activity.isFinishing

    @JvmStatic
    fun isDestroyed(activity: Activity?): Boolean = activity == null || activity.isDestroyed

    /* Fragment state: true when the fragment is not added or its activity is unavailable. */

    @JvmStatic
    fun isFragmentUnavailable(fragment: Fragment): Boolean = fragment.isFragmentUnavailable()

    @JvmStatic
    fun isFragmentGone(fragment: Fragment): Boolean = fragment.isFragmentUnavailable()

    @JvmStatic
    fun isFragmentDetached(fragment: Fragment): Boolean = fragment.isFragmentUnavailable()

    @JvmStatic
    fun isFragmentDestroyed(fragment: Fragment): Boolean = fragment.isFragmentUnavailable()

    @JvmStatic
    fun isFragmentDead(fragment: Fragment): Boolean = fragment.isFragmentUnavailable()

    @JvmStatic
    fun isInvalidFragmentState(fragment: Fragment): Boolean = fragment.isFragmentUnavailable()

    @JvmStatic
    fun isDetached(fragment: Fragment): Boolean = fragment.isFragmentUnavailable()

    /** Whether a dialog is showing over the fragment: one of its own or of its activity. */
    @JvmStatic
    fun isProgressDialogDisplayed(fragment: Fragment): Boolean {
        val managers = listOfNotNull(
            fragment.takeIf { it.isAdded }?.childFragmentManager,
            fragment.activity?.supportFragmentManager
        )
        return managers.any { manager ->
            manager.fragments.any { it is androidx.fragment.app.DialogFragment && it.dialog?.isShowing == true }
        }
    }

    /* Colours and theme */

    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    @ColorInt
    fun getColorCompat(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    @ColorInt
    fun resolveColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    @ColorInt
    fun getColorByAttr(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    @ColorInt
    fun getThemeColor(context: Context, @AttrRes colorAttr: Int): Int = context.getThemeColor(colorAttr)

    @JvmStatic
    @ColorInt
    fun getFragmentColor(fragment: Fragment, @ColorRes colorRes: Int): Int = fragment.getFragmentColor(colorRes)

    /**
     * The resource the theme attribute points to, or its raw value when it holds no resource.
     */
    @JvmStatic
    fun resolveThemeAttribute(context: Context, @AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        if (!context.theme.resolveAttribute(attr, typedValue, true)) return 0
        return if (typedValue.resourceId != 0) typedValue.resourceId else typedValue.data
    }

    @JvmStatic
    fun isNightMode(context: Context): Boolean = context.isNightMode()

    @JvmStatic
    fun isNightMode(fragment: Fragment): Boolean = fragment.isFragmentNightMode()

    @JvmStatic
    fun isDarkTheme(context: Context): Boolean = context.isNightMode()

    /* Fragment arguments: the fragment's arguments, created and set when missing. */

    @JvmStatic
    fun getOrCreateArguments(fragment: Fragment): Bundle = fragment.getOrCreateArguments()

    @JvmStatic
    fun getFragmentArguments(fragment: Fragment): Bundle = fragment.getOrCreateArguments()

    @JvmStatic
    fun argumentsOf(fragment: Fragment): Bundle = fragment.getOrCreateArguments()

    @JvmStatic
    fun ensureArguments(fragment: Fragment): Bundle = fragment.getOrCreateArguments()

    /* Services and components */

    @JvmStatic
    fun stopForeground(service: Service, removeNotification: Boolean) = service.stopForegroundService(removeNotification)

    /**
     * Leaves the foreground state, removing the notification when shouldClose is set.
     */
    @JvmStatic
    fun setShouldClose(service: Service, shouldClose: Boolean) = service.stopForegroundService(shouldClose)

    @JvmStatic
    fun setComponentEnabled(context: Context, component: Class<*>, enabled: Boolean) =
        AppComponentsHelper.setEnableAppComponent(context, component, enabled)

    @JvmStatic
    fun startActivitySafely(fragment: Fragment, intent: Intent?): Boolean = fragment.tryStartActivity(intent)

    @JvmStatic
    fun startActivityForResultSafely(activity: Activity, intent: Intent?, requestCode: Int): Boolean =
        activity.tryStartActivityForResult(intent, requestCode)

    /* Install time of the app, in milliseconds */

    @JvmStatic
    fun getFirstInstallTime(context: Context): Long =
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime

    @JvmStatic
    fun getInstallTime(context: Context): Long = getFirstInstallTime(context)

    @JvmStatic
    fun getInstallationTime(context: Context): Long = getFirstInstallTime(context)

    @JvmStatic
    fun installTimeMillis(context: Context): Long = getFirstInstallTime(context)

    /* Picture in picture */

    @JvmStatic
    fun prepareForPip(activity: Activity) {
        activity.setPictureInPictureParams(PictureInPictureParams.Builder().build())
    }

    /**
     * Enters picture-in-picture with the aspect ratio; false when the device refuses it.
     */
    @JvmStatic
    fun enterPip(activity: Activity, aspectRatio: Rational): Boolean =
        try {
            activity.enterPictureInPictureMode(PictureInPictureParams.Builder().setAspectRatio(aspectRatio).build())
        } catch (e: IllegalStateException) {
            false
        }

    /* Others */

    @JvmStatic
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(ClipboardManager::class.java) ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    @JvmStatic
    fun observePreferenceChanges(preferences: SharedPreferences, lifecycle: Lifecycle, key: String, runnable: () -> Unit) =
        preferences.runOnPreferenceChange(lifecycle, key, runnable)

    /**
     * Runs the callback when the lifecycle is destroyed.
     */
    @JvmStatic
    fun addLifecycleCallback(lifecycle: Lifecycle, runnable: () -> Unit) = lifecycle.runOnDestroy(runnable)
}

/* The state checks under the property names parts of the app use. */

val Fragment.unusable: Boolean
    get() = isFragmentUnavailable()

val Activity?.unusable: Boolean
    get() = isUnavailable(this)

val Activity?.isUnusable: Boolean
    get() = isUnavailable(this)

/** True when the fragment is not added or its activity is gone or finishing. */
fun Fragment.isDead(): Boolean = isFragmentUnavailable()

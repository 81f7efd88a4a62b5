package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Theme attribute look-ups and system bar colouring for the screens.
 */
object ThemeUtils {

    /** The resource id a theme attribute points at (a style, drawable or colour), 0 when unset. */
    @JvmStatic
    fun getAttrResourceId(context: Context, @AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        return if (context.theme.resolveAttribute(attr, typedValue, true)) typedValue.resourceId else 0
    }

    @ColorInt
    @JvmStatic
    fun getColorFromAttribute(context: Context, @AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attr, typedValue, true)
        return if (typedValue.resourceId != 0) ContextCompat.getColor(context, typedValue.resourceId) else typedValue.data
    }

    /** A dimension attribute (e.g. actionBarSize) in pixels. */
    @JvmStatic
    fun getAttrDimension(context: Context, @AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        if (!context.theme.resolveAttribute(attr, typedValue, true)) return 0
        return TypedValue.complexToDimensionPixelSize(typedValue.data, context.resources.displayMetrics)
    }

    @JvmStatic
    fun isActivityDestroyed(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed

    /**
     * Whether the bars can take a colour with the asked icon appearance: dark status bar icons
     * need API 23, dark navigation bar icons API 27.
     */
    @JvmStatic
    fun canColorSystemBars(activity: Activity, lightStatusBar: Boolean, lightNavigationBar: Boolean): Boolean =
        (!lightStatusBar || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
            (!lightNavigationBar || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)

    /** Colours the status and navigation bars; their icons turn dark when the colour is light. */
    @JvmStatic
    fun setSystemBarsColor(activity: Activity, @ColorInt color: Int) {
        val window = activity.window
        window.statusBarColor = color
        window.navigationBarColor = color
        val light = ColorUtils.calculateLuminance(color) > 0.5
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = light
            isAppearanceLightNavigationBars = light
        }
    }

    /**
     * Colours the status bar with the theme attribute's colour (attr 0 keeps the current colour),
     * and the navigation bar too when [lightNavigationBar] asks for its icons. Icons turn dark
     * where asked and the colour is light (not in night mode's dark backgrounds).
     */
    @JvmStatic
    fun applySystemBarsColor(@AttrRes attr: Int, activity: Activity, lightStatusBar: Boolean, lightNavigationBar: Boolean) {
        val window = activity.window
        val color = if (attr != 0) getColorFromAttribute(activity, attr) else window.statusBarColor
        window.statusBarColor = color
        if (lightNavigationBar) window.navigationBarColor = color
        val isLightColor = ColorUtils.calculateLuminance(color) > 0.5
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = lightStatusBar && isLightColor
            if (lightNavigationBar) isAppearanceLightNavigationBars = isLightColor
        }
    }

    /** Colours the status bar with the theme's dark primary colour, with dark icons where it is light. */
    @JvmStatic
    fun applyTheme(activity: Activity) = applySystemBarsColor(androidx.appcompat.R.attr.colorPrimaryDark, activity, true, false)

    /** Turns a manifest component (receiver, service, activity) of the app on or off. */
    @JvmStatic
    fun setComponentEnabled(context: Context, componentClass: Class<*>, enabled: Boolean) {
        val state = if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, componentClass), state, PackageManager.DONT_KILL_APP
        )
    }
}

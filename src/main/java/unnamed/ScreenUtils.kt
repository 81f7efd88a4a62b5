package unnamed

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.view.Surface
import android.view.WindowManager
import androidx.core.content.getSystemService
import kotlin.math.ceil

/**
 * Utility class exposing a collection of utility methods to obtain screen data.
 */
public object ScreenUtils {

    /**
     * @return one of the [ActivityInfo] screen orientation values
     */
    public fun getOrientation(context: Context): Int {
        // Throws if no WindowManager is available. Rotation alone can't tell portrait from
        // landscape, because a device's natural orientation may be either, so the current width
        // and height decide.
        val windowManager = context.getSystemService<WindowManager>()!!
        val display = windowManager.defaultDisplay
        val rotation = display.rotation
        val size = Point()
        display.getSize(size)
        val width = size.x
        val height = size.y

        return when {
            (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && width > height -> when (rotation) {
                Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }

            (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) -> when (rotation) {
                Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            }

            // At rotation 90 or 270 a wider display means the device is naturally portrait: 90
            // gives LANDSCAPE, 270 gives REVERSE_LANDSCAPE.
            width > height -> when (rotation) {
                Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }

            // A taller display at 90 or 270 means the device is naturally landscape: 90 gives
            // REVERSE_PORTRAIT, 270 gives PORTRAIT.
            rotation == Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * The value is in pixels. Any failure, such as a missing resource, prints the trace and gives
     * 0f.
     */
    public fun getNavigationBarHeight(context: Context): Float = try {
        val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        context.resources.getDimension(resourceId)
    } catch (e: Exception) {
        e.printStackTrace()
        0f
    }

    /**
     * Provides the natural orientation of the device's display.
     * To check it use [Context.getResources] API [android.content.res.Configuration.orientation]
     *
     * @param context The context
     * @return [Configuration.ORIENTATION_LANDSCAPE] or [Configuration.ORIENTATION_PORTRAIT]
     */
    public fun getScreenOrientationType(context: Context): Int {

        val windowService = context.getSystemService<WindowManager>()!!
        val configuration = context.resources.configuration
        val rotation = windowService.defaultDisplay.rotation
        // At rotation 0 or 180 the current orientation is the natural one, and at 90 or 270 it is
        // flipped. For example, portrait at rotation 90 means the device is naturally landscape.
        val isRotation0or180 = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180
        val isRotation90or270 = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270

        return when {
            isRotation0or180 && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> Configuration.ORIENTATION_LANDSCAPE
            isRotation90or270 && configuration.orientation == Configuration.ORIENTATION_PORTRAIT -> Configuration.ORIENTATION_LANDSCAPE
            else -> Configuration.ORIENTATION_PORTRAIT
        }
    }

    /**
     * Obtain the real size of the screen.
     *
     * @param context Needed for the services that provide the display and its rotation
     * @param naturalResolution If true, width and height are swapped where needed so that they
     * follow the natural orientation of the device.
     *
     * @return The [Point] that contains all the data.
     */
    @SuppressLint("ObsoleteSdkInt")
    public fun getRealScreenSize(context: Context, naturalResolution: Boolean = false): Point {
        val wm = context.getSystemService<WindowManager>()!!
        val resolution = Point()
        wm.defaultDisplay.getRealSize(resolution)

        // Width and height are swapped so the longer side follows the natural orientation. A
        // naturally portrait device reporting 2400x1080 becomes 1080x2400.
        if (naturalResolution) {
            val orientation = getScreenOrientationType(context)
            if (orientation == Configuration.ORIENTATION_PORTRAIT && resolution.x > resolution.y) {
                resolution.set(resolution.y, resolution.x)
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && resolution.y > resolution.x) {
                resolution.set(resolution.y, resolution.x)
            }
        }
        return resolution
    }

    public fun getStatusBarHeight(context: Context): Int {
        val res = context.resources
        val resId = res.getIdentifier("status_bar_height", "dimen", "android")
        // Without the system resource, 24dp is used, rounded up to whole pixels: density 3.5 gives
        // 84.
        return when (resId <= 0) {
            true -> ceil(24 * res.displayMetrics.density).toInt()
            else -> res.getDimensionPixelSize(resId)
        }
    }

    /**
     * Checks whether the screen is in portrait or reverse portrait orientation.
     */
    public fun isReverseLandscape(context: Context): Boolean {
        // Both landscape results give false.
        val orientation = getOrientation(context)
        return orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Settings.canDrawOverlays exists only from API 23 (M), so callers must check the SDK level
     * before calling this.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public fun canDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context)
}

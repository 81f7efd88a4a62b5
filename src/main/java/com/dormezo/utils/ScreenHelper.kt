package com.dormezo.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.util.TypedValue
import android.view.Surface
import android.view.WindowManager

/**
 * Helpers for screen size and orientation; the natural size is computed once and kept for the life
 * of the process.
 */
object ScreenHelper {

    /**
     * get natural screen height
     *
     * @param context
     */
    @JvmStatic
    fun getScreenNaturalHeight(context: Context): Int {
        return getScreenNaturalSize(context).y
    }

    /**
     * Get the natural orientation [ActivityInfo.SCREEN_ORIENTATION_USER] is not natural orientation,
     * For all device, screen orientation is undefined in default, but the system bar of each device maybe has itself specificity, so they behave differently when screen changed.
     * We should not give hard code according to those ui disparity base on screen orientation
     *
     * @param context
     */
    private fun getScreenNaturalOrientation(context: Context): Int {

        // Rotation is measured from the natural orientation, so at 0° or 180° the current
        // orientation is the natural one, and at 90° or 270° it is the opposite.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val configuration = context.resources.configuration
        val rotation = windowManager.defaultDisplay.rotation
        return if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Configuration.ORIENTATION_LANDSCAPE
            } else {
                Configuration.ORIENTATION_PORTRAIT
            }
        } else {
            // For example, a tablet held at 90° reporting portrait has a natural landscape
            // orientation.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                Configuration.ORIENTATION_LANDSCAPE
            } else {
                Configuration.ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * Get nav bar height
     */
    fun getNavBarHeight(context: Context, defaultHeightToReturn: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, context.resources.displayMetrics).toInt()): Int {
        val resourceId: Int
        val rsrc = context.resources

        val orientation = rsrc.configuration.orientation
        val naturalOrientation = getScreenNaturalOrientation(context)
        val isLandscape = naturalOrientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            // Which dimen is picked depends on the natural orientation combined with the current
            // one.
            val navigationBarSizeResourceName = if (orientation == Configuration.ORIENTATION_PORTRAIT) "navigation_bar_height" else "navigation_bar_height_landscape"
            resourceId = rsrc.getIdentifier(navigationBarSizeResourceName, "dimen", "android")
        } else {
            val navigationBarSizeResourceName = if (orientation == Configuration.ORIENTATION_PORTRAIT) "navigation_bar_height" else "navigation_bar_width"
            resourceId = rsrc.getIdentifier(navigationBarSizeResourceName, "dimen", "android")
        }

        // getIdentifier gives 0 when the name is unknown, so fall back to the default, which is
        // 48dp in pixels (96 at density 2.0).
        return if (resourceId > 0)
            rsrc.getDimensionPixelSize(resourceId)
        else
            defaultHeightToReturn
    }

    private var sNaturalScreenSize: Point? = null

    /**
     * Get screen natural size Point
     *
     * @param context
     */
    private fun getScreenNaturalSize(context: Context): Point {
        // Cached after the first call, so later rotations reuse the first result.
        if (sNaturalScreenSize != null) {
            return sNaturalScreenSize!!
        }

        val naturalOrientation = getScreenNaturalOrientation(context)

        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        val realWidth = displayMetrics.widthPixels
        val realHeight = displayMetrics.heightPixels
        // Swap the axes when rotated away from natural: 1920x1080 seen in landscape on a
        // natural-portrait device becomes (1080, 1920).
        if (resources.configuration.orientation == naturalOrientation) {
            sNaturalScreenSize = Point(realWidth, realHeight)
        } else {
            sNaturalScreenSize = Point(realHeight, realWidth)
        }
        return sNaturalScreenSize!!
    }

    /**
     * Get screen natural width
     *
     * @param context
     */
    @JvmStatic
    fun getScreenNaturalWidth(context: Context): Int {
        return getScreenNaturalSize(context).x
    }

    /**
     * Is in portrait mode
     */
    @JvmStatic
    fun isInPortraitMode(activity: Activity): Boolean {
        val currentOrientation = getCurrentOrientation(activity)
        return currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
    }

    /**
     * Determine if the device is an extra large "tablet."
     *
     * @param context context
     */
    @JvmStatic
    fun isXLargeTablet(context: Context): Boolean {
        // Infix "and" binds tighter than ">=", so the size bits are masked first.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_XLARGE
    }

    /**
     * Just simply lock orientation to current orientation so it won't change when device rotates
     * @param activity activity
     */
    @JvmStatic
    fun lockOrientationOnCurrentOne(activity: Activity) {
        activity.requestedOrientation = getCurrentOrientation(activity)
    }

    /**
     * Get current activity orientation
     *
     * @param currentActivity currentActivity
     * @return activity info orientation int
     */
    fun getCurrentOrientation(currentActivity: Activity): Int {
        val windowManager = currentActivity.windowManager
        val screenDisplay = windowManager.defaultDisplay
        val columnRotation = screenDisplay.rotation

        val p = Point()
        screenDisplay.getSize(p)

        // Both stay 0 only if no branch below assigns them.
        var currentOrientation = 0
        var upsideDownOrientation = 0

        if (columnRotation == Surface.ROTATION_0 || columnRotation == Surface.ROTATION_180) {
            //current orientation is portrait
            if (p.x <= p.y) {
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                upsideDownOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            }
            //current orientation is landscape
            else {
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                upsideDownOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
        } else {
            //current orientation is portrait
            if (p.x <= p.y) {
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                upsideDownOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            //current orientation is landscape
            else {
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                upsideDownOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
        }

        // Rotations 0 and 90 return the first choice, and 180 and 270 its upside-down counterpart:
        // 180° with width <= height gives REVERSE_PORTRAIT.
        if (columnRotation == Surface.ROTATION_0 || columnRotation == Surface.ROTATION_90) {
            return currentOrientation
        } else {
            return upsideDownOrientation
        }
    }

}

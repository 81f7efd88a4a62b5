/*
 * Groups static helpers for a full-screen caller-id screen: running code just before a view's next
 * draw, hiding the system bars, muting the ringer, clamping floats, querying screen and lock
 * state, measuring the display and rasterising drawables. The helpers do not call one another.
 * setRingtoneStreamMute caches an AudioManager in audioManager on first use and reuses it on later
 * calls.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.annotation.SuppressLint
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Build
import android.os.PowerManager
import androidx.annotation.UiThread
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

object Utils {
    var savedStreamMuted: Boolean = false
    /**
     * Filled from the application context on the first setRingtoneStreamMute call, then reused.
     */
    var audioManager: AudioManager? = null

    @JvmStatic
    fun runJustBeforeBeingDrawn(view: View, runnable: Runnable) {
        // The listener removes itself before running, so the runnable fires once, on the first
        // pre-draw after registration, when layout sizes are known; returning true lets that frame
        // draw.
        val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                view.viewTreeObserver.removeOnPreDrawListener(this)
                runnable.run()
                return true
            }
        }
        view.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    @JvmStatic
    fun hideSystemUI(activity: Activity) {
        val window = activity.window
        // FLAG_FORCE_NOT_FULLSCREEN is cleared first so it cannot override the FLAG_FULLSCREEN
        // added below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)

        // The window's current flags are OR'ed with no-limits layout, translucent status and
        // fullscreen. Passing the same value as the mask sets these bits while keeping the ones
        // already set.
        var flags = window.attributes.flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flags, flags)
        var attributes = window.attributes
        attributes.flags = attributes.flags or flags
        window.attributes = attributes

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Fully transparent, so content laid out under the status bar shows through.
            window.statusBarColor = Color.TRANSPARENT
        }

        window.addFlags(flags)

        val decorView = window.decorView
        // These flags hide the status and navigation bars while laying content out beneath them.
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again, and OR'ing
        // with the current value keeps flags already set.
        flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LOW_PROFILE
        decorView.systemUiVisibility = decorView.systemUiVisibility or flags
    }

    @UiThread
    fun setRingtoneStreamMute(context: Context, mute: Boolean) {
        // The application context is used so the cached manager does not hold on to an Activity.
        if (audioManager == null) {
            audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        try {
            // A SecurityException is swallowed, so the ring stream may stay unchanged without the
            // caller being told.
            audioManager!!.setStreamMute(AudioManager.STREAM_RING, mute)
        } catch (ignored: SecurityException) {
        }

    }

    @JvmStatic
    fun limit(v: Float, min: Float, max: Float): Float {
        // Clamps v into [min, max]; for example, limit(5f, 0f, 3f) gives min(max(0, 5), 3) = 3. If
        // min > max the result is always max, e.g. limit(3f, 4f, 2f) = 2.
        return Math.min(Math.max(min, v), max)
    }

    @JvmStatic
    @SuppressLint("ObsoleteSdkInt")
    fun isScreenAwake(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

        //Screen on is deprecated...but for older devices we want to check if it is
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            powerManager.isInteractive
        else
            powerManager.isScreenOn
    }

    @JvmStatic
    fun isDeviceLocked(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isKeyguardLocked
    }

    /**
     * retrieving screen size
     *
     * @return [Point] object which has screen size in Point.x and Point.y
     */
    @JvmStatic
    @SuppressLint("ObsoleteSdkInt")
    fun getScreenResolution(context: Context): Point {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        // getRealSize (API 17+) includes system decorations such as the navigation bar. Older
        // releases fall back to getSize, which excludes them, so there the result equals
        // getScreenAvailableSpace.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.defaultDisplay.getRealSize(size)
        } else {
            windowManager.defaultDisplay.getSize(size)
        }

        return size
    }

    /**
     * retrieving the usable screen space of the default display
     *
     * @return [Point] object which has screen available space in Point.x and Point.y
     */
    @JvmStatic
    @SuppressLint("ObsoleteSdkInt")
    fun getScreenAvailableSpace(context: Context): Point {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()

        // getSize subtracts system decorations, so on a device with a navigation bar this is
        // smaller than getScreenResolution, e.g. 1080x1920 against a real 1080x2040.
        windowManager.defaultDisplay.getSize(size)

        return size
    }

    @JvmStatic
    fun convertDrawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            // The drawable's own bitmap is returned, not a copy, so drawing into it changes the
            // drawable too.
            return drawable.bitmap
        }

        val bounds = drawable.bounds

        // Non-empty current bounds take priority; otherwise the intrinsic size is used, which is
        // -1 for drawables such as ColorDrawable.
        var width = if (!bounds.isEmpty)
            bounds.width()
        else
            drawable.intrinsicWidth
        var height = if (!bounds.isEmpty)
            bounds.height()
        else
            drawable.intrinsicHeight

        // Handle fake sizes, like -1 if intrinsic size is unknown
        if (width <= 0) {
            width = 1
        }
        if (height <= 0) {
            height = 1
        }

        // Create Bitmap and canvas
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // The drawable's bounds are reset to the bitmap size and not restored. With empty bounds
        // and a 24x24 intrinsic size, the drawable ends with bounds (0, 0, 24, 24).
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }
}

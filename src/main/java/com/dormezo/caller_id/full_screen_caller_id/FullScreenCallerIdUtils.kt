/*
 * Helpers for a full-screen caller screen: they read display size, lock and awake state and stream
 * volume from system services, crop images into circular drawables or draw drawables into bitmaps,
 * and put an activity window into immersive full-screen. Each helper looks up its system service
 * from the application context and returns at once. The only shared state is the AudioManager that
 * setRingtoneStreamMute caches on its first call, so the helpers need no call order.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.annotation.SuppressLint
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.ThumbnailUtils
import android.os.Build
import android.os.PowerManager
import android.view.View
import android.view.WindowManager
import androidx.annotation.FloatRange
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import kotlin.math.min
import unnamed.DeviceInfo

object FullScreenCallerIdUtils {

    /**
     * Filled lazily by setRingtoneStreamMute and never reset. It has no synchronization, so it
     * relies on the UI-thread calls that annotation declares. getAudioVolumePercentage looks up
     * its own instance instead.
     */
    private var audioManager: AudioManager? = null

    /**
     * Returns the full physical display size including system bars. With naturalResolution the
     * axes are swapped to agree with DeviceInfo's orientation: a 1080x2340 reading while the
     * orientation is landscape becomes 2340x1080.
     */
    @SuppressLint("ObsoleteSdkInt")
    fun getScreenResolution(context: Context, naturalResolution: Boolean = false): Point {
        // The !! throws if the service lookup returns null.
        val windowManager = ContextCompat.getSystemService(context.applicationContext, WindowManager::class.java)!!

        val point = Point()
        windowManager.defaultDisplay.getRealSize(point)
        if (naturalResolution) {
            val orientation = DeviceInfo.getDeviceOrientation(context)
            if ((orientation == Configuration.ORIENTATION_PORTRAIT && point.x > point.y) || (orientation == Configuration.ORIENTATION_LANDSCAPE && point.y > point.x)) {
                point.set(point.y, point.x)
            }
        }
        return point
    }

    /**
     * Unlike getScreenResolution, getSize reports the area available to the app, which can leave
     * out system decorations such as the navigation bar.
     */
    @SuppressLint("ObsoleteSdkInt")
    fun getScreenAvailableSpace(context: Context): Point {
        val windowManager = ContextCompat.getSystemService(context.applicationContext, WindowManager::class.java)!!
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        return point
    }

    /**
     * Crops the bitmap to a centred square on its shorter side, then rounds it. A 400x300 bitmap
     * keeps its middle 300x300 before the circle is applied.
     */
    fun getCircularDrawable(context: Context, bitmap: Bitmap): RoundedBitmapDrawable {
        val lowestDimension = min(bitmap.width, bitmap.height)
        // The target size equals the shorter side, so extractThumbnail only crops and does not
        // scale.
        val bitmapDrawable = ThumbnailUtils.extractThumbnail(bitmap, lowestDimension, lowestDimension)

        val circularDrawable = RoundedBitmapDrawableFactory.create(context.resources, bitmapDrawable)
        // Filtering and anti-aliasing smooth the circle's edge.
        circularDrawable.isFilterBitmap = true
        circularDrawable.setAntiAlias(true)
        circularDrawable.isCircular = true

        return circularDrawable
    }

    /**
     * A BitmapDrawable hands back its own bitmap object. Other drawables are drawn into a new
     * ARGB_8888 bitmap sized from their bounds, or from their intrinsic size when the bounds are
     * empty.
     */
    fun convertDrawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        val bounds = drawable.bounds
        // A drawable with empty bounds and intrinsic size -1 gets a 1x1 bitmap.
        val width = if (!bounds.isEmpty) bounds.width() else drawable.intrinsicWidth
        val height = if (!bounds.isEmpty) bounds.height() else drawable.intrinsicHeight

        //set at least 1 pixel if width or height <= zero
        val bitmap = Bitmap.createBitmap(if (width <= 0) 1 else width, if (height <= 0) 1 else height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // This replaces the drawable's bounds, and the change stays after the method returns.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * Mutes or unmutes the ring stream. A SecurityException from the platform is swallowed, so the
     * call then has no effect and reports nothing.
     */
    @UiThread
    fun setRingtoneStreamMute(context: Context, mute: Boolean) {
        if (audioManager == null) {
            audioManager = ContextCompat.getSystemService(context.applicationContext, AudioManager::class.java)!!
        }
        try {
            audioManager!!.setStreamMute(AudioManager.STREAM_RING, mute)
        } catch (e: SecurityException) {
        }
    }

    /**
     * Maps the current volume linearly from the stream's min..max range into 0..1. Before Android
     * P the minimum is taken as 0, because getStreamMinVolume needs API 28. With min 1, max 7 and
     * current 4 the result is (4-1)/(7-1) = 0.5.
     */
    @FloatRange(from = 0.0, to = 1.0)
    fun getAudioVolumePercentage(context: Context, streamType: Int): Float {
        val audioManager = ContextCompat.getSystemService(context.applicationContext, AudioManager::class.java)!!
        val min = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) 0 else audioManager.getStreamMinVolume(streamType)
        val current = audioManager.getStreamVolume(streamType)
        val max = audioManager.getStreamMaxVolume(streamType)
        return (current - min) / (max - min).toFloat()
    }

    /**
     * isInteractive is true while the device is ready for user interaction.
     */
    @SuppressLint("ObsoleteSdkInt")
    fun isScreenAwake(context: Context): Boolean {
        val powerManager = ContextCompat.getSystemService(context.applicationContext, PowerManager::class.java)!!
        return powerManager.isInteractive
    }

    /**
     * isKeyguardLocked reports whether the keyguard is currently locked.
     */
    fun isDeviceLocked(context: Context): Boolean {
        val keyguardManager = ContextCompat.getSystemService(context.applicationContext, KeyguardManager::class.java)!!
        return keyguardManager.isKeyguardLocked
    }

    /**
     * Combines window flags with the legacy systemUiVisibility flags so content draws edge to edge
     * under a transparent status bar, with the status and navigation bars hidden. Sticky immersive
     * mode lets a swipe show the bars for a moment. The existing visibility bits are kept by
     * OR-ing the new ones in.
     */
    fun hideSystemUI(activity: Activity) {
        val w = activity.window

        // Enable views to extend their space into the system bar areas
        w.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)

        // The same flag set is applied three ways: setFlags, a direct attributes assignment and
        // addFlags. Each one only adds bits, so repeated calls leave the same result.
        var flags = w.attributes.flags
        flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        flags = flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        flags = flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        w.setFlags(flags, flags)

        val attrParams = w.attributes
        attrParams.flags = attrParams.flags or flags
        w.attributes = attrParams

        // Make the "status bar" transparent
        w.statusBarColor = Color.TRANSPARENT
        w.addFlags(flags)

        val decorView = w.decorView
        val uiVisibility = decorView.systemUiVisibility
        decorView.systemUiVisibility = uiVisibility or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}

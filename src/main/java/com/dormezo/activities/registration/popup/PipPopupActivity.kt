/*
 * Shows a screen that, after a short delay, puts the activity into picture-in-picture mode and
 * then alternates between two generated images that carry the app icon and name. onCreate posts a
 * 300 ms task to tryEnterPip, which finishes the activity unless PiP is permitted and enabled.
 * Otherwise enterPipMode sets the layout, calls canEnterPip, and sets pipEntered only if that call
 * returns true. A coroutine then builds both bitmaps, and a repeating ValueAnimator swaps them on
 * the image view. The activity also finishes on the first ACTION_DESTROY_POPUP broadcast, and
 * onDestroy clears pending handler tasks and the animator.
 */
package com.dormezo.activities.registration.popup

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Rational
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import com.dormezo.syncmeapp.R
import com.dormezo.utils.applicationIcon
import com.dormezo.utils.hasPipPermission
import com.dormezo.utils.isPipEnabled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityUtils
import unnamed.applyVisibility
import unnamed.setOnClick

@StabilityInferred(parameters = 0)
internal class PipPopupActivity : AppCompatActivity() {
    /**
     * Becomes true only after setupPipLayout succeeds; finish reads it to skip the exit animation.
     */
    @JvmField
    var pipEntered = false
    private var animator: ValueAnimator? = null
    /**
     * A width-to-height ratio of 34:19, passed to ActivityUtils.enterPip on every PiP request.
     */
    private val aspectRatio = Rational(34, 19)
    /**
     * Runs the delayed PiP entry and the delayed image reveal on the main thread; onDestroy
     * removes all of its callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Clears the listeners, cancels the animator and drops the reference, so calling this when no
     * animator exists does nothing.
     */
    private fun stopAnimator() {
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        animator = null
    }

    /**
     * Returns a new bitmap the size of baseImage. It draws the base, then overlayImage at
     * (overlayX, overlayY), then the text in bold at (textX, textY), where textY is the text
     * baseline; neither input bitmap is changed.
     */
    private fun drawTextOverlay(
        baseImage: Bitmap,
        overlayImage: Bitmap,
        text: String,
        textX: Float,
        textY: Float,
        overlayX: Float,
        overlayY: Float,
        textColor: Int,
        textSize: Float,
    ): Bitmap {
        val width = baseImage.width
        val height = baseImage.height

        // Falls back to ARGB_8888 when the base image reports no config.
        val mutableBitmap = Bitmap.createBitmap(width, height, baseImage.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mutableBitmap)

        canvas.drawBitmap(baseImage, 0f, 0f, null)
        canvas.drawBitmap(overlayImage, overlayX, overlayY, null)

        val paint = Paint().apply {
            color = textColor
            this.textSize = textSize
            typeface = Typeface.DEFAULT_BOLD
        }
        canvas.drawText(text, textX, textY, paint)

        return mutableBitmap
    }

    /**
     * Builds a square bitmap whose size is cut down by toInt, so 86.4 becomes 86, and stretches
     * the drawable to fill it.
     */
    @Suppress("SameParameterValue")
    private fun drawableToBitmap(drawable: Drawable, size: Float): Bitmap =
        Bitmap.createBitmap(size.toInt(), size.toInt(), Bitmap.Config.ARGB_8888).also {
            val canvas = Canvas(it)
            with(drawable) {
                setBounds(0, 0, canvas.width, canvas.height)
                draw(canvas)
            }
        }


    private fun canEnterPip(): Boolean = ActivityUtils.enterPip(this, aspectRatio)

    private fun findCloseButton(): ImageView? = findViewById(R.id.pip_close)

    private fun findPipImage(): ImageView? = findViewById(R.id.pip_image)

    // Draws the app icon and the app name on top of the given image
    private fun buildPipImage(context: Context, res: Int): Bitmap? {
        // Every position scales with the image size. For a 1080-pixel-wide image, the icon is 86.4
        // px at x 64.8, the text starts at x 172.8, and the text size is 48.6.
        val pipImage = BitmapFactory.decodeResource(context.resources, res)
        // Returns null when no app icon is available, so setImageBitmap clears the image for that
        // frame.
        val iconDrawable = context.applicationIcon ?: return null

        val iconSize = pipImage.width * 0.08f
        val iconBitmap = drawableToBitmap(iconDrawable, iconSize)

        val iconX = pipImage.width * 0.06f
        val iconY = pipImage.height * 0.37f

        val textX = iconX + iconSize + (pipImage.width * 0.02f)
        val textY = iconY + (pipImage.width * 0.055f)
        val textSize = pipImage.width * 0.045f
        val textColor = context.resources.getColor(R.color.white_black)

        val textContent = context.getString(R.string.app_name)

        return drawTextOverlay(
            baseImage = pipImage,
            overlayImage = iconBitmap,
            text = textContent,
            textX = textX,
            textY = textY,
            overlayX = iconX,
            overlayY = iconY,
            textColor = textColor,
            textSize = textSize
        ).also { it.width }
    }

    fun isPipEntered() = pipEntered

    fun canUsePip() = hasPipPermission && isPipEnabled

    fun tryEnterPip() {
        if (canUsePip())
            enterPipMode()
        else finish()
    }

    /**
     * If setup fails, the activity finishes and pipEntered stays false.
     */
    private fun enterPipMode(): Boolean {
        ActivityUtils.prepareForPip(this)
        val setupSuccess = setupPipLayout()
        if (!setupSuccess) finish()
        else pipEntered = true
        return setupSuccess
    }

    /**
     * Both views start invisible and are shown later by onPictureInPictureModeChanged. Clicking
     * the image calls canEnterPip again.
     */
    private fun setupPipLayout(): Boolean {
        setContentView(R.layout.activity_pip_enable_permission)

        // requireNotNull throws IllegalArgumentException if the layout lacks this view.
        val imageView = requireNotNull(findPipImage())

        imageView.applyVisibility(View.INVISIBLE)

        val closeButton = requireNotNull(findCloseButton())

        closeButton.applyVisibility(View.INVISIBLE)
        closeButton.setOnClick { finish() }

        imageView.applyVisibility(View.INVISIBLE)
        imageView.setOnClick { canEnterPip() }

        if (!canEnterPip()) return false

        // The two bitmaps are built one after the other on the IO dispatcher. The animator is then
        // set up back on the main thread used by lifecycleScope.
        lifecycleScope.launch {
            val bitmap1 = withContext(Dispatchers.IO) {
                buildPipImage(this@PipPopupActivity, R.drawable.pip_image_1)
            }
            val bitmap2 = withContext(Dispatchers.IO) {
                buildPipImage(this@PipPopupActivity, R.drawable.pip_image_2)
            }

            stopAnimator()

            // With ofInt(0, 2), animatedValue is 0 for the first half of each 2000 ms run and 1
            // for the second half. It reaches 2 only at the final frame, which matches no branch,
            // so each image shows for about one second.
            animator = ValueAnimator.ofInt(0, 2).apply {
                duration = 2000
                addUpdateListener {
                    when (animatedValue as Int) {
                        0 -> imageView.setImageBitmap(bitmap1)
                        1 -> imageView.setImageBitmap(bitmap2)
                    }
                }
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }

        return true
    }

    /**
     * Passing 0, 0 right after finish removes the exit transition, but only once PiP was entered.
     */
    override fun finish() {
        super.finish()
        if (isPipEntered()) overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is finishing or destroyed during the 300 ms delay, the task does
        // nothing. A BadTokenException is logged rather than crashing the app.
        handler.postDelayed({
            try {
                if (!isFinishing && !isDestroyed)
                    tryEnterPip()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("PipPopupActivity", "Failed to enter Picture-in-Picture mode", e)
            }
        }, 300)

        // take(1) stops collecting after the first broadcast, which closes the flow and
        // unregisters its receiver; lifecycleScope also cancels the collection on destroy.
        BroadcastFlow.create(this, IntentFilter(ACTION_DESTROY_POPUP))
            .take(1)
            .onEach {
                finish()
            }
            .launchIn(lifecycleScope)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        stopAnimator()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        // The image appears 500 ms after any PiP change, while the close button is shown only
        // outside PiP.
        handler.postDelayed({
            findPipImage()?.applyVisibility(View.VISIBLE)
        }, 500)

        if (isInPictureInPictureMode) {
            findCloseButton()?.applyVisibility(View.INVISIBLE)
        } else {
            findCloseButton()?.applyVisibility(View.VISIBLE)
        }
    }

    companion object {
        private const val ACTION_DESTROY_POPUP = "me.sync.callerid.sdk.ACTION_DESTROY_POPUP"

        fun start(context: Context) = context.startActivity(createIntent(context))

        /**
         * NEW_TASK is added because starting an activity from a non-Activity context requires it.
         */
        fun createIntent(context: Context) = Intent(context, PipPopupActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * Setting the package limits delivery to this app, where onCreate's receiver listens for
         * this action.
         */
        fun sendDestroyBroadcast(context: Context) {
            val intent = Intent().apply {
                action = ACTION_DESTROY_POPUP
                `package` = context.packageName
            }
            context.sendBroadcast(intent)
        }
    }
}

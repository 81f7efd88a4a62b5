/*
 * Loads a full-screen call background into a video texture, an animation view or an image view,
 * chosen from a map of resource types to file paths. loadContent picks the highest-priority entry
 * and skips reloading when its path matches the StateManager's currentFilePath. setContentType
 * releases the previous content, marks the target view through StateManager, then starts the
 * player, an animation read on the IO executor, or an image decode. StateManager holds the shared
 * state: the current path, the loading listener and the preview and crop flags. A failed load
 * clears the path so that the same file is retried.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ResourceType
import com.dormezo.syncmeapp.R
import com.dormezo.utils.images.ImageAccessHelper
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlin.concurrent.thread
import unnamed.BackgroundExecutors
import unnamed.FullScreenCallBackgroundBinding
import unnamed.ThreadUtils

internal class ContentLoader(
    private val context: Context,
    private val binding: FullScreenCallBackgroundBinding,
    private val playerManager: PlayerManager,
    private val stateManager: StateManager,
) {
    /**
     * Only the image-decode thread is tracked here; animation reads run on the shared executor and
     * are not interrupted.
     */
    private var loadingThread: Thread? = null

    // Load content based on priority (VIDEO > ANIMATION > IMAGE)
    fun loadContent(resourceTypeToFilePathMap: Map<ResourceType, String>, handleRingtoneVolume: Boolean) {
        // Stored even when the content ends up unchanged.
        stateManager.handleRingtoneVolume = handleRingtoneVolume

        // Example: a map holding IMAGE and VIDEO picks VIDEO (2 beats 0); an empty map gives null
        // and reports an error.
        val entry = resourceTypeToFilePathMap.maxByOrNull {
            when (it.key) {
                ResourceType.VIDEO -> 2
                ResourceType.ANIMATION -> 1
                ResourceType.IMAGE -> 0
            }
        }

        if (entry == null) {
            stateManager.loadingListener?.onError()
        } else {
            // The same path as the current one only reports success with its type, without
            // reloading.
            if (entry.value != stateManager.currentFilePath) {
                stateManager.currentFilePath = entry.value
                setContentType(entry.key, entry.value)
            } else {
                stateManager.loadingListener?.onSuccess(entry.key)
            }
        }
    }

    // Release resources (player, animation, image, etc.)
    fun releaseResources(justPausePlayer: Boolean = false) {
        binding.animationView.cancelAnimation()
        binding.animationView.setImageBitmap(null)

        // Interrupting only sets the flag; decodeImageAndPost checks it after decoding and drops
        // the result.
        loadingThread?.interrupt()
        loadingThread = null

        if (justPausePlayer) {
            playerManager.pausePlayer()
        } else {
            playerManager.releasePlayer()
        }
    }

    // Set content type and load the content on the screen (with threading for heavy tasks)
    fun setContentType(type: ResourceType, filePath: String) {
        // Releasing first stops the old video or animation before the new content starts.
        releaseResources()

        val visibleViewId = when (type) {
            ResourceType.VIDEO -> R.id.textureView
            ResourceType.ANIMATION -> R.id.animationView
            ResourceType.IMAGE -> R.id.backgroundImageView
        }

        // Done before loading, since loadAnimation reads the animation view's visibility.
        stateManager.setCurrentVisibleView(visibleViewId)

        when (type) {
            ResourceType.VIDEO -> {
                playerManager.setupPlayer(stateManager.isPreview, stateManager.loadingListener)
                playerManager.playVideo(File(filePath))
            }

            ResourceType.ANIMATION -> loadAnimation(filePath)
            ResourceType.IMAGE -> {
                // In the layout editor no image is loaded.
                if (!binding.root.isInEditMode)
                    loadImage(filePath)
            }
        }
    }

    // Load animation in a background thread and update the UI in the main thread
    @UiThread
    private fun loadAnimation(filePath: String) {
        stateManager.loadingListener?.onStartedLoading()

        // When the animation view is hidden, this returns after onStartedLoading, and no success
        // or error follows.
        if (binding.animationView.visibility != View.VISIBLE)
            return

        BackgroundExecutors.ioExecutor.execute { readAnimationJson(filePath, this) }
    }

    // Load image, falling back to a background thread and updating the UI in the main thread
    @UiThread
    private fun loadImage(filePath: String) {
        val mainThreadHandler = Handler(Looper.getMainLooper())

        // Before layout the root measures 0, so the display size is used; on a 1080×2400 screen
        // the target becomes 1080×2400.
        val targetWidth = if (binding.root.width > 0) binding.root.width else context.resources.displayMetrics.widthPixels
        val targetHeight = if (binding.root.height > 0) binding.root.height else context.resources.displayMetrics.heightPixels

        stateManager.loadingListener?.onStartedLoading()

        // Try fetching the bitmap synchronously first
        val bitmap = ImageAccessHelper.INSTANCE.getBitmapFromDevicePath(filePath, targetWidth, targetHeight, true, false)
        // A synchronous attempt; on null, the same call is repeated on a background thread with
        // its last argument true.
        if (bitmap != null) {
            updateImageView(bitmap)
            stateManager.loadingListener?.onSuccess(ResourceType.IMAGE)
            return
        }

        // Start a background thread to decode the image
        loadingThread = thread { decodeImageAndPost(filePath, targetWidth, targetHeight, mainThreadHandler, this) }
    }

    // Show the bitmap in the background image view
    private fun updateImageView(bitmap: Bitmap) {
        binding.backgroundImageView.apply {
            scaleType = ImageView.ScaleType.MATRIX
            // The focal point depends on the top-crop flag, and the MATRIX scale type leaves
            // positioning to the view.
            focalPoint = if (stateManager.enableTopCropForVideo) DuringCallBackgroundView.FOCAL_POINT else DuringCallBackgroundView.CENTER_CROP_FOCAL_POINT
            setImageBitmap(bitmap)
        }
    }

    // Helper method for image resource set
    fun setImageResource(@DrawableRes imageResId: Int) {
        releaseResources()
        // Clearing the path makes the next loadContent reload even its previous file.
        stateManager.currentFilePath = null

        binding.backgroundImageView.run {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageBitmap(null)
            // A resource id of 0 leaves the view empty.
            if (imageResId != 0) setImageResource(imageResId)
        }

        stateManager.setCurrentVisibleView(R.id.backgroundImageView)
    }

    companion object {
        // Call this in the background thread, separating heavy work
        fun decodeImageAndPost(filePath: String, targetWidth: Int, targetHeight: Int, mainThreadHandler: Handler, loader: ContentLoader) {
            val bitmap = ImageAccessHelper.INSTANCE.getBitmapFromDevicePath(filePath, targetWidth, targetHeight, true, true)
            // An interrupted thread posts nothing, so the listener receives no result for it.
            if (Thread.currentThread().isInterrupted) return

            mainThreadHandler.post {
                if (bitmap != null) {
                    loader.updateImageView(bitmap)
                    loader.stateManager.loadingListener?.onSuccess(ResourceType.IMAGE)
                } else {
                    // The path is cleared only if it is still current, so a newer load's path is
                    // not wiped.
                    if (loader.stateManager.currentFilePath == filePath) loader.stateManager.currentFilePath = null
                    loader.stateManager.loadingListener?.onError()
                }
            }
        }

        // Background work for reading animation JSON file and updating the UI
        fun readAnimationJson(filePath: String, loader: ContentLoader) {
            try {
            // The file is read whole as text, and use closes the reader even when reading throws;
            // open or read failures reach the outer catch.
            BufferedReader(InputStreamReader(FileInputStream(File(filePath)))).use { br ->
                val content = br.readText()

                ThreadUtils.runOnUiThread {
                    // Parsing runs later on the UI thread, outside the outer try, so it needs its
                    // own catch.
                    try {
                        loader.binding.animationView.setAnimationFromJson(content, null)
                        // Starts the animation from its first frame.
                        loader.binding.animationView.setFrame(0)
                        loader.binding.animationView.playAnimation()
                        loader.stateManager.loadingListener?.onSuccess(ResourceType.ANIMATION)
                    } catch (e: Exception) {
                        if (loader.stateManager.currentFilePath == filePath) loader.stateManager.currentFilePath = null
                        loader.stateManager.loadingListener?.onError()
                    }
                }
            }
            } catch (e: Exception) {
                ThreadUtils.runOnUiThread {
                    if (loader.stateManager.currentFilePath == filePath) loader.stateManager.currentFilePath = null
                    loader.stateManager.loadingListener?.onError()
                }
            }
        }
    }
}

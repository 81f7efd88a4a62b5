/*
 * A FrameLayout that shows background content during a call by forwarding each interface call to
 * three helpers. StateManager holds the shared state: crop flag, loading listener, volume mode
 * live data, preview flag and the current visible view. PlayerManager is given the state manager,
 * and ContentLoader is given both the player and state managers. Attaching to a window installs
 * the player's window focus listener, and detaching releases loaded resources before the state is
 * reset.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import android.graphics.PointF
import android.media.AudioManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ResourceType
import com.dormezo.syncmeapp.R
import unnamed.FullScreenCallBackgroundBinding

/**
 * Custom view for displaying the background content during calls.
 * Loading, playback and state are delegated to the content loader, player manager and state manager.
 */
class DuringCallBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IDuringCallBackgroundView {

    // Binding, audio service and manager components
    private val binding: FullScreenCallBackgroundBinding = FullScreenCallBackgroundBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The application context is used for the service lookup, and the `!!` makes construction
     * throw if no AudioManager is returned.
     */
    private val audioManager: AudioManager = ContextCompat.getSystemService(context.applicationContext, AudioManager::class.java)!!
    private val stateManager: StateManager = StateManager(context, binding, audioManager)
    private val playerManager: PlayerManager = PlayerManager(context, binding, stateManager)
    /**
     * Properties initialize in declaration order, so the binding, state manager and player manager
     * must stay declared above this line or they would be passed in before being set.
     */
    private val contentLoader: ContentLoader = ContentLoader(context, binding, playerManager, stateManager)

    companion object {
        val CENTER_CROP_FOCAL_POINT = PointF(0.5f, 0.5f)

        // Shares the x of 0.5 with the center-crop point and differs only in its lower y.
        val FOCAL_POINT = PointF(0.5f, 0.15f)
    }

    /**
     * Runs after the property initializers above it, so all three managers already exist here.
     */
    init {
        setViewVisibility(R.id.backgroundImageView)

        if (isInEditMode) {
            // Only runs in the layout editor, where it loads an image type with no file path.
            contentLoader.setContentType(ResourceType.IMAGE, "")
        }
    }

    /**
     * Makes the view with the given ID the currently visible one
     */
    private fun setViewVisibility(@IdRes viewId: Int) {
        stateManager.setCurrentVisibleView(viewId)
    }

    override var enableTopCropForVideo: Boolean
        get() = stateManager.enableTopCropForVideo
        set(value) {
            stateManager.enableTopCropForVideo = value
        }

    override var loadingListener: IDuringCallBackgroundView.LoadingListener?
        get() = stateManager.loadingListener
        set(value) {
            stateManager.loadingListener = value
        }

    override val playerVolumeModeMutableLiveData: MutableLiveData<IDuringCallBackgroundView.PlayerVolumeMode>
        get() = stateManager.playerVolumeModeLiveData

    override var isPreview: Boolean
        get() = stateManager.isPreview
        set(value) {
            stateManager.isPreview = value
        }

    /**
     * Loads the content given for each resource type
     */
    override fun loadContent(
        resourceTypeToFilePathMap: Map<ResourceType, String>,
        handleRingtoneVolume: Boolean
    ) {
        contentLoader.loadContent(resourceTypeToFilePathMap, handleRingtoneVolume)
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Setup window focus listener for video player
        playerManager.setupWindowFocusListener()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clean up resources
        contentLoader.releaseResources()
        // Resources are released first, so the state is reset only after the loader has finished
        // with it.
        stateManager.resetState()
    }

    override fun setImageResource(@DrawableRes imageResId: Int) {
        contentLoader.setImageResource(imageResId)
    }

    override fun toggleMute() {
        stateManager.toggleMute()
    }

}

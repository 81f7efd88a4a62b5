package com.dormezo.caller_id.full_screen_caller_id

import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ResourceType

/**
 * The themed background behind the caller-ID screens: an image, a video or a caller-ID clip.
 */
interface IDuringCallBackgroundView {
    var enableTopCropForVideo: Boolean

    var loadingListener: LoadingListener?

    val playerVolumeModeMutableLiveData: MutableLiveData<PlayerVolumeMode>

    var isPreview: Boolean

    /**
     * Shows the first resource of the map by priority; with [handleRingtoneVolume] a video's sound
     * takes turns with the ringtone.
     */
    fun loadContent(resourceTypeToFilePathMap: Map<ResourceType, String>, handleRingtoneVolume: Boolean = false)

    fun setImageResource(@DrawableRes imageResId: Int)

    fun toggleMute()

    interface LoadingListener {
        fun onStartedLoading()

        fun onSuccess(resourceType: ResourceType)

        fun onError()
    }

    /**
     * Whether a playing video is heard, and whether the ringtone plays alongside it.
     */
    enum class PlayerVolumeMode {
        UNAVAILABLE_OR_NOT_NEEDED,
        MUTED_WHILE_RINGTONE_IS_PLAYING,
        MUTED_WHILE_RINGTONE_IS_MUTED,
        UNMUTED_WHILE_RINGTONE_IS_PLAYING,
        UNMUTED_WHILE_RINGTONE_IS_MUTED,
    }
}

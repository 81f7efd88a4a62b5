/*
 * Previews a caller-ID clip, either as a looping video in ExoPlayer or as a still key-frame image,
 * and offers the actions that fit how the screen was opened. Intent extras pick the mode. A
 * just-viewing clip id makes the view model load the clip and then its media. A replacing-media
 * clip id makes the screen watch the view model's media saving and write the new media into that
 * clip. Otherwise, the paths and URLs in the extras are shown directly. A video cache held in the
 * companion is created on the first onCreate and outlives rotations. The player plays between
 * onStart and onStop and is released in onDestroy. The nested dialog deletes a clip through the
 * same activity-scoped view model.
 */
package com.dormezo.activities.caller_id_clip_preview

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.dormezo.activities.caller_id_clip_preview.CallerIdClipPreviewViewModel.ClipState
import com.dormezo.activities.caller_id_clip_preview.CallerIdClipPreviewViewModel.MediaState
import com.dormezo.activities.caller_id_clip_preview.CallerIdClipPreviewViewModel.ThumbnailState
import com.dormezo.activities.create_caller_id_clip.CreateCallerIdClipActivity
import com.dormezo.activities.share_clip_with_friends.ShareClipWithFriendsActivity
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.caller_id.full_screen_caller_id.playVideoFromUri
import com.dormezo.syncmeapp.R
import com.dormezo.utils.FilesPaths
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import java.io.File
import unnamed.BaseDialogFragment

class CallerIdClipPreviewActivity : TrackableBaseActionBarActivity() {

    companion object {
        /**
         * Intent extra keys. createIntent and createFriendIntent set only the image, video and
         * clip keys. The flow flag, audio flag and both clip-id keys are read here but set by
         * other callers.
         */
        private const val EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH"
        private const val EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL"
        private const val EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH"
        private const val EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL"
        private const val EXTRA_CLIP = "EXTRA_CLIP"
        private const val EXTRA_IS_PART_OF_CLIP_CREATION_OR_REPLACING = "EXTRA_IS_PART_OF_CLIP_CREATION_OR_REPLACING"
        private const val EXTRA_CLIP_ID_FOR_REPLACING_ITS_MEDIA = "EXTRA_CLIP_ID_FOR_REPLACING_ITS_MEDIA"
        private const val EXTRA_USE_WITH_AUDIO = "EXTRA_USE_WITH_AUDIO"
        private const val EXTRA_CLIP_ID_FOR_JUST_VIEWING = "EXTRA_CLIP_ID_FOR_JUST_VIEWING"

        /**
         * 1024 * 1024 * 15 = 15,728,640 bytes. This fits in an Int before the conversion to Long
         * and bounds the least-recently-used eviction of the preview cache.
         */
        private const val VIDEO_CACHE_MAX_BYTES = (1024 * 1024 * 15).toLong()//15MB
        /**
         * Shared by every instance of this screen. It is null again after a finishing onDestroy,
         * so the next onCreate rebuilds it.
         */
        private var videoCache: SimpleCache? = null

        @JvmStatic
        fun createIntent(activityContext: Context, myCallerClip: CallerClipsManager.MyCallerClip): Intent {
            return Intent(activityContext, CallerIdClipPreviewActivity::class.java)
                    .putExtra(EXTRA_IMAGE_PATH, myCallerClip.keyFrameFilePath)
                    .putExtra(EXTRA_IMAGE_URL, myCallerClip.keyFrameUrl)
                    .putExtra(EXTRA_VIDEO_PATH, myCallerClip.videoFilePath)
                    .putExtra(EXTRA_VIDEO_URL, myCallerClip.videoUrl)
                    .putExtra(EXTRA_CLIP, myCallerClip as java.io.Serializable)
        }

        @JvmStatic
        fun createFriendIntent(activityContext: Context, friendCallerClip: CallerClipsManager.FriendCallerClip): Intent {
            return Intent(activityContext, CallerIdClipPreviewActivity::class.java)
                    .putExtra(EXTRA_IMAGE_PATH, friendCallerClip.keyFrameFilePath)
                    .putExtra(EXTRA_IMAGE_URL, friendCallerClip.keyFrameUrl)
                    .putExtra(EXTRA_VIDEO_PATH, friendCallerClip.videoFilePath)
                    .putExtra(EXTRA_VIDEO_URL, friendCallerClip.videoUrl)
        }
    }

    private lateinit var viewModel: CallerIdClipPreviewViewModel

    /**
     * Holds only the replacing-media id. Its presence switches the screen to save-and-update
     * behaviour and labels the share button "share".
     */
    private var clipId: Long? = null
    /**
     * Set by loadMedia. The share paths send its negation as "just image".
     */
    private var isVideoMode: Boolean = false
    private var player: SimpleExoPlayer? = null
    private var useWithAudio = true

    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(R.layout.activity_caller_id_clip_preview)

        // The hasExtra check keeps a missing extra as null rather than the default 0.
        clipId = if (intent.hasExtra(EXTRA_CLIP_ID_FOR_REPLACING_ITS_MEDIA)) intent.getLongExtra(EXTRA_CLIP_ID_FOR_REPLACING_ITS_MEDIA, 0) else null

        val isPartOfClipCreationOrReplacing = intent.getBooleanExtra(EXTRA_IS_PART_OF_CLIP_CREATION_OR_REPLACING, false)

        // Counted only when creating a new clip, and only on first creation, so a recreation with
        // saved state does not count the visit twice.
        if (clipId == null && isPartOfClipCreationOrReplacing && savedInstanceState == null)
            AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_CREATION__REACHED_CALLER_ID_CLIP_PREVIEW_ACTIVITY)

        viewModel = ViewModelProviders.of(this)[CallerIdClipPreviewViewModel::class.java]

        if (videoCache == null)
            videoCache = SimpleCache(FilesPaths.CALLER_ID_CLIP_PREVIEW.getFile(this, false), LeastRecentlyUsedCacheEvictor(VIDEO_CACHE_MAX_BYTES))

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val filePathImage = intent.getStringExtra(EXTRA_IMAGE_PATH)
        val urlImage = intent.getStringExtra(EXTRA_IMAGE_URL)
        val videoImage = intent.getStringExtra(EXTRA_VIDEO_PATH)
        val videoImageUrl = intent.getStringExtra(EXTRA_VIDEO_URL)
        // This local clipId is the just-viewing id and shadows the field. Later code reaches the
        // replacing-media id through this.clipId.
        val clipId = if (intent.hasExtra(EXTRA_CLIP_ID_FOR_JUST_VIEWING)) intent.getLongExtra(EXTRA_CLIP_ID_FOR_JUST_VIEWING, 0) else null
        val myCallerClip = intent.getSerializableExtra(EXTRA_CLIP) as CallerClipsManager.MyCallerClip?

        useWithAudio = intent.getBooleanExtra(EXTRA_USE_WITH_AUDIO, (myCallerClip?.hasSound != false))

        if (myCallerClip != null) {
            supportActionBar!!.title = CallerClipsManager.getClipFriendsTitle(this, myCallerClip)

            findViewById<View>(R.id.existingClipBottomToolbarGroup).visibility = View.VISIBLE

            findViewById<View>(R.id.deleteButton).setOnClickListener {
                DeleteClipDialogFragment().run {
                    clip = myCallerClip
                    show(this@CallerIdClipPreviewActivity, DeleteClipDialogFragment.getDialogTag())
                }
            }

            // Closes this screen and opens clip creation with the clip's id under the replacing
            // key. The !! throws if the clip has no id.
            findViewById<View>(R.id.retakeButton).setOnClickListener {
                finish()
                startActivity(Intent(this, CreateCallerIdClipActivity::class.java).putExtra(EXTRA_CLIP_ID_FOR_REPLACING_ITS_MEDIA, myCallerClip.id!!))
            }

            findViewById<View>(R.id.editContactsButton).setOnClickListener {
                startActivity(
                        Intent(this, ShareClipWithFriendsActivity::class.java)
                                .putExtra(EXTRA_CLIP, myCallerClip as java.io.Serializable)
                )
                finish()
            }
        }

        // A just-viewing id takes precedence over any media paths or URLs also present in the
        // extras.
        if (clipId != null) {
            viewModel.clipState().observe(this, Observer {
                when (it) {
                    is ClipState.ClipReady -> {
                        // A clip that failed to load comes as null, and the screen closes.
                        val clip = it.clip ?: run { finish(); return@Observer }
                        this@CallerIdClipPreviewActivity.supportActionBar!!.title = CallerClipsManager.getClipFriendsTitle(this@CallerIdClipPreviewActivity, clip)

                        // The player is built here, after onStart may already have run with no
                        // player. That is why playback is started directly on the next line.
                        loadMedia(clip.keyFrameFilePath, clip.keyFrameUrl, clip.videoFilePath, clip.videoUrl)
                        player?.playWhenReady = true
                    }
                    ClipState.ClipLoading -> {
                        findViewById<View>(R.id.shareBottomBarLayer).visibility = View.GONE
                        findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
                    }
                }
            })

            // Loads only when the view model holds no state yet, so a view model kept across
            // rotation does not load the clip again.
            if (viewModel.clipState().value == null)
                viewModel.loadClip(clipId)
        } else if (filePathImage.isNullOrBlank() && urlImage.isNullOrBlank() && videoImage.isNullOrBlank() && videoImageUrl.isNullOrBlank()) {
            finish()
            return
        } else {
            if (this.clipId != null) {
                // Hides the share bar before observing if a save was already under way when the
                // screen was recreated.
                if (viewModel.mediaState().value == MediaState.MediaSaving) {
                    findViewById<View>(R.id.shareBottomBarLayer).visibility = View.GONE
                }
                viewModel.mediaState().observe(this, Observer {
                    when (it) {
                        is MediaState.MediaSaved -> {
                            // Writes the saved key-frame and video paths and the audio choice into
                            // the clip being replaced, then reports success to the caller.
                            CallerClipsManager.updateClipMedia(this.clipId!!, it.keyFrameFilePath, it.videoFilePath, useWithAudio)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        MediaState.MediaSaving -> {
                            findViewById<View>(R.id.shareBottomBarLayer).visibility = View.GONE
                            findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
                        }
                    }
                })

                loadMedia(filePathImage, urlImage, videoImage, videoImageUrl)
            } else {
                loadMedia(filePathImage, urlImage, videoImage, videoImageUrl)
            }
        }

        // The share bar appears only in the creation or replacing flow.
        if (!isPartOfClipCreationOrReplacing)
            findViewById<View>(R.id.shareBottomBarLayer).visibility = View.GONE
        else {
            findViewById<View>(R.id.shareBottomBarLayer).visibility = View.VISIBLE
            // Reads "share" when replacing an existing clip's media and "next" when creating a new
            // clip.
            findViewById<TextView>(R.id.shareTextView).setText(if (this.clipId != null) R.string.share else R.string.next)
            findViewById<View>(R.id.shareButton).setOnClickListener {
                if (this.clipId != null) {
                    // In replacing mode the view model's shareClip handles the step, told whether
                    // only the image is used.
                    viewModel.shareClip(this, !isVideoMode)
                } else {
                    // Request code 1 is the one onActivityResult checks.
                    startActivityForResult(
                            Intent(this, ShareClipWithFriendsActivity::class.java)
                                    .putExtra("EXTRA_SHARE_JUST_IMAGE", !isVideoMode)
                                    .putExtra(EXTRA_USE_WITH_AUDIO, useWithAudio),
                            1)
                }
            }
        }
    }

    /**
     * Video wins: if either video argument is non-null, both image arguments are ignored. Within
     * each kind, the local path is preferred over the URL. For example, a null video path with a
     * non-null video URL parses the URL and plays through the cache.
     */
    private fun loadMedia(filePathImage: String?, urlImage: String?, videoImage: String?, videoImageUrl: String?) {
        if (videoImage != null || videoImageUrl != null) {
            isVideoMode = true

            findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
            val imageUri = if (videoImage != null) {
                Uri.fromFile(File(videoImage))
            } else {
                Uri.parse(videoImageUrl)
            }
            player = SimpleExoPlayer.Builder(this).setTrackSelector(DefaultTrackSelector(this)).build()
            player!!.addListener(object : Player.Listener {
                // Ties the spinner to buffering, so it hides once playback is ready, idle or
                // ended.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    findViewById<View>(R.id.progressBar).visibility = if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
                }
            })
            findViewById<PlayerView>(R.id.playerView).player = player

            player!!.repeatMode = Player.REPEAT_MODE_ALL

            // A volume of zero mutes playback without removing the audio track.
            player!!.volume = if (useWithAudio) 1.0f else 0.0f

            // only remote videos go through the disk cache
            if (videoImage == null) {
                playVideoFromUri(player!!, this, imageUri, videoCache)
            } else {
                playVideoFromUri(player!!, this, imageUri)
            }
        } else if (filePathImage != null || urlImage != null) {
            isVideoMode = false

            findViewById<View>(R.id.progressBar).visibility = View.VISIBLE

            // The thumbnail spinner follows the view model's thumbnail state. The image is set
            // only when a bitmap arrives.
            viewModel.thumbnailState().observe(this, Observer {
                when (it) {
                    is ThumbnailState.ThumbnailReady -> {
                        findViewById<View>(R.id.progressBar).visibility = View.GONE
                        findViewById<ImageView>(R.id.imageView).setImageBitmap(it.bitmap)
                    }
                    ThumbnailState.ThumbnailLoading -> {
                        findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
                    }
                }
            })

            viewModel.loadThumbnail(this, filePathImage, urlImage)
        }
    }

    /**
     * When the share screen succeeds, this screen closes with RESULT_OK too, so its own caller
     * also sees the flow complete.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Playback runs only while the screen is visible, paired with the pause in onStop.
     */
    override fun onStart() {
        super.onStart()

        player?.playWhenReady = true
    }

    override fun onStop() {
        super.onStop()

        player?.playWhenReady = false
    }

    /**
     * The player belongs to this instance and is always released. The companion cache is released
     * only when the screen is really finishing. A rotated instance reuses the cache instead of
     * building a second one on the same folder.
     */
    override fun onDestroy() {
        super.onDestroy()

        player?.stop()
        player?.release()

        if (!isChangingConfigurations) {
            videoCache?.release()
            videoCache = null
        }
    }

    /**
     * Confirms deletion of the screen's own clip, then closes the host activity.
     */
    class DeleteClipDialogFragment : BaseDialogFragment() {
        companion object {
            private val canonicalName = DeleteClipDialogFragment::class.java.canonicalName

            fun getDialogTag() = canonicalName
        }

        /**
         * Set by the activity before show. After the fragment is recreated it stays uninitialized,
         * so the delete falls back to the activity's EXTRA_CLIP.
         */
        lateinit var clip: CallerClipsManager.MyCallerClip

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return AlertDialog.Builder(context!!)
                    .setTitle(R.string.activity_caller_id_clip_preview__delete_clip_title)
                    .setMessage(R.string.activity_caller_id_clip_preview__delete_clip_desc)
                    .setPositiveButton(R.string.dialog_option_ok) { dialog, which ->
                        (activity as CallerIdClipPreviewActivity).let {
                            // Fetches the activity-scoped view model, the same instance the
                            // activity uses.
                            ViewModelProviders.of(it)[CallerIdClipPreviewViewModel::class.java].apply {
                                deleteClip(if (this@DeleteClipDialogFragment::clip.isInitialized) clip else it.intent.getSerializableExtra(EXTRA_CLIP) as CallerClipsManager.MyCallerClip)
                                // Finishes the host activity right after requesting the delete,
                                // without waiting for a result.
                                activity!!.finish()
                            }
                        }
                    }
                    .setNegativeButton(R.string.dialog_option_cancel, null)
                    .create()
        }
    }
}

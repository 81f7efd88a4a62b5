/*
 * Builds a caller-ID clip in one of three ways: by recording a short camera video with AR effects,
 * by taking an AR screenshot, or by importing an image or video file. A single ActivityState
 * value, changed only through setState, decides which controls are shown and what the record and
 * switch buttons do. DeepArHelper callbacks, ViewModel events, runnables posted on the handler and
 * activity results all move that state forward. Recording runs as: record tap, a 3-second
 * countdown, a screenshot, then, on CaptureRequested, the recording itself, with timer updates and
 * an automatic stop, ending in the preview activity. Imported files are sorted by MIME type:
 * images go to viewModel.processImage, and videos go through the trimmer and then processVideo.
 * Two RecyclerView adapters share currentCategory and selectedEffectIndexes, which are also
 * applied to DeepAR once it reports initialized.
 */
package com.dormezo.activities.create_caller_id_clip

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.lb.multi_touch_placeholder_view.SquareImageView
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.caller_id_clip_preview.CallerIdClipPreviewActivity
import com.dormezo.activities.create_caller_id_clip.CreateCallerIdClipViewModel.ViewModelEvent
import com.dormezo.activities.create_caller_id_clip.deepar.DeepArCallbacks
import com.dormezo.activities.create_caller_id_clip.deepar.DeepArHelper
import com.dormezo.activities.video_trimmer.VideoTrimmerActivity
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.collections.CollectionUtils
import unnamed.ActivityUtils
import unnamed.DimensionUtils
import unnamed.PermissionGroup
import unnamed.PermissionGroupDefaults
import unnamed.PermissionManager
import unnamed.PrefsStore
import com.makeramen.roundedimageview.RoundedImageView
import com.dormezo.utils.FilesPaths
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity

import life.knowledge4.videotrimmer.b.b_2

import java.util.EnumSet
import java.util.concurrent.TimeUnit

/**
 * All view, ViewModel and helper setup happens in the onCreateWithAllPermissionsGiven override,
 * not in onCreate, so the lateinit viewModel and deepArHelper are unset until that override runs.
 */
class CreateCallerIdClipActivity : TrackableBaseActionBarActivity() {

    companion object {
        /**
         * Whether this extra is present decides between replacing an existing clip's media and
         * creating a new clip; the same key is used again to forward the id to the preview
         * activity.
         */
        private const val EXTRA_CLIP_ID_FOR_REPLACING_ITS_MEDIA = "EXTRA_CLIP_ID_FOR_REPLACING_ITS_MEDIA"

        /**
         * onActivityResult tells results apart by these codes; each startActivityForResult call in
         * this class uses one of them.
         */
        private const val REQUEST_CODE_PREVIEW_ACTIVITY = 1
        private const val REQUEST_CODE_REQUIRE_ENABLING_MICROPHONE = 2
        private const val REQUEST_CODE_REQUIRE_FILE_AS_SOURCE = 3
        private const val REQUEST_CODE_REQUIRE_STORAGE_PERMISSION = 4
        private const val REQUEST_CODE_VIDEO_TRIMMER = 5

        /**
         * Keeps selectedUri across recreation, so that handleSelectedFile can still find the
         * chosen file when it is re-run from the storage-permission result.
         */
        private const val SAVED_STATE__SELECTED_URI = "SAVED_STATE__SELECTED_URI"
        /**
         * Declared as a Long because the literal is larger than Int.MAX_VALUE; toInt() keeps the
         * low 32 bits, which gives setTextColor the same ARGB bit pattern as a negative Int.
         */
        private const val TRANSPARENT_WHITE_COLOR = 0x99FFFFFFL

        /** recording stops automatically after this duration */
        private const val MAX_CLIP_RECORDING_TIME_IN_MILLIS = 5000L
    }

    /**
     * Only setState writes this. The video path goes READY_BEFORE_CHOOSING_TO_RECORD,
     * COUNTDOWN_TIMER_BEFORE_SCREENSHOT_AND_RECORDING, TAKING_SCREENSHOT_BEFORE_RECORDING,
     * STARTING_TO_RECORD, RECORDING, STOPPING_TO_RECORD. The screenshot path goes
     * READY_BEFORE_CHOOSING_TO_TAKE_SCREENSHOT, TAKING_SCREENSHOT. The two TRIMMING states follow
     * a successful trimmer result.
     */
    enum class ActivityState {
        NOT_INITIALIZED,
        READY_BEFORE_CHOOSING_TO_RECORD,
        COUNTDOWN_TIMER_BEFORE_SCREENSHOT_AND_RECORDING,
        READY_BEFORE_CHOOSING_TO_TAKE_SCREENSHOT,
        TAKING_SCREENSHOT,
        TAKING_SCREENSHOT_BEFORE_RECORDING,
        STARTING_TO_RECORD,
        RECORDING,
        STOPPING_TO_RECORD,
        TRIMMING_WHILE_ON_VIDEO_RECORDING_MODE,
        TRIMMING_WHILE_ON_SCREENSHOT_MODE
    }

    /**
     * The enum name is passed to switchEffect as its first argument, so each category is switched
     * under its own key, and a mask, an effect and a filter can be applied side by side.
     */
    enum class ArEffectCategory(@StringRes val categoryNameResId: Int) {
        MASK(R.string.activity_create_caller_id_clip__ar_effect_category__mask),
        EFFECT(R.string.activity_create_caller_id_clip__ar_effect_category__effect),
        FILTER(R.string.activity_create_caller_id_clip__ar_effect_category__filter)
    }

    /** an empty file name stands for "no effect" */
    class ArEffect(val arEffectFileName: String, val imageResId: Int? = null)

    /**
     * The init block below maps these to MIME types; any extension MimeTypeMap does not know is
     * dropped rather than stored as null.
     */
    private val videoExtensions = arrayOf("mkv", "mp4", "3gp", "mov", "mts")
    private val videoMimeTypes = HashSet<String>(videoExtensions.size)

    /**
     * "heic" is included only on API 26 (O) and later; otherwise the slot holds null, which the
     * init block skips.
     */
    private val imageExtensions = arrayOf("png", "jpg", "webp", "gif", "bmp", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) "heic" else null)
    private val imageMimeTypes = HashSet<String>(imageExtensions.size)

    /**
     * The union of the video and image MIME types, passed as the accepted types to the file picker
     * in onResume.
     */
    private val allMimeTypes = HashSet<String>(videoExtensions.size + imageExtensions.size)

    /**
     * Initializers run in declaration order, so the three sets above already exist when this block
     * fills them.
     */
    init {
        val mimeTypeMap = MimeTypeMap.getSingleton()
        videoExtensions.forEach { mimeTypeMap.getMimeTypeFromExtension(it)?.let { videoMimeTypes.add(it) } }
        imageExtensions.forEach { if (it != null) mimeTypeMap.getMimeTypeFromExtension(it)?.let { imageMimeTypes.add(it) } }
        allMimeTypes.addAll(videoMimeTypes)
        allMimeTypes.addAll(imageMimeTypes)
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so every runnable posted here may touch views.
     */
    private val handler = Handler()

    /**
     * The list order sets the category row positions (0 MASK, 1 EFFECT, 2 FILTER), and the
     * categories adapter indexes this list by adapter position.
     */
    private val effectCategories = ArrayList<ArEffectCategory>().apply {
        add(ArEffectCategory.MASK)
        add(ArEffectCategory.EFFECT)
        add(ArEffectCategory.FILTER)
    }
    private var currentCategory = effectCategories[0]
    /**
     * Filled by ArEffectRepository.populate in the init block below. getEffect and the initialized
     * callback read it with !!, so every category that is displayed or selected needs an entry.
     */
    private val effectsByCategory = HashMap<ArEffectCategory, ArrayList<ArEffect>>()
    /**
     * Selected list position per category. A missing key counts as position 0 when binding, but
     * initialized() switches effects only for the keys that are actually present.
     */
    private val selectedEffectIndexes = HashMap<ArEffectCategory, Int>()

    init {
        ArEffectRepository.populate(effectsByCategory)
        // Only MASK gets a default, so once DeepAR initializes, position 1 of the MASK list is
        // applied while the other categories stay unswitched.
        selectedEffectIndexes[ArEffectCategory.MASK] = 1
    }

    /** updates the remaining time text and the progress bar while recording */
    private val timerTask = object : Runnable {
        override fun run() {
            // The elapsed time is clamped to 0..5000 ms; for example, after 5200 ms timePassed is
            // 5000 and timeLeft is 0, so the display never goes negative.
            val timePassed = (SystemClock.elapsedRealtime() - recordingStartTime).coerceIn(0L, MAX_CLIP_RECORDING_TIME_IN_MILLIS)
            val timeLeft = MAX_CLIP_RECORDING_TIME_IN_MILLIS - timePassed

            // Passes whole seconds and hundredths as format arguments; with timeLeft = 3456 these
            // are 3 and (456 / 10) = 45.
            findViewById<TextView>(R.id.timerTextView).setText(getString(R.string.activity_create_caller_id_clip__timer_format, TimeUnit.MILLISECONDS.toSeconds(timeLeft), (timeLeft % 1000) / 10))
            val maxProgress = findViewById<ProgressBar>(R.id.recordingProgressBar).max
            // The max is set to 5000 in onCreateWithAllPermissionsGiven, so the progress equals
            // elapsed milliseconds; at 2500 ms this gives 0.5 × 5000 = 2500.
            findViewById<ProgressBar>(R.id.recordingProgressBar).progress = ((timePassed.toFloat() / MAX_CLIP_RECORDING_TIME_IN_MILLIS) * maxProgress).toInt()
            // Reposts itself every millisecond. It stops when setState removes it on the next state
            // change, or in onDestroy.
            handler.postDelayed(this, 1)
        }
    }

    /**
     * Posted MAX_CLIP_RECORDING_TIME_IN_MILLIS after recording starts, and removed on failure, on
     * finish, in startPreview and in onDestroy, so it fires only when the user has not stopped the
     * recording first.
     */
    private val stopRecordingTask = object : Runnable {
        override fun run() {
            setState(ActivityState.STOPPING_TO_RECORD)
            deepArHelper.stopRecording()
        }
    }

    /**
     * Starts as NOT_INITIALIZED and stays there until the DeepAR initialized callback moves it to
     * READY_BEFORE_CHOOSING_TO_RECORD.
     */
    private var state = ActivityState.NOT_INITIALIZED


    /**
     * Rebuilt on every onResume; while it is null the file chooser button is hidden.
     */
    private var fileChooserIntent: Intent? = null
    /**
     * Null means a new clip is being created; a non-null id suppresses the entry analytics event
     * and is forwarded to the preview activity.
     */
    private var clipIdForReplacing: Long? = null
    private var selectedUri: Uri? = null

    private lateinit var viewModel: CreateCallerIdClipViewModel
    /**
     * Null until onCreateOptionsMenu runs, which is why every use goes through a safe call.
     */
    private var audioMenuItem: MenuItem? = null
    /**
     * Holds only the user's choice; startRecording also checks microphone permission before it
     * records audio. The setter refreshes the menu item at once.
     */
    private var withSound: Boolean = false
        set(value) {
            field = value
            updateAudioMenuItemTitle()
        }

    private lateinit var deepArHelper: DeepArHelper

    /**
     * Returns early when the state is unchanged, so the views are not re-applied and the timer is
     * not restarted. Every real change removes timerTask and zeroes the progress bar, which stops
     * the timer when RECORDING is left. countdownTask is not removed here; it stops itself by
     * checking the state.
     */
    private fun setState(newState: ActivityState) {
        if (state == newState)
            return
        state = newState

        handler.removeCallbacks(timerTask)
        findViewById<ProgressBar>(R.id.recordingProgressBar).progress = 0
        // The get-ready overlay is shown only during the countdown, whatever branch runs below.
        findViewById<Group>(R.id.getReadyGroup).visibility = if (newState == ActivityState.COUNTDOWN_TIMER_BEFORE_SCREENSHOT_AND_RECORDING) View.VISIBLE else View.INVISIBLE

        when (newState) {
            ActivityState.NOT_INITIALIZED -> {
                findViewById<SquareImageView>(R.id.screenshotAndRecordingSwitchingButton).visibility = View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.recordButton).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.timerTextView).visibility = View.INVISIBLE
                findViewById<Group>(R.id.titleAndDescGroup).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.recordingProgressBar).visibility = View.INVISIBLE
                audioMenuItem?.isVisible = false
                updateOpenMouthHint()
            }
            // The idle video mode: the camera button and the mode switch are shown, the loader is
            // hidden, and only here is the audio toggle visible.
            ActivityState.READY_BEFORE_CHOOSING_TO_RECORD -> {
                findViewById<AppCompatImageView>(R.id.recordButton).setImageResource(R.drawable.ic_camera_button)
                updateOpenMouthHint()
                findViewById<ProgressBar>(R.id.recordingProgressBar).visibility = View.INVISIBLE
                findViewById<SquareImageView>(R.id.screenshotAndRecordingSwitchingButton).setImageResource(R.drawable.ic_camera_switch_icon)
                findViewById<SquareImageView>(R.id.screenshotAndRecordingSwitchingButton).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.loaderContainer).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.recordButton).visibility = View.VISIBLE
                findViewById<Group>(R.id.titleAndDescGroup).visibility = View.VISIBLE
                findViewById<TextView>(R.id.timerTextView).visibility = View.INVISIBLE
                audioMenuItem?.isVisible = true
            }
            // Calls timerTask.run() directly so the first timer text and progress appear at once;
            // the run then reposts itself.
            ActivityState.RECORDING -> {
                findViewById<ProgressBar>(R.id.recordingProgressBar).visibility = View.VISIBLE
                updateOpenMouthHint()
                findViewById<Group>(R.id.titleAndDescGroup).visibility = View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.recordButton).setImageResource(R.drawable.activity_create_caller_id_clip__stop_recording)
                findViewById<AppCompatImageView>(R.id.recordButton).visibility = View.VISIBLE
                findViewById<TextView>(R.id.timerTextView).visibility = View.VISIBLE
                findViewById<SquareImageView>(R.id.screenshotAndRecordingSwitchingButton).visibility = View.INVISIBLE
                timerTask.run()
                audioMenuItem?.isVisible = false
            }
            // Shows the progress bar at 0 with no loader, so the camera view stays unobstructed
            // while the pre-recording still is captured.
            ActivityState.TAKING_SCREENSHOT_BEFORE_RECORDING -> {
                findViewById<TextView>(R.id.timerTextView).visibility = View.INVISIBLE
                findViewById<Group>(R.id.titleAndDescGroup).visibility = View.INVISIBLE
                updateOpenMouthHint()
                findViewById<FrameLayout>(R.id.loaderContainer).visibility = View.GONE
                findViewById<ProgressBar>(R.id.recordingProgressBar).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.recordButton).visibility = View.VISIBLE
                findViewById<TextView>(R.id.timerTextView).visibility = View.INVISIBLE
                findViewById<SquareImageView>(R.id.screenshotAndRecordingSwitchingButton).visibility = View.INVISIBLE
                audioMenuItem?.isVisible = false
            }
            // Setting countdownSeconds before running the task makes it show 3, 2, 1 one second
            // apart and, on the next tick at 0, move on to the screenshot, about 3 seconds in
            // total.
            ActivityState.COUNTDOWN_TIMER_BEFORE_SCREENSHOT_AND_RECORDING -> {
                findViewById<SquareImageView>(R.id.screenshotAndRecordingSwitchingButton).visibility = View.INVISIBLE
                findViewById<ProgressBar>(R.id.recordingProgressBar).visibility = View.VISIBLE
                updateOpenMouthHint()
                findViewById<Group>(R.id.titleAndDescGroup).visibility = View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.recordButton).setImageResource(R.drawable.activity_create_caller_id_clip__stop_recording)
                findViewById<AppCompatImageView>(R.id.recordButton).visibility = View.VISIBLE
                findViewById<TextView>(R.id.timerTextView).visibility = View.INVISIBLE
                audioMenuItem?.isVisible = false
                countdownSeconds = 3
                countdownTask.run()
            }
            // The idle screenshot mode: the photo button and the switch-to-video icon are shown,
            // and the title group is hidden.
            ActivityState.READY_BEFORE_CHOOSING_TO_TAKE_SCREENSHOT -> {
                findViewById<AppCompatImageView>(R.id.recordButton).setImageResource(R.drawable.ic_take_photo_btn)
                findViewById<SquareImageView>(R.id.screenshotAndRecordingSwitchingButton).setImageResource(R.drawable.ic_switch_to_video_icon)
                updateOpenMouthHint()
                findViewById<ProgressBar>(R.id.recordingProgressBar).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.loaderContainer).visibility = View.GONE
                findViewById<Group>(R.id.titleAndDescGroup).visibility = View.INVISIBLE
                findViewById<SquareImageView>(R.id.screenshotAndRecordingSwitchingButton).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.recordButton).visibility = View.VISIBLE
                findViewById<TextView>(R.id.timerTextView).visibility = View.INVISIBLE
                audioMenuItem?.isVisible = false
            }
            // The loader stays visible until the CaptureRequested event leads to startPreview.
            ActivityState.TAKING_SCREENSHOT -> {
                findViewById<FrameLayout>(R.id.loaderContainer).visibility = View.VISIBLE
                updateOpenMouthHint()
                findViewById<ProgressBar>(R.id.recordingProgressBar).visibility = View.INVISIBLE
                findViewById<Group>(R.id.titleAndDescGroup).visibility = View.INVISIBLE
                findViewById<SquareImageView>(R.id.screenshotAndRecordingSwitchingButton).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.timerTextView).visibility = View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.recordButton).visibility = View.VISIBLE
                audioMenuItem?.isVisible = false
            }
            // These three states all wait on background work, so the loader is shown and the
            // record and switch buttons are hidden, which leaves the user nothing to tap.
            ActivityState.STOPPING_TO_RECORD, ActivityState.TRIMMING_WHILE_ON_VIDEO_RECORDING_MODE, ActivityState.TRIMMING_WHILE_ON_SCREENSHOT_MODE -> {
                findViewById<ProgressBar>(R.id.recordingProgressBar).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.timerTextView).visibility = View.INVISIBLE
                findViewById<Group>(R.id.titleAndDescGroup).visibility = View.INVISIBLE
                updateOpenMouthHint()
                findViewById<FrameLayout>(R.id.loaderContainer).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.recordButton).visibility = View.INVISIBLE
                findViewById<SquareImageView>(R.id.screenshotAndRecordingSwitchingButton).visibility = View.INVISIBLE
                audioMenuItem?.isVisible = false
            }
            // A short gap between the request to start and the videoRecordingStarted callback; the
            // timer starts only when the callback moves to RECORDING.
            ActivityState.STARTING_TO_RECORD -> {
                findViewById<ProgressBar>(R.id.recordingProgressBar).visibility = View.VISIBLE
                findViewById<TextView>(R.id.timerTextView).visibility = View.INVISIBLE
                findViewById<Group>(R.id.titleAndDescGroup).visibility = View.INVISIBLE
                updateOpenMouthHint()
                findViewById<FrameLayout>(R.id.loaderContainer).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.recordButton).visibility = View.VISIBLE
                findViewById<TextView>(R.id.timerTextView).visibility = View.INVISIBLE
                findViewById<SquareImageView>(R.id.screenshotAndRecordingSwitchingButton).visibility = View.INVISIBLE
                audioMenuItem?.isVisible = false
            }
        }
    }

    /**
     * Set from the monotonic elapsedRealtime clock, so timerTask's difference is not affected by
     * changes to the wall clock.
     */
    private var recordingStartTime: Long = 0
    /**
     * Seconds left in the countdown; reset to 3 each time the countdown state is entered.
     */
    private var countdownSeconds: Int = 0

    /** counts down once per second, then takes a screenshot before the recording starts */
    private val countdownTask = object : Runnable {
        // The guard ends the chain once the activity is finishing or the state has moved away from
        // the countdown, so a stale tick never triggers a screenshot.
        override fun run() {
            if (ActivityUtils.isActivityFinishing(this@CreateCallerIdClipActivity) || state != ActivityState.COUNTDOWN_TIMER_BEFORE_SCREENSHOT_AND_RECORDING) return
            // Trace from 3: the tick shows "3" and sets 2, the next tick shows "2" and sets 1,
            // then "1" and sets 0, and the fourth tick reaches this branch and takes the
            // screenshot.
            if (countdownSeconds == 0) {
                setState(ActivityState.TAKING_SCREENSHOT_BEFORE_RECORDING)
                deepArHelper.takeScreenshot()
            } else {
                findViewById<TextView>(R.id.greatReadyTimerTextView).text = "$countdownSeconds"
                countdownSeconds--
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Both permission hooks delegate to PermissionGroupDefaults.
     */
    override fun getRequiredPermissionsGroups() = PermissionGroupDefaults.requiredPermissions

    override fun isSystemAlertPermissionRequired() = PermissionGroupDefaults.isOverlayRequired

    /**
     * Restores the selected file, sets the audio default, reads the replacing id, then builds the
     * views, the ViewModel observer, both adapters, the DeepAR helper and the button listeners.
     */
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        selectedUri = savedInstanceState?.getParcelable(SAVED_STATE__SELECTED_URI)

        // The preference turns sound on only on a fresh start (no saved state) and only when
        // microphone permission is already granted.
        if (savedInstanceState == null && PrefsStore.recordClipWithSound && PermissionManager.hasPermissionGroup(this, PermissionGroup.MICROPHONE))
            withSound = true

        // hasExtra tells an absent extra apart from a real id of 0; the 0L default is never used.
        clipIdForReplacing = if (!intent.hasExtra(EXTRA_CLIP_ID_FOR_REPLACING_ITS_MEDIA)) null else intent.getLongExtra(EXTRA_CLIP_ID_FOR_REPLACING_ITS_MEDIA, 0L)

        // Fires once per fresh entry and only in creation mode.
        if (clipIdForReplacing == null && savedInstanceState == null)
            AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_CREATION__REACHED_CREATE_CALLER_ID_CLIP_ACTIVITY)

        setContentView(R.layout.activity_create_caller_id_clip)

        // With the max at 5000, one progress unit equals one millisecond of recording.
        findViewById<ProgressBar>(R.id.recordingProgressBar).max = MAX_CLIP_RECORDING_TIME_IN_MILLIS.toInt()

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The !! relies on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The ViewModel is scoped to this activity, so it outlives configuration changes. In the
        // observer below, an ErrorEvent still opens the preview as a video and passes the event's
        // useWithAudio.
        viewModel = ViewModelProviders.of(this).get(CreateCallerIdClipViewModel::class.java)
        viewModel.events.observe(this, Observer<ViewModelEvent> { event ->
            when (event) {
                is ViewModelEvent.ErrorEvent -> startPreview(false, event.useWithAudio)
                CreateCallerIdClipViewModel.ViewModelEvent.ReadyEvent -> {
                }
                CreateCallerIdClipViewModel.ViewModelEvent.IdleEvent -> {
                }
                // CaptureRequested means one thing before recording and another otherwise. In
                // TAKING_SCREENSHOT_BEFORE_RECORDING, recording starts into the temp video file,
                // with audio only if microphone permission is granted and withSound is set. In any
                // other state the capture is treated as the final image and the preview opens.
                CreateCallerIdClipViewModel.ViewModelEvent.CaptureRequested -> when (state) {
                    ActivityState.TAKING_SCREENSHOT_BEFORE_RECORDING -> {
                        setState(ActivityState.STARTING_TO_RECORD)
                        val file = FilesPaths.CALLER_ID_CLIP_TEMP_VIDEO.getFile(this, true)
                        deepArHelper.startRecording(file.absolutePath, PermissionManager.hasPermissionGroup(this, PermissionGroup.MICROPHONE) && withSound)
                    }
                    else -> startPreview(true, false)
                }

            }
        })

        // The effects list shows the effects of currentCategory; the selection for each category
        // lives in selectedEffectIndexes, not in the adapter.
        findViewById<RecyclerView>(R.id.effectsRecyclerView).also { recycler ->
            recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                // The setter keeps at most one holder highlighted: it un-highlights the old
                // holder, then highlights the new one. Assigning the same holder does nothing.
                private var selectedHolder: RecyclerView.ViewHolder? = null
                    set(value) {
                        if (field == value)
                            return

                        field?.let { setSelected(it, false) }

                        field = value

                        field?.let { setSelected(it, true) }
                    }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(LayoutInflater.from(this@CreateCallerIdClipActivity).inflate(R.layout.activity_create_caller_id_clip__effect_list_item, parent, false)) {}.apply {
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // adapterPosition is negative (NO_POSITION) while a holder is unbound
                            // or being removed; clicks in that window are ignored.
                            if (adapterPosition < 0) return
                            // The empty "no effect" name becomes a null path, and switchEffect
                            // receives null for this category; analytics records only real
                            // effects.
                            val effectFileName = getEffect(adapterPosition).arEffectFileName.let { if (it.isEmpty()) null else it }
                            val effectInternalFilePath = effectFileName?.let { "file:///android_asset/ar_effects/$effectFileName" }
                            if (effectInternalFilePath != null)
                                AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_CREATION__CHOSEN_BUILT_IN_CLIP_EFFECT, "effectCategory:\"${currentCategory.name}\" effectId:\"$effectFileName\"")

                            // The index is stored before the hint is updated, because
                            // updateOpenMouthHint reads the EFFECT entry of this map.
                            selectedEffectIndexes[currentCategory] = adapterPosition
                            deepArHelper.deepAr.switchEffect(currentCategory.name, effectInternalFilePath)
                            selectedHolder = this@apply
                            updateOpenMouthHint()
                        }
                    })
                }

                private fun getEffect(position: Int) = effectsByCategory[currentCategory]!![position]

                // Driven by the current category, so notifyDataSetChanged after a category click
                // reloads the list with that category's effects.
                override fun getItemCount() = CollectionUtils.getSize(effectsByCategory[currentCategory])

                // A selected item is fully opaque with a 2dp border; others are at half alpha with
                // no border.
                private fun setSelected(holder: RecyclerView.ViewHolder, selected: Boolean) {
                    holder.itemView.findViewById<RoundedImageView>(R.id.imageView).also { imageView ->
                        imageView.alpha = if (selected) 1.0f else 0.5f
                        imageView.setBorderWidth(if (selected) DimensionUtils.pxFromDp(this@CreateCallerIdClipActivity, 2f) else 0f)
                    }
                }

                // Runs for recycled holders too, so the highlight is recomputed on every bind.
                // Example: with no stored index, selectedIndex is 0, so position 0 and any
                // empty-name item are selected. A newly selected holder goes through the setter,
                // which un-highlights the previous one; any other holder is set directly.
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val effect = getEffect(position)
                    val selectedIndex = (selectedEffectIndexes[currentCategory] ?: 0)
                    val selected = position == selectedIndex || (effect.arEffectFileName.isEmpty() && selectedIndex == 0)
                    if (selected && selectedHolder != holder)
                        selectedHolder = holder
                    else
                        setSelected(holder, selected)

                    // A null image id means a placeholder icon; otherwise the drawable is loaded
                    // without a theme.
                    if (effect.imageResId == null)
                        holder.itemView.findViewById<RoundedImageView>(R.id.imageView).setImageResource(R.drawable.ic_none_holder)
                    else
                        holder.itemView.findViewById<RoundedImageView>(R.id.imageView).setImageDrawable(ResourcesCompat.getDrawable(resources, effect.imageResId, null))
                }
            }
        }

        // Lists effectCategories and highlights currentCategory in bold white and the others in
        // the translucent color.
        findViewById<RecyclerView>(R.id.categoriesRecyclerView).also { recycler ->
            recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(LayoutInflater.from(this@CreateCallerIdClipActivity).inflate(R.layout.activity_create_caller_id_clip__category_list_item, parent, false)) {}.apply {
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Changing currentCategory has to be followed by both refreshes: the
                            // effects list reloads the new category, and this list rebinds to move
                            // the bold highlight.
                            currentCategory = effectCategories[adapterPosition]
                            findViewById<RecyclerView>(R.id.effectsRecyclerView).adapter!!.notifyDataSetChanged()
                            notifyDataSetChanged()
                            updateOpenMouthHint()
                        }
                    })
                }

                override fun getItemCount() = effectCategories.size

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val category = effectCategories[position]

                    holder.itemView.findViewById<TextView>(R.id.textView).also { view ->
                        view.setText(category.categoryNameResId)

                        if (currentCategory == category) {
                            view.setTextColor(Color.WHITE)
                            view.setTypeface(view.typeface, Typeface.BOLD)
                        } else {
                            view.setTextColor(TRANSPARENT_WHITE_COLOR.toInt())
                            view.setTypeface(view.typeface, Typeface.NORMAL)
                        }
                    }

                }

            }
        }

        // DeepArHelper draws the camera with effects into surfaceView and reports its lifecycle
        // through these callbacks; each one advances the state machine.
        deepArHelper = DeepArHelper(this, null, findViewById<SurfaceView>(R.id.surfaceView), object : DeepArCallbacks() {
            // Enters the first ready state and applies every stored selection (by default MASK
            // position 1), so the effects match the lists on first display.
            override fun initialized() {
                super.initialized()
                setState(ActivityState.READY_BEFORE_CHOOSING_TO_RECORD)
                selectedEffectIndexes.forEach { (category, index) ->
                    val effect = effectsByCategory[category]!![index]
                    val effectFileName = effect.arEffectFileName.let { if (it.isEmpty()) null else it }
                    val effectInternalFilePath = effectFileName?.let { "file:///android_asset/ar_effects/$effectFileName" }
                    deepArHelper.deepAr.switchEffect(category.name, effectInternalFilePath)
                }
            }

            // Hands the bitmap to the ViewModel; the activity goes on only when it observes a
            // ViewModel event.
            override fun screenshotTaken(screenshot: Bitmap) {
                super.screenshotTaken(screenshot)
                viewModel.saveScreenshot(this@CreateCallerIdClipActivity, screenshot)
            }

            // recordingStartTime must be set before setState(RECORDING), because that branch runs
            // timerTask at once and timerTask computes from it. The automatic stop is scheduled
            // from this same moment.
            override fun videoRecordingStarted() {
                super.videoRecordingStarted()
                recordingStartTime = SystemClock.elapsedRealtime()
                setState(ActivityState.RECORDING)
                handler.postDelayed(stopRecordingTask, MAX_CLIP_RECORDING_TIME_IN_MILLIS)
            }

            // Cancels the pending automatic stop, then reports the error and closes the screen.
            override fun videoRecordingFailed() {
                super.videoRecordingFailed()
                handler.removeCallbacks(stopRecordingTask)
                Toast.makeText(this@CreateCallerIdClipActivity, R.string.activity_create_caller_id_clip__error_while_recording, Toast.LENGTH_SHORT).show()
                finish()
            }

            // Removes the automatic stop in case the user stopped manually, then previews the
            // video with the audio flag reported by the helper.
            override fun videoRecordingFinished() {
                super.videoRecordingFinished()
                handler.removeCallbacks(stopRecordingTask)
                startPreview(false, deepArHelper.isRecordingWithAudio())
            }
        })

        // Toggles only between the two ready states; taps in any other state are ignored.
        findViewById<SquareImageView>(R.id.screenshotAndRecordingSwitchingButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (state) {
                    ActivityState.READY_BEFORE_CHOOSING_TO_RECORD -> {
                        setState(ActivityState.READY_BEFORE_CHOOSING_TO_TAKE_SCREENSHOT)
                    }
                    ActivityState.READY_BEFORE_CHOOSING_TO_TAKE_SCREENSHOT -> {
                        setState(ActivityState.READY_BEFORE_CHOOSING_TO_RECORD)
                    }
                    else -> {}
                }
            }
        })

        // What a tap does depends on the state: stop during RECORDING, capture in screenshot mode,
        // start the countdown in video mode, and nothing otherwise.
        findViewById<AppCompatImageView>(R.id.recordButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (state) {
                    ActivityState.RECORDING -> {
                        setState(ActivityState.STOPPING_TO_RECORD)
                        deepArHelper.stopRecording()
                    }
                    ActivityState.READY_BEFORE_CHOOSING_TO_TAKE_SCREENSHOT -> {
                        FilesPaths.CALLER_ID_CLIP_TEMP_VIDEO.getFile(this@CreateCallerIdClipActivity, true)
                        setState(ActivityState.TAKING_SCREENSHOT)
                        deepArHelper.takeScreenshot()
                    }
                    // Recording does not start here; the countdown task leads to the screenshot,
                    // and recording follows the CaptureRequested event.
                    ActivityState.READY_BEFORE_CHOOSING_TO_RECORD -> {
                        setState(ActivityState.COUNTDOWN_TIMER_BEFORE_SCREENSHOT_AND_RECORDING)
                    }
                    else -> {}
                }
            }
        })

        // Launches whatever intent onResume last built; the button is hidden when that intent is
        // null.
        findViewById<SquareImageView>(R.id.fileChooserButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_CREATION__CHOSEN_TO_IMPORT_NEW_CLIP_USING_FILE_CHOOSER_BUTTON)
                ActivityUtils.startActivityForResultSafely(this@CreateCallerIdClipActivity, fileChooserIntent, REQUEST_CODE_REQUIRE_FILE_AS_SOURCE)
            }
        })

    }

    /**
     * Prefers a chooser intent and falls back to a plain pick intent; both limit the selection to
     * allMimeTypes.
     */
    override fun onResume() {
        super.onResume()
        fileChooserIntent = ThirdPartyIntentsUtil.getPickFileChooserIntent(this, getString(R.string.activity_create_caller_id_clip__choose_app_to_select_image_or_video_from__title), false, false, "*/*", allMimeTypes.toTypedArray())
                ?: ThirdPartyIntentsUtil.getPickFileIntent(this, "*/*,", allMimeTypes.toTypedArray())
        findViewById<SquareImageView>(R.id.fileChooserButton).visibility = if (fileChooserIntent == null) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The hint shows only in the two ready states, while the EFFECT category is on screen and its
     * stored index is at least 1. For example, EFFECT index 0 (the default when unset) keeps it
     * hidden.
     */
    private fun updateOpenMouthHint() {
        val selectedIndex = selectedEffectIndexes[ArEffectCategory.EFFECT]

        when (state) {
            ActivityState.READY_BEFORE_CHOOSING_TO_RECORD, ActivityState.READY_BEFORE_CHOOSING_TO_TAKE_SCREENSHOT ->
                findViewById<TextView>(R.id.openMouthTextView).visibility = if (currentCategory == ArEffectCategory.EFFECT && selectedIndex != null && selectedIndex >= 1) View.VISIBLE else View.INVISIBLE
            else -> findViewById<TextView>(R.id.openMouthTextView).visibility = View.INVISIBLE
        }
    }

    /**
     * Adds two items: a camera switch and an audio toggle whose title and icon follow withSound.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.activity_create_caller_id_clip__switch_camera).setIcon(R.drawable.ic_switch_camera).setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                deepArHelper.switchCamera()
                return true
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        // Turning sound off is immediate. Turning it on is immediate only when
        // startIfNeededForResult returns false; otherwise the
        // REQUEST_CODE_REQUIRE_ENABLING_MICROPHONE result decides, after the permission is checked
        // again. Both changes are saved to PrefsStore.
        audioMenuItem = menu.add("").setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                if (withSound) {
                    withSound = false
                    PrefsStore.recordClipWithSound = false
                } else if (!PermissionDialogActivity.startIfNeededForResult(this@CreateCallerIdClipActivity, null, REQUEST_CODE_REQUIRE_ENABLING_MICROPHONE, false, EnumSet.of(PermissionGroup.MICROPHONE))) {
                    withSound = true
                    PrefsStore.recordClipWithSound = true
                }
                return true
            }
        })
        audioMenuItem!!.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        updateAudioMenuItemTitle()
        return true
    }

    /**
     * Called from the withSound setter and after the menu is built; it does nothing until the menu
     * exists.
     */
    fun updateAudioMenuItemTitle() {
        audioMenuItem?.also {
            if (withSound)
                it.setTitle(R.string.activity_create_caller_id_clip__recording_with_sound).setIcon(R.drawable.ic_mic_24_px)
            else
                it.setTitle(R.string.activity_create_caller_id_clip__recording_without_sound).setIcon(R.drawable.ic_mic_off_24_px)
        }
    }

    /**
     * Only selectedUri is saved; state and withSound are rebuilt by
     * onCreateWithAllPermissionsGiven.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(SAVED_STATE__SELECTED_URI, selectedUri)
    }

    /**
     * Removes the two runnables that could otherwise fire after destruction and touch views or the
     * helper.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(stopRecordingTask)
        handler.removeCallbacks(timerTask)
    }

    /**
     * Cancels the automatic stop, then opens the preview with the temp image or temp video path.
     * Audio is requested only for video and only when useWithAudio is true.
     */
    fun startPreview(isImage: Boolean, useWithAudio: Boolean) {
        handler.removeCallbacks(stopRecordingTask)
        val file = if (!isImage) FilesPaths.CALLER_ID_CLIP_TEMP_VIDEO.getFile(this, false) else FilesPaths.CALLER_ID_CLIP_TEMP_IMAGE.getFile(this, false)
        startActivityForResult(Intent(this, CallerIdClipPreviewActivity::class.java).also { previewIntent ->
            previewIntent.putExtra("EXTRA_IS_PART_OF_CLIP_CREATION_OR_REPLACING", true)
            clipIdForReplacing?.let { clipIdForReplacing ->
                previewIntent.putExtra(EXTRA_CLIP_ID_FOR_REPLACING_ITS_MEDIA, clipIdForReplacing)
            }

            if (isImage)
                previewIntent.putExtra("EXTRA_IMAGE_PATH", file.absolutePath)
            else
                previewIntent.putExtra("EXTRA_VIDEO_PATH", file.absolutePath)
            previewIntent.putExtra("EXTRA_USE_WITH_AUDIO", !isImage && useWithAudio)
        }, REQUEST_CODE_PREVIEW_ACTIVITY)
    }

    /**
     * Routes each result by request code. A successful preview finishes this screen with
     * RESULT_OK; any other preview result returns to a ready state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The ready state to return to is chosen from the current state. For example, after
            // the trimmer path (TRIMMING_WHILE_ON_VIDEO_RECORDING_MODE) or a stopped recording, a
            // cancel returns to video mode, and every other state returns to screenshot mode.
            REQUEST_CODE_PREVIEW_ACTIVITY -> when (resultCode) {
                Activity.RESULT_OK -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                else -> setState(if (state == ActivityState.STOPPING_TO_RECORD || state == ActivityState.TRIMMING_WHILE_ON_VIDEO_RECORDING_MODE) ActivityState.READY_BEFORE_CHOOSING_TO_RECORD else ActivityState.READY_BEFORE_CHOOSING_TO_TAKE_SCREENSHOT)
            }
            // The result code is ignored; only the permission check after the dialog decides
            // whether sound is turned on.
            REQUEST_CODE_REQUIRE_ENABLING_MICROPHONE -> when (resultCode) {
                else -> if (PermissionManager.hasPermissionGroup(this, PermissionGroup.MICROPHONE)) {
                    withSound = true
                    PrefsStore.recordClipWithSound = true
                }
            }
            REQUEST_CODE_REQUIRE_FILE_AS_SOURCE -> when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    //user canceled dialog
                }
                else -> {
                    AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_CREATION__SELECTED_FILE_AS_CLIP)
                    // A null result URI leaves selectedUri null, which handleSelectedFile reports
                    // as a no-access toast.
                    selectedUri = data?.data
                    handleSelectedFile()
                }
            }
            // Re-runs the file handling with the stored selectedUri once storage permission is
            // granted.
            REQUEST_CODE_REQUIRE_STORAGE_PERMISSION -> if (PermissionManager.hasPermissionGroup(this, PermissionGroup.STORAGE)) handleSelectedFile()
            // The trimming state is chosen from the current mode, and the trimmed video URI
            // returned in the result goes to processVideo.
            REQUEST_CODE_VIDEO_TRIMMER -> when (resultCode) {
                Activity.RESULT_OK -> {
                    setState(if (state == ActivityState.READY_BEFORE_CHOOSING_TO_RECORD) ActivityState.TRIMMING_WHILE_ON_VIDEO_RECORDING_MODE else ActivityState.TRIMMING_WHILE_ON_SCREENSHOT_MODE)
                    viewModel.processVideo(this, data!!.data!!)
                }
            }
        }
    }

    /**
     * Checks the chosen URI step by step (present, supported type, readable), then routes images
     * to processImage and videos to the trimmer or to a storage permission request.
     */
    private fun handleSelectedFile() {
        val uri = selectedUri
        if (uri == null) {
            Toast.makeText(this, R.string.activity_create_caller_id_clip__unable_to_open_file__no_access, Toast.LENGTH_SHORT).show()
            return
        }

        // Video is tested first, so a MIME type present in both sets counts as video; a null type
        // is neither and is rejected.
        val mimeType = ThirdPartyIntentsUtil.getMimeType(this, uri)
        var isVideo = mimeType != null && videoMimeTypes.contains(mimeType)
        var isImage = !isVideo && mimeType != null && imageMimeTypes.contains(mimeType)
        if (!isVideo && !isImage) {
            AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_CREATION__SELECTED_FILE_AS_CLIP, "other (unsupported video or image)")
            Toast.makeText(this, R.string.activity_create_caller_id_clip__unable_to_open_file__unknown_type, Toast.LENGTH_SHORT).show()
            return
        } else {

            // Opens a file descriptor and then an input stream only to prove the URI is readable;
            // use closes the descriptor and the stream is closed at once.
            try {
                val fileDescriptor = contentResolver.openFileDescriptor(uri, "r")?.use { it.fileDescriptor }
                val inputStream = if (fileDescriptor != null) contentResolver.openInputStream(uri) else null
                if (inputStream == null) {
                    AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_CREATION__FAILED_ACCESSING_SELECTED_FILE)
                    Toast.makeText(this, R.string.activity_create_caller_id_clip__unable_to_open_file__no_access, Toast.LENGTH_SHORT).show()
                } else {
                    inputStream.close()

                    if (isImage) {
                        AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_CREATION__SELECTED_FILE_AS_CLIP, "image")
                        viewModel.processImage(this, uri)
                    } else if (b_2.a(this, uri)?.isBlank() != false || PermissionManager.hasPermissionGroup(this, PermissionGroup.STORAGE)) {
                        AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_CREATION__SELECTED_FILE_AS_CLIP, "video")
                        // The trimmer writes its output to the same temp video path that
                        // startPreview later reads.
                        val outputFilePath = FilesPaths.CALLER_ID_CLIP_TEMP_VIDEO.getFile(this, true).absolutePath
                        startActivityForResult(Intent(this, VideoTrimmerActivity::class.java).also {
                            it.putExtra("EXTRA_INPUT_URI", uri)
                            it.putExtra("EXTRA_OUTPUT_VIDEO_FILE_PATH", outputFilePath)
                        }, REQUEST_CODE_VIDEO_TRIMMER)
                    } else {
                        // When no permission dialog is started, the file cannot be used, and the
                        // user is told so.
                        if (!PermissionDialogActivity.startIfNeededForResult(this, null, REQUEST_CODE_REQUIRE_STORAGE_PERMISSION, false, EnumSet.of(PermissionGroup.STORAGE)))
                            Toast.makeText(this, R.string.activity_create_caller_id_clip__unable_to_open_file__no_access, Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (se: SecurityException) {
                // A SecurityException while opening leads to the same storage permission request,
                // which is retried through REQUEST_CODE_REQUIRE_STORAGE_PERMISSION.
                if (!PermissionDialogActivity.startIfNeededForResult(this, null, REQUEST_CODE_REQUIRE_STORAGE_PERMISSION, false, EnumSet.of(PermissionGroup.STORAGE)))
                    Toast.makeText(this, R.string.activity_create_caller_id_clip__unable_to_open_file__no_access, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                // Any other failure while opening ends with the generic no-access message.
                Toast.makeText(this, R.string.activity_create_caller_id_clip__unable_to_open_file__no_access, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

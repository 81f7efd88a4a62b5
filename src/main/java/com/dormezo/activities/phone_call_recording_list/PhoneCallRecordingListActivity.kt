/*
 * Lists recorded phone calls under date headers, with an optional premium header, and plays one
 * recording at a time with an ExoPlayer. A view model supplies list states and deletes recordings.
 * The activity turns each loaded state into a mutable item list that an inline RecyclerView
 * adapter renders. The playing row is tracked both by id (currentlyPlayingItemId) and by bound
 * view (playingHolder). A player listener and a self-reposting runnable keep that row's button,
 * seek bar and timer current, and may open a feedback prompt after playback. Long presses enter a
 * multi-selection mode whose id-to-path map drives the action-mode toolbar, bulk delete and bulk
 * share. Across configuration changes the player is parked in the view model, while the selection
 * and playing id go into the instance state.
 */
package com.dormezo.activities.phone_call_recording_list

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.collection.LongSparseArray
import androidx.collection.isNotEmpty
import androidx.collection.keyIterator
import androidx.collection.valueIterator
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import unnamed.RecordingConfigDialog
import unnamed.CallType
import androidx.collection.forEach
import unnamed.sizeOrZero
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.material.snackbar.Snackbar
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.activities.in_app_billing.InAppBillingActivity
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.settings.PhoneCallRecordingSettingsFragment
import com.dormezo.activities.settings.SettingsActivity
import com.dormezo.caller_id.full_screen_caller_id.prepareToPlayVideoFromFile
import com.dormezo.general.enums.NotificationType
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.listeners.DateChangedBroadcastReceiver
import com.dormezo.syncmecore.concurrency.BoundedExecutor
import unnamed.BaseDialogFragment
import unnamed.DialogListener as DialogClickListener
import com.dormezo.syncmecore.utils.ensureArguments
import com.dormezo.syncmecore.utils.isFinishingOrDestroyed as isActivityGone
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.utils.analytics.AnalyticsService.PhoneCallRecordingEvent
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import com.dormezo.utils.date_generator.DateNameGenerator
import com.dormezo.utils.images.CircularImageLoader
import com.dormezo.utils.images.ContactImagesManager
import com.dormezo.utils.images.SpinningCheckableCircularViewHolder
import com.dormezo.utils.tryStartActivity
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer
import databinding.DateTitleItemBinding
import databinding.HeaderItemBinding
import databinding.PhoneCallRecordingBinding
import databinding.PhoneCallRecordingItemBinding
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.collections.toLongArray
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import kotlin.sequences.asSequence
import kotlin.sequences.toList
import kotlin.text.trim
import unnamed.ErrorLogger
import unnamed.NotificationChannelSetup
import unnamed.PermissionManager
import unnamed.PrefsStore
import unnamed.SettingsStore
import unnamed.CallRecord
import unnamed.ReportStatus
import unnamed.DimensionUtils
import unnamed.ThemeUtils
import unnamed.onMenuItemClick as onClick
import unnamed.tintMenuItem
import unnamed.setAnchorViewIfPossible as withDefaultStyle
import unnamed.switchDisplayedChildById
import com.dormezo.syncmeapp.R
import zendesk.chat.R as ZendeskR

/**
 * Intent extra holding a PreviousScreen name. On a fresh start it is read with !! and valueOf, so
 * every launching intent must carry it, added through addPreviousScreenExtra.
 */
private const val EXTRA_PREVIOUS_SCREEN = "EXTRA_PREVIOUS_SCREEN"
/**
 * Written only while a recording is playing, and read back only when the view model still holds a
 * handed-over player.
 */
private const val SAVED_STATE_CURRENTLY_PLAYING_ITEM_ID = "SAVED_STATE_CURRENTLY_PLAYING_ITEM_ID"
/**
 * Selected recording ids, saved as a long array and matched against the paths of the next loaded
 * list.
 */
private const val SAVED_STATE_SELECTED_ITEMS_IDS = "SAVED_STATE_SELECTED_ITEMS_IDS"

/**
 * All views, listeners and the view model are set up in onCreateWithAllPermissionsGiven. viewModel
 * and dateNameGenerator are lateinit and only valid after that callback has run.
 */
@SuppressLint("UseRequireInsteadOfGet")
class PhoneCallRecordingListActivity : TrackableBaseActionBarActivity() {

    //region companion
    companion object {
        /**
         * Minimum gap between two feedback prompts: 7 days, which is 604,800,000 ms, compared
         * against the stored time of the last prompt.
         */
        private val recentWindowMillis = TimeUnit.DAYS.toMillis(7)

        /**
         * Stores the enum's name rather than the enum itself, so the activity rebuilds it with
         * PreviousScreen.valueOf; a missing or unknown name there throws.
         */
        @JvmStatic
        fun addPreviousScreenExtra(
            intent: Intent,
            previousScreen: PreviousScreen
        ): Intent = intent.putExtra(EXTRA_PREVIOUS_SCREEN, previousScreen.name)
    }

    /**
     * The chosen value's name travels in the intent and is reported with the SHOWN analytics event
     * on a fresh start.
     */
    enum class PreviousScreen {
        RECORDING_NOTIFICATION,
        MAIN_ACTIVITY_NAVIGATION_DRAWER
    }
    //endregion

    //region properties
    private val binding: PhoneCallRecordingBinding by lazy(LazyThreadSafetyMode.NONE) {
        // Inflated on first access, which is setContentView in onCreateWithAllPermissionsGiven.
        // The unsynchronized lazy relies on every access staying on the main thread.
        PhoneCallRecordingBinding.inflate(layoutInflater)
    }

    private val analytics = AnalyticsService
    /**
     * Multi-selection state, mapping each recording id to its file path. While it is non-empty,
     * row clicks toggle selection instead of playing, and back clears it instead of leaving.
     */
    private val selectedRecordings = LongSparseArray<String>()
    /**
     * Main-looper handler that schedules progressUpdater, so every playback UI refresh runs on the
     * UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * List shown by the adapter, null until the first LoadedState arrives. updatePremiumBanner
     * edits it in place and notifies the adapter of that single change.
     */
    private var items: MutableList<PhoneCallRecordingListViewModel.ListItem>? = null
    /**
     * True while the user drags a seek bar. It stops the pause caused by dragging from counting as
     * a listened pause for the feedback prompt.
     */
    private var isSeeking = false
    /**
     * The one live player. startPlayback replaces it, and it is released when the playing row is
     * clicked again or the activity really finishes; across configuration changes it is parked in
     * the view model.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Bound view of the playing row, set by the row click and by onBindViewHolder, and cleared
     * when that view is recycled. While null, audio may still play but no row is updated.
     */
    private var playingHolder: RecordingViewHolder? = null
    private lateinit var viewModel: PhoneCallRecordingListViewModel
    /**
     * Id of the playing recording. It survives view recycling and recreation, and onBindViewHolder
     * uses it to reveal the player controls on the matching row.
     */
    private var currentlyPlayingItemId: Long? = null

    /**
     * Turns a date header's time into its title, relative to today.
     */
    private lateinit var dateNameGenerator: DateNameGenerator

    /**
     * Reference day passed to the date formatter. The date-change receiver registered in onResume
     * replaces it and rebinds all rows.
     */
    private var today = Calendar.getInstance()

    // Computed once from display metrics and used as the seek bar's maximum.
    private var screenWidthPixels: Int = Int.MAX_VALUE
    //endregion

    //region function
    private val progressUpdater = object : Runnable {
        // Stops rescheduling once the activity is finishing or destroyed; otherwise it refreshes
        // the row and reposts itself. Each player state change removes pending runs first, so at
        // most one loop is active.
        override fun run() {
            if (isActivityGone(this@PhoneCallRecordingListActivity)) {
                return
            }

            updatePlaybackUi()

            // Refreshes the playing row every millisecond while playback is running.
            handler.postDelayed(this, 1L)
        }
    }

    @Suppress("DEPRECATION")
    private val playerListener = object : Player.Listener {
        // Reports the error text to analytics and shows a short toast; the row's icons are left to
        // updatePlaybackUi.
        override fun onPlayerError(error: PlaybackException) {
            analytics.trackPhoneCallRecordingEvent(
                PhoneCallRecordingEvent.PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__ERROR_WHILE_PLAYING,
                error.toString()
            )

            Toast.makeText(
                this@PhoneCallRecordingListActivity,
                R.string.activity_phone_call_recording__playback_error,
                Toast.LENGTH_SHORT
            ).show()
        }

        @Deprecated("Deprecated in Java")
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Cancels any pending loop first, so a state change never leaves two loops running, or
            // one running while paused.
            handler.removeCallbacks(progressUpdater)

            when (playbackState) {
                Player.STATE_READY -> {
                    // Playing: runs the loop at once, which draws the row and reposts itself.
                    if (playWhenReady) {
                        progressUpdater.run()
                    } else {
                        // Ready but paused, for example by the pause button or pausePlayback. The
                        // prompt is considered first, then the row shows the play icon.
                        maybeShowFeedbackPrompt()
                        updatePlaybackUi()
                    }
                }

                Player.STATE_BUFFERING -> {
                    updatePlaybackUi()
                }

                Player.STATE_ENDED -> {
                    // Clamped so a negative duration counts as 0 and the position stays within 0
                    // to duration. A recording ended early by a shorter position therefore skips
                    // the prompt.
                    val durationMillis = player!!.duration.coerceAtLeast(0)
                    val currentPositionMillis =
                        player!!.currentPosition.coerceIn(0, durationMillis)

                    // Only a recording that was played to its end may trigger the feedback prompt.
                    if (currentPositionMillis >= durationMillis) {
                        maybeShowFeedbackPrompt()
                    }
                    updatePlaybackUi()
                }

                Player.STATE_IDLE -> {
                    updatePlaybackUi()
                }
            }
        }
    }

    @UiThread
    private fun pausePlayback() {
        // Pauses only a player that is set to play and not yet at its end. For example, position
        // 30,000 ms of 120,000 ms pauses, while a finished recording is left alone. Called before
        // long-press selection, before a row delete and in onPause.
        if (player != null && player!!.currentPosition < player!!.duration && player!!.playWhenReady) {
            player!!.playWhenReady = false
        }
    }

    /**
     * Keeps the given list object as items, so later banner edits mutate it, and redraws every
     * row.
     */
    private fun updateItems(items: MutableList<PhoneCallRecordingListViewModel.ListItem>) {
        this.items = items
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    @UiThread
    private fun setVisibleItemsSelected(selected: Boolean) {
        // Only attached rows are touched here. Rows bound later read their state from
        // selectedRecordings in onBindViewHolder, so on-screen and off-screen rows stay
        // consistent.
        for (i in 0 until binding.recyclerView.childCount) {
            val viewHolder = binding.recyclerView.getChildViewHolder(binding.recyclerView.getChildAt(i))
            // Header and date rows use plain holders and are skipped.
            if (viewHolder is RecordingViewHolder) {
                if (viewHolder.itemView.isSelected != selected) {
                    viewHolder.setSelected(selected, true)
                }
            }
        }
    }

    /**
     * Shows the delete-confirmation dialog, seeded from singleItemToDelete or from the current
     * multi-selection. When not shown, re-attaches the listener to a dialog restored after
     * recreation, or dismisses it if it has nothing to delete.
     */
    private fun showDeleteDialog(show: Boolean, singleItemToDelete: CallRecord?) {
        val d: DeleteRecordingsDialog
        if (!show) {
            // Not showing: looks up a dialog the fragment manager restored under the fixed tag.
            // When there is none, there is nothing to rewire.
            d = supportFragmentManager.findFragmentByTag(DeleteRecordingsDialog.getTag())
                    as DeleteRecordingsDialog? ?: return
            // A restored dialog holding no recordings has nothing to delete, so it is closed
            // instead of getting a listener.
            if (d.selectedRecordings.isEmpty()) {
                d.dismiss()
                return
            }
        } else {
            // A fresh dialog gets its own copy of the ids and paths. Later changes to the
            // activity's selection therefore don't alter what it deletes.
            d = DeleteRecordingsDialog()
            if (singleItemToDelete != null) {
                d.selectedRecordings.put(
                    singleItemToDelete.id,
                    singleItemToDelete.filePath
                )
            } else {
                d.selectedRecordings.putAll(selectedRecordings)
            }
        }

        // Fixed when the listener is built. One entry takes the single-delete call; more entries
        // take the bulk call, with keys and values read in matching index order.
        val isSingleItem = d.selectedRecordings.size() == 1
        d.setDialogListener(object : DialogClickListener() {
            override fun onPositivePressed(dialog: DialogInterface) {
                super.onPositivePressed(dialog)
                if (!isSingleItem) {
                    viewModel.deleteRecordings(
                        d.selectedRecordings.keyIterator().asSequence().toList(),
                        d.selectedRecordings.valueIterator().asSequence().toList()
                    )
                } else {
                    viewModel.deleteRecording(
                        d.selectedRecordings.keyAt(0),
                        d.selectedRecordings.valueAt(0)
                    )
                }
                // Any confirmed delete, even of one row from its own delete button, also clears
                // the multi-selection and restores the normal toolbar.
                selectedRecordings.clear()
                updateSelectionToolbar()
            }
        })

        if (show) {
            // Shown under the fixed tag, so the lookup branch can find it after recreation.
            d.show(this@PhoneCallRecordingListActivity, DeleteRecordingsDialog.getTag())
        }
    }

    /**
     * Shows the call record feedback prompt once the playing recording was listened to for at
     * least 4 seconds and has not been reported yet, at most once per 7 days.
     */
    private fun maybeShowFeedbackPrompt() {
        // Dragging a seek bar pauses the player, which reaches this method through the listener;
        // that pause must not count as listening.
        if (isSeeking) {
            return
        }
        // Without a player, the fallback of 3,999 ms is below the 4,000 ms threshold, so the
        // method returns.
        val currentPositionMs = player?.currentPosition ?: 3_999L
        if (currentPositionMs < 4_000L) {
            return
        }
        // The playing row's view identifies which record was heard. When that view was recycled
        // there is no record, and no prompt is shown.
        val currentRecord = playingHolder ?: return
        val callRecord = currentRecord.callRecord.callRecord
        val config = callRecord.config ?: return
        // Only records whose config is still NOT_REPORTED may be asked about; a record without a
        // config is skipped.
        if (config.reportedState != ReportStatus.NOT_REPORTED) {
            return
        }

        val lastShownAt = PrefsStore.lastRecordingFeedbackPromptTime
        val now = System.currentTimeMillis()
        // Example: a last prompt 3 days ago gives 259,200,000 ms, under the 604,800,000 ms window,
        // so nothing is shown; after 8 days the prompt appears. A null time means the prompt was
        // never shown.
        if (lastShownAt != null && now - lastShownAt < recentWindowMillis) {
            return
        }
        // Stored before showing, so a second qualifying pause shortly after cannot open another
        // dialog.
        PrefsStore.lastRecordingFeedbackPromptTime = now

        val fragment = RecordingConfigDialog()
        // The dialog receives the record's config as a parcelable argument under this key.
        fragment.ensureArguments().putParcelable("ARG_CALL_RECORD_CONFIG", config)
        fragment.show(supportFragmentManager, null)
    }

    /**
     * Releases any previous player and starts playing the given recording file.
     */
    @UiThread
    private fun startPlayback(recordingFilePath: String) {
        // Keeps a single player alive: the old one is released before a new one is built on the
        // application context.
        player?.release()
        player = SimpleExoPlayer.Builder(applicationContext).build()

        player!!.prepareToPlayVideoFromFile(this, File(recordingFilePath))
        // The listener is attached after preparing. Setting playWhenReady last starts playback
        // once the player reaches STATE_READY, and that state starts the progress loop.
        player!!.addListener(playerListener)
        player!!.volume = 1.0f
        player!!.playWhenReady = true
    }

    /**
     * Shows the action-mode toolbar and the selection actions while items are selected.
     */
    @UiThread
    private fun updateSelectionToolbar() {
        // Example: 3 selected ids show the selection actions and the action-mode toolbar, titled
        // with the count 3. With 0 selected the normal toolbar returns.
        val isMultiSelectionMode = selectedRecordings.size() > 0
        binding.selectionActionsView.isVisible = isMultiSelectionMode
        binding.toolbarViewSwitcher.switchDisplayedChildById(
            when {
                isMultiSelectionMode -> R.id.actionModeToolbar
                else -> R.id.toolbar
            }
        )
        binding.actionModeToolbar.title =
            getString(
                R.string.activity_phone_call_recording_list__multi_selection_title,
                selectedRecordings.size()
            )
    }

    /**
     * Updates the playing row's button, seek bar and elapsed time. The seek bar's maximum is
     * screenWidthPixels, so the position is scaled to it.
     */
    @UiThread
    private fun updatePlaybackUi() {
        // Nothing to draw when the playing row is off screen or no row plays. Whenever
        // playingHolder is set, the player is assumed non-null.
        val currentRecord = playingHolder ?: return
        val playerState = player!!.playbackState
        when (playerState) {
            Player.STATE_IDLE -> {
                currentRecord.binding.playPauseImageView.setImageResource(R.drawable.ic_play_sign_red)
            }

            // Buffering resets the bar and timer to zero and returns before the position math
            // runs.
            Player.STATE_BUFFERING -> {
                currentRecord.binding.playPauseImageView.setImageResource(R.drawable.ic_round_pause_button)
                currentRecord.binding.seekBar.progress = 0
                currentRecord.binding.playbackTimeTextView.text = getString(
                    R.string.activity_create_caller_id_clip__timer_format,
                    0,
                    0
                )
                return
            }

            Player.STATE_READY -> {
                currentRecord.binding.playPauseImageView.setImageResource(
                    when {
                        player!!.playWhenReady -> R.drawable.ic_round_pause_button
                        else -> R.drawable.ic_play_sign_red
                    }
                )
            }

            Player.STATE_ENDED -> {
                currentRecord.binding.playPauseImageView.setImageResource(R.drawable.ic_play_sign_red)
            }
        }

        val totalDuration = player!!.duration.coerceAtLeast(0)
        val currentPosition = player!!.currentPosition.coerceIn(0, totalDuration)

        // Example: duration 120,000 ms, position 30,000 ms and screenWidthPixels 1,080 give 0.25 ×
        // 1,080 = 270. A non-positive duration gives 0, so there is no division by zero.
        val progress = when {
            // A finished recording shows a full bar.
            playerState == Player.STATE_ENDED -> screenWidthPixels
            totalDuration <= 0 -> {
                0
            }
            else -> {
                (currentPosition.toDouble() / totalDuration * screenWidthPixels).toInt()
            }
        }
        currentRecord.binding.seekBar.progress = progress

        // Whole seconds are split into minutes and seconds: 95,400 ms gives 95 s, formatted with 1
        // and 35.
        val positionSeconds = currentPosition / 1000
        currentRecord.binding.playbackTimeTextView.text = getString(
            R.string.activity_create_caller_id_clip__timer_format,
            positionSeconds / 60,
            positionSeconds % 60
        )
    }

    /**
     * Keeps the premium header as the first item only for users without full premium.
     */
    @UiThread
    private fun updatePremiumBanner() {
        // Nothing to do before the list is loaded or when it is empty, so an empty list never gets
        // a header.
        val list = items
        if (list.isNullOrEmpty()) {
            return
        }

        // Checked on every call, which happens after each load and on resume. A purchase made on
        // the billing screen therefore removes the header on return.
        val isFullPremium = PremiumFeatures.isFullPremium()
        val anchor = list[0]
        if (isFullPremium) {
            if (anchor is PhoneCallRecordingListViewModel.ListItem.HeaderItem) {
                // Edits the list in place with a single-item notification, so the other rows are
                // not rebound.
                items!!.removeAt(0)
                binding.recyclerView.adapter!!.notifyItemRemoved(0)
            }
        } else {
            if (anchor !is PhoneCallRecordingListViewModel.ListItem.HeaderItem) {
                items!!.add(0, PhoneCallRecordingListViewModel.ListItem.HeaderItem)
                binding.recyclerView.adapter!!.notifyItemInserted(0)
            }
        }
    }

    @UiThread
    fun toggleItemSelection(
        item: PhoneCallRecordingListViewModel.ListItem.RecordingItem,
        holder: RecordingViewHolder
    ) {
        val id = item.callRecord.id

        // True when the id was not yet in the selection, meaning the row is about to become
        // selected. The same value is passed to setSelected.
        val wasSelected = !selectedRecordings.containsKey(id)
        if (wasSelected) {
            selectedRecordings.put(id, item.callRecord.filePath)
        } else {
            selectedRecordings.remove(id)
        }

        // The toolbar is updated first, so the first selected row enters multi-selection mode and
        // the last deselected row leaves it.
        updateSelectionToolbar()
        holder.setSelected(wasSelected, true)
    }
    //endregion

    //region lifecycle callbacks
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one the no-permissions button passes to PermissionDialogActivity.
        if (requestCode == 1) {
            val hasRecordPermission =
                PermissionManager.hasPermissionGroups(
                    this,
                    PhoneCallRecordingListViewModel.requiredPermissions
                )

            // Only a grant turns recording on. On Android 9 and later a recording notice dialog is
            // shown as well.
            if (hasRecordPermission) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val dialog = PhoneCallRecordingSettingsFragment.RecordingNoticeDialog()
                    dialog.show(
                        /* manager = */supportFragmentManager,
                        /* tag = */null
                    )
                }

                SettingsStore.setCallRecordingEnabled(true)
            }
        }
    }

    override fun onBackPressed() {
        when {
            // Back with an active selection clears it and deselects the visible rows instead of
            // leaving the screen.
            selectedRecordings.isNotEmpty() -> {
                selectedRecordings.clear()
                updateSelectionToolbar()
                setVisibleItemsSelected(false)
            }

            else -> {
                super.onBackPressed()
            }
        }
    }

    @UiThread
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Settings item that logs the press and opens the phone-call-recording category of the
        // settings screen.
        menu.add(R.string.settings)
            .tintMenuItem(
                this@PhoneCallRecordingListActivity,
                R.drawable.ic_settings_white,
                android.R.attr.textColorPrimary
            )
            .onClick {
                val settingsIntent = SettingsActivity.createIntent(
                    this@PhoneCallRecordingListActivity,
                    SettingsActivity.MainCategory.PhoneCallRecording
                )

                analytics.trackPhoneCallRecordingEvent(
                    PhoneCallRecordingEvent.PHONE_CALL_RECORDING_LIST_ACTIVITY__PRESSED_ON_SETTINGS_BUTTON
                )

                startActivity(settingsIntent)
            }
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        return super.onCreateOptionsMenu(menu)
    }

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(binding.root)
        // Read before any row is created, because onCreateViewHolder uses it as every seek bar's
        // maximum.
        screenWidthPixels = resources.displayMetrics.widthPixels

        ThemeUtils.applySystemBarsColor(
            ZendeskR.attr.colorBackgroundFloating,
            this,
            true,
            false
        )

        // Logged only on a fresh start, not on recreation. The extra must be present here or the
        // activity throws.
        if (savedInstanceState == null) {
            val previousScreenName = intent.getStringExtra(EXTRA_PREVIOUS_SCREEN)!!
            val previousScreen = PreviousScreen.valueOf(previousScreenName)
            analytics.trackPhoneCallRecordingEvent(
                PhoneCallRecordingEvent.PHONE_CALL_RECORDING_LIST_ACTIVITY__SHOWN,
                previousScreen.name
            )
        }

        // Shows the bluetooth recording notice until the user confirms it.
        if (!PrefsStore.phoneCallRecordingBluetoothMessageDismissed) {
            val snackbar =
                Snackbar.make(
                    /* view = */binding.coordinator,
                    /* resId = */R.string.activity_phone_call_recording_list__bluetooth_recording_message,
                    /* duration = */Snackbar.LENGTH_INDEFINITE
                )

            // The snackbar stays until its action is pressed, which stores the dismissal so the
            // notice is not shown again.
            val styledSnackbar = snackbar
                .withDefaultStyle()
                .setAction(R.string.got_it) {
                    PrefsStore.phoneCallRecordingBluetoothMessageDismissed = true
                }

            val view = styledSnackbar.view
            DimensionUtils.adjustSnackbarView(view)
            styledSnackbar.show()
        }

        // The action-mode navigation button acts like back, clearing the selection.
        binding.actionModeToolbar.setNavigationOnClickListener { onBackPressed() }

        // Select-all puts every recording item's id and path into the selection, skipping header
        // and date items.
        binding.actionModeToolbar.menu
            .add(R.string.activity_phone_call_recording_list__select_all_action_item)
            .tintMenuItem(this, R.drawable.ic_select_all_24_px, android.R.attr.textColorPrimary)
            .onClick {
                analytics.trackPhoneCallRecordingEvent(
                    PhoneCallRecordingEvent.PHONE_CALL_RECORDING_LIST_ACTIVITY__MULTI_SELECTION__PRESSED_TO_SELECT_ALL
                )

                if (items.isNullOrEmpty()) {
                    return@onClick
                }

                var updated = false
                for (item in items!!) {
                    if (item !is PhoneCallRecordingListViewModel.ListItem.RecordingItem) {
                        continue
                    }
                    updated = updated || selectedRecordings.containsKey(item.callRecord.id)
                    selectedRecordings.put(item.callRecord.id, item.callRecord.filePath)
                }

                if (updated) {
                    setVisibleItemsSelected(true)
                    binding.recyclerView.adapter!!.notifyDataSetChanged()
                    updateSelectionToolbar()
                }
            }
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        // Bulk delete opens the confirmation dialog seeded from the current selection.
        binding.deleteButton.setOnClickListener {
            analytics.trackPhoneCallRecordingEvent(
                PhoneCallRecordingEvent.PHONE_CALL_RECORDING_LIST_ACTIVITY__MULTI_SELECTION__PRESSED_TO_DELETE
            )

            showDeleteDialog(true, null)
        }

        // Re-attaches the listener of a delete dialog restored after recreation.
        showDeleteDialog(false, null)

        // Bulk share sends all existing files in one intent. Ids whose files are gone are
        // collected and removed from the list instead.
        binding.shareButton.setOnClickListener {
            analytics.trackPhoneCallRecordingEvent(
                PhoneCallRecordingEvent.PHONE_CALL_RECORDING_LIST_ACTIVITY__MULTI_SELECTION__PRESSED_TO_SHARE
            )

            val filePaths = ArrayList<File>(selectedRecordings.size())
            val deletedPaths = arrayListOf<Long>()
            selectedRecordings.forEach { id, path ->
                val file = File(path)
                if (file.exists()) {
                    filePaths.add(file)
                } else {
                    deletedPaths.add(id)
                }
            }

            // The failure toast appears only when there was something to share and no app accepted
            // the intent.
            if (filePaths.isNotEmpty() &&
                !tryStartActivity(ThirdPartyIntentsUtil.prepareIntentForSharingFiles(this, filePaths))
            ) {
                Toast.makeText(
                    this,
                    R.string.com_dormezo_app_not_available,
                    Toast.LENGTH_SHORT
                ).show()
            }

            // The selection ends after sharing, whatever the outcome.
            selectedRecordings.clear()
            setVisibleItemsSelected(false)

            if (deletedPaths.isNotEmpty()) {
                // Missing recordings are dropped by id, with null passed in place of their paths.
                viewModel.deleteRecordings(deletedPaths, null)
                Toast.makeText(
                    this,
                    R.string.activity_phone_call_recording_list__some_selected_recording_files_missing_for_sharing,
                    Toast.LENGTH_LONG
                ).show()
            }
            updateSelectionToolbar()
        }

        setSupportActionBar(binding.toolbar)
        // The view model outlives configuration changes and carries the player between activity
        // instances.
        viewModel = ViewModelProvider(this)[PhoneCallRecordingListViewModel::class.java]

        player = viewModel.player
        // The playing id is restored only when a player was handed over. Without one nothing
        // plays, so no row should show its controls.
        if (savedInstanceState != null) {
            currentlyPlayingItemId =
                when {
                    player == null -> {
                        null
                    }

                    else -> {
                        savedInstanceState.getLong(SAVED_STATE_CURRENTLY_PLAYING_ITEM_ID)
                    }
                }
        }

        // The saved player is only handed over across configuration changes.
        viewModel.player = null

        // onDestroy removes the listener before handing the player over, so each instance attaches
        // its own.
        player?.addListener(playerListener)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        dateNameGenerator = DateNameGenerator.DateNameGenerator2(this)

        // Adapter over items with three view types, as the casts below show: 1 for recording rows,
        // 2 for the premium header and 3 for date titles.
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val calendar = Calendar.getInstance()
            private val imageLoader = CircularImageLoader()
            private val contactImagesManager = ContactImagesManager
            private val executor = BoundedExecutor(1, 3, 60)
            private var avatarSize =
                resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)

            private val timeFormat: java.text.DateFormat =
                DateFormat.getTimeFormat(this@PhoneCallRecordingListActivity)

            init {
                // Stable ids come from getItemId: the recording id, 0 for the header, or the
                // date's time in ms.
                setHasStableIds(true)
            }

            override fun getItemCount(): Int = items.sizeOrZero

            override fun getItemId(position: Int): Long {
                return when (val item = items!![position]) {
                    is PhoneCallRecordingListViewModel.ListItem.RecordingItem -> {
                        item.callRecord.id
                    }

                    PhoneCallRecordingListViewModel.ListItem.HeaderItem -> {
                        0L
                    }

                    is PhoneCallRecordingListViewModel.ListItem.DateItem -> {
                        item.timeInMs
                    }
                }
            }

            override fun getItemViewType(position: Int): Int =
                items!![position].viewType

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Despite its name, viewType holds the list item; the type number is read again to
                // pick the branch.
                val viewType = items!![position]
                when (getItemViewType(position)) {
                    1 -> {
                        holder as RecordingViewHolder
                        viewType as PhoneCallRecordingListViewModel.ListItem.RecordingItem
                        // Stored on the holder, so click listeners created once per view read the
                        // current row's data.
                        holder.callRecord = viewType

                        val contact = viewType.contact
                        // The contact info button is shown only when the record has a non-blank
                        // phone number.
                        holder.binding.contactInfoButton.isVisible =
                            !viewType.callRecord.phoneNumber.isNullOrBlank()

                        val contactName = contact?.fullName
                        val number = viewType.formattedPhoneNumber
                        // Without a contact name, the formatted number takes the name line, or a
                        // private-number label when there is no number, and the second line is
                        // hidden.
                        when {
                            contactName.isNullOrBlank() -> {
                                when {
                                    number.isNullOrEmpty() -> {
                                        holder.binding.nameTextView.setText(R.string.private_number)
                                    }

                                    else -> {
                                        holder.binding.nameTextView.text = number
                                    }
                                }

                                holder.binding.phoneNumberTextView.isVisible = false
                            }

                            else -> {
                                holder.binding.nameTextView.text = contactName.trim()
                                holder.binding.phoneNumberTextView.text = number
                                holder.binding.phoneNumberTextView.isVisible = true
                            }
                        }

                        // Selection comes from selectedRecordings, so rows bound after select-all
                        // or scrolling match the selection.
                        holder.setSelected(
                            selectedRecordings.containsKey(viewType.callRecord.id),
                            false
                        )

                        // Without a matched contact, the avatar is loaded by phone number alone.
                        if (contact == null) {
                            imageLoader.load(
                                contactImagesManager,
                                executor,
                                viewType.callRecord.phoneNumber,
                                null,
                                null,
                                null,
                                avatarSize,
                                holder
                            )
                        } else {
                            imageLoader.load(
                                contactImagesManager,
                                executor,
                                contact.contactPhoneNumber,
                                contact.contactKey,
                                contact.photoThumbnailPath,
                                contact.fullName,
                                avatarSize,
                                holder
                            )
                        }

                        // The duration in ms is divided down to whole seconds. For example,
                        // 125,000 gives 125, shown as 2 and 5 with the minutes-and-seconds text;
                        // 45,000 gives 45 with the seconds-only text.
                        val totalDurationMS = viewType.callRecord.duration / 1000
                        val minutes = totalDurationMS / 60
                        val seconds = totalDurationMS % 60

                        holder.binding.durationTextView.text = if (totalDurationMS >= 60) {
                            getString(
                                R.string.activity_phone_call_recording_list_item__call_recording_duration_minutes_and_seconds,
                                minutes,
                                seconds
                            )
                        } else {
                            getString(
                                R.string.activity_phone_call_recording_list_item__call_recording_duration_seconds,
                                totalDurationMS
                            )
                        }

                        holder.binding.timeTextView.text = timeFormat.format(viewType.dateTimeStart)
                        holder.binding.totalTimeTextView.text =
                            getString(
                                R.string.activity_create_caller_id_clip__timer_format,
                                minutes,
                                seconds
                            )

                        // Incoming and outgoing calls get a grey direction icon; any other call
                        // type shows none.
                        val callType =
                            when (viewType.callRecord.callType) {
                                CallType.INCOMING -> AppCompatResources.getDrawable(
                                    this@PhoneCallRecordingListActivity,
                                    R.drawable.ic_incomingcall_grey
                                )

                                CallType.OUTGOING -> AppCompatResources.getDrawable(
                                    this@PhoneCallRecordingListActivity,
                                    R.drawable.ic_outgoingcall_grey
                                )

                                else -> null
                            }

                        holder.binding.timeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(callType, null, null, null)

                        // Only the row whose id matches currentlyPlayingItemId shows the player
                        // controls; other rows show the recording info.
                        val showPlayingAnimationAndProgress =
                            viewType.callRecord.id == currentlyPlayingItemId
                        holder.binding.playerContainer.isVisible = showPlayingAnimationAndProgress
                        holder.binding.recordingInfoContainer.isInvisible = showPlayingAnimationAndProgress
                        if (showPlayingAnimationAndProgress) {
                            // Binding the playing row moves playingHolder to this view. The old
                            // view is then rebound so it hides its controls.
                            val previousHolder = playingHolder
                            playingHolder = holder

                            if (previousHolder != null && previousHolder != holder) {
                                notifyItemChanged(previousHolder.bindingAdapterPosition, "")
                            }

                            // Draws the current playback state at once instead of waiting for the
                            // next loop tick.
                            updatePlaybackUi()
                        }
                    }

                    3 -> {
                        val dateTitleBinding = DateTitleItemBinding.bind(holder.itemView)
                        viewType as PhoneCallRecordingListViewModel.ListItem.DateItem

                        // The shared calendar is reset on every bind before the formatter compares
                        // it with today.
                        calendar.timeInMillis = viewType.timeInMs

                        dateTitleBinding.dateTextView.text =
                            dateNameGenerator.formatDate(today, calendar)
                    }
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val inflater = LayoutInflater.from(this@PhoneCallRecordingListActivity)
                when (viewType) {
                    1 -> {
                        val binding =
                            PhoneCallRecordingItemBinding.inflate(inflater, parent, false)
                        val holder = RecordingViewHolder(binding)

                        // Progress runs from 0 to screenWidthPixels; updatePlaybackUi and the seek
                        // handler both scale by that value.
                        binding.seekBar.max = screenWidthPixels

                        binding.seekBar.setOnSeekBarChangeListener(object :
                            SeekBar.OnSeekBarChangeListener {
                            /**
                             * Cache the latest progress value to call seekTo in onStopTrackingTouch
                             * instead of in onProgressChanged, so seekTo is called only once
                             * (when the finger is lifted) instead of many times.
                             */
                            private var pendingSeekProgress = -1

                            override fun onProgressChanged(
                                seekBar: SeekBar?,
                                progress: Int,
                                fromUser: Boolean
                            ) {
                                // Fires for user drags and for programmatic progress updates
                                // alike; only the value held when the touch ends is used.
                                pendingSeekProgress = progress
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar) {
                                isSeeking = true

                                // Pause while the user drags the seek bar
                                player!!.playWhenReady = false
                            }

                            // Example: releasing at 540 of 1,080 on a 120,000 ms recording seeks
                            // to 0.5 × 120,000 = 60,000 ms and resumes playback.
                            override fun onStopTrackingTouch(seekBar: SeekBar) {
                                isSeeking = false

                                if (pendingSeekProgress >= 0) {
                                    val progressFraction =
                                        pendingSeekProgress.toDouble() / screenWidthPixels
                                    val newPosition = (progressFraction * player!!.duration).toLong()
                                    player!!.seekTo(newPosition)

                                    player!!.playWhenReady = true
                                    pendingSeekProgress = -1
                                }
                            }
                        })

                        // Restarts a finished recording, otherwise toggles play and pause.
                        binding.playPauseButton.setOnClickListener {
                            // At or past the end, the button rewinds to 0 and plays instead of
                            // toggling.
                            if (player!!.currentPosition >= player!!.duration) {
                                player!!.seekTo(0L)
                                player!!.playWhenReady = true
                                return@setOnClickListener
                            }

                            // Only pausing is logged; resuming is not.
                            val isPlayingNow = player!!.playWhenReady
                            if (isPlayingNow) {
                                analytics.trackPhoneCallRecordingEvent(
                                    PhoneCallRecordingEvent.PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__PRESSED_TO_PAUSE_PLAYBACK
                                )
                            }

                            player!!.playWhenReady = !isPlayingNow
                        }

                        /**
                         * Toggles selection while in multi-selection mode; otherwise stops the
                         * playing row or starts playing this one.
                         */
                        val onClickListener = { _: View ->
                            val callRecord = holder.callRecord

                            if (selectedRecordings.isNotEmpty()) {
                                toggleItemSelection(callRecord, holder)
                            } else {
                                val previousHolder = playingHolder
                                // Clicking the playing row again stops it. The id and view are
                                // cleared, the row rebinds to hide its controls, and the player is
                                // released.
                                if (previousHolder == holder) {
                                    playingHolder = null
                                    currentlyPlayingItemId = null

                                    notifyItemChanged(holder.bindingAdapterPosition, "")
                                    player?.release()
                                    player = null
                                } else {
                                    // Another row becomes the playing one before notifying, so
                                    // when the previous row rebinds, its id no longer matches and
                                    // it hides its controls.
                                    playingHolder = holder
                                    val recordingFilePath = holder.callRecord.callRecord.filePath
                                    currentlyPlayingItemId = holder.callRecord.callRecord.id

                                    if (previousHolder != null) {
                                        notifyItemChanged(
                                            previousHolder.bindingAdapterPosition,
                                            ""
                                        )
                                    }

                                    // Playback starts only when the file exists. A missing file is
                                    // reported with a toast and its recording is removed by id.
                                    if (File(callRecord.callRecord.filePath).exists()) {
                                        analytics.trackPhoneCallRecordingEvent(
                                            PhoneCallRecordingEvent.PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__SELECTED_ITEM_TO_START_PLAYING
                                        )

                                        notifyItemChanged(holder.bindingAdapterPosition, "")
                                        startPlayback(recordingFilePath)
                                    } else {
                                        Toast.makeText(
                                            this@PhoneCallRecordingListActivity,
                                            R.string.activity_phone_call_recording_list__error_while_playing_recording_file_not_found,
                                            Toast.LENGTH_SHORT
                                        )
                                            .show()

                                        viewModel.deleteRecording(
                                            currentlyPlayingItemId!!,
                                            null
                                        )
                                    }
                                }
                            }
                        }

                        // The row body and the avatar share the same click handling and, below,
                        // the same long-click handling.
                        binding.itemContentView.setOnClickListener(onClickListener)
                        holder.circularContactView.setOnClickListener(onClickListener)

                        // Long press pauses playback and toggles this row's selection.
                        val onLongClickListener = { _: View ->
                            val callRecord = holder.callRecord

                            pausePlayback()
                            toggleItemSelection(callRecord, holder)
                            true
                        }
                        binding.itemContentView.setOnLongClickListener(onLongClickListener)
                        holder.circularContactView.setOnLongClickListener(onLongClickListener)

                        // Asks to delete only this row's recording.
                        binding.deleteButton.setOnClickListener {
                            analytics.trackPhoneCallRecordingEvent(
                                PhoneCallRecordingEvent.PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__PRESSED_TO_DELETE
                            )

                            val callRecord = holder.callRecord

                            // Playback pauses before the single-item delete dialog opens.
                            pausePlayback()
                            showDeleteDialog(true, callRecord.callRecord)
                        }

                        binding.contactInfoButton.setOnClickListener {
                            analytics.trackPhoneCallRecordingEvent(
                                PhoneCallRecordingEvent.PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__PRESSED_TO_CONTACT_INFO
                            )

                            val callRecordItem = holder.callRecord

                            val contactDetailsIntent =
                                Intent(
                                    this@PhoneCallRecordingListActivity,
                                    ContactDetailsActivity::class.java
                                )

                            // Opens contact details with the row's contact and the avatar bitmap
                            // cached by the holder.
                            startActivity(
                                ContactDetailsActivity.prepareIntent(
                                    contactDetailsIntent,
                                    callRecordItem.contact,
                                    holder.cachedBitmap,
                                    ContactDetailsAnalyzer::class.java
                                )
                            )
                        }

                        binding.shareButton.setOnClickListener {
                            analytics.trackPhoneCallRecordingEvent(
                                PhoneCallRecordingEvent.PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__PRESSED_TO_SHARE
                            )

                            // A missing file removes the recording and shows an error. An existing
                            // file is offered to sharing apps, with a toast when none can handle
                            // it.
                            val callRecordingFile = File(holder.callRecord.callRecord.filePath)
                            if (!callRecordingFile.exists()) {
                                viewModel.deleteRecording(holder.callRecord.callRecord.id, null)

                                Toast.makeText(
                                    this@PhoneCallRecordingListActivity,
                                    R.string.activity_phone_call_recording_list_item__share_error_file_not_found,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else if (!this@PhoneCallRecordingListActivity.tryStartActivity(
                                    ThirdPartyIntentsUtil.prepareIntentForSharingFile(
                                        this@PhoneCallRecordingListActivity,
                                        callRecordingFile
                                    )
                                )
                            ) {
                                Toast.makeText(
                                    this@PhoneCallRecordingListActivity,
                                    R.string.com_dormezo_app_not_available,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        return holder
                    }

                    2 -> {
                        val binding = HeaderItemBinding.inflate(inflater, parent, false)
                        // Tapping the header opens the billing screen with this list as the source
                        // screen.
                        binding.root.setOnClickListener {
                            startActivity(
                                InAppBillingActivity.prepareIntent(
                                    this@PhoneCallRecordingListActivity,
                                    PrePurchaseScreen.PHONE_CALL_RECORDING_LIST_ACTIVITY
                                )
                            )
                        }

                        // The title string is parsed as legacy HTML, so its markup is rendered.
                        binding.titleTextView.text = HtmlCompat.fromHtml(
                            getString(R.string.activity_phone_call_recording_header_item__title),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )

                        return object : RecyclerView.ViewHolder(binding.root) {}
                    }

                    3 -> {
                        val binding = DateTitleItemBinding.inflate(inflater, parent, false)
                        return object : RecyclerView.ViewHolder(binding.root) {}
                    }

                    else -> throw Exception("unknown item type")
                }
            }

            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                super.onViewRecycled(holder)

                // A recycled view may be rebound to another row, so playback updates must stop
                // targeting it. currentlyPlayingItemId stays set, so the row regains its controls
                // when it is bound again.
                if (playingHolder == holder) {
                    playingHolder = null
                }
            }
        }

        // Selected ids saved before recreation, restored once the list is loaded.
        val savedSelectedItems = hashSetOf<Long>()
        savedInstanceState
            ?.getLongArray(SAVED_STATE_SELECTED_ITEMS_IDS)
            ?.let { savedSelectedItems.addAll(it.asList()) }

        // Each state swaps the visible child of viewSwitcher: the permissions view, the list or
        // empty view, or the loader. An error state is logged and rethrown.
        viewModel.state.observe(this@PhoneCallRecordingListActivity) { state ->
            when (state) {
                is PhoneCallRecordingListViewModel.UiState.MissingPermissionsState -> {
                    binding.viewSwitcher.switchDisplayedChildById(R.id.noPermissionsView)
                }

                is PhoneCallRecordingListViewModel.UiState.LoadedState -> {
                    // This list becomes items, so the adapter and the banner logic work on the
                    // same list object.
                    val recordings = state.recordings
                    // Id-to-path map from the loaded state, used to prune the selection and to
                    // restore saved selections.
                    val fileMap = state.filePaths

                    updateItems(recordings)

                    // Drops selected ids that are no longer in the list.
                    when {
                        selectedRecordings.isNotEmpty() -> {
                            // Keys are copied to a list first, so removals don't disturb the
                            // iteration.
                            for (id in selectedRecordings.keyIterator().asSequence().toList()) {
                                if (id !in fileMap) {
                                    selectedRecordings.remove(id)
                                }
                            }
                        }
                    }

                    when {
                        // Saved ids are applied once, on the first load after recreation, taking
                        // their paths from this load. The set is then cleared, so later loads
                        // don't reselect them.
                        savedSelectedItems.isNotEmpty() -> {
                            for ((id, path) in fileMap) {
                                if (id in savedSelectedItems) {
                                    selectedRecordings.put(id, path)
                                }
                            }

                            savedSelectedItems.clear()
                        }
                    }

                    // An empty recording list shows the empty view instead of the list.
                    binding.viewSwitcher.switchDisplayedChildById(
                        when (recordings.isEmpty()) {
                            true -> {
                                R.id.empty
                            }

                            false -> {
                                R.id.recyclerView
                            }
                        }
                    )

                    // Runs after the list swap, so the header goes into the new list.
                    updatePremiumBanner()

                    updateSelectionToolbar()
                }

                PhoneCallRecordingListViewModel.UiState.LoadingState -> {
                    binding.viewSwitcher.switchDisplayedChildById(R.id.loaderContainer)
                }

                is PhoneCallRecordingListViewModel.UiState.ErrorState -> {
                    ErrorLogger.logException(state.error)
                    throw state.error
                }
            }
        }

        binding.noPermissionsView.textView
            .setText(R.string.activity_phone_call_recording_list_item__missing_permissions)

        binding.noPermissionsView.imageView
            .setImageResource(R.drawable.recording_permission)

        binding.noPermissionsView.actionButton
            .setOnClickListener {
                // Request code 1 routes the permission result to onActivityResult.
                val permissionsRequested =
                    PermissionDialogActivity.startIfNeededForResult(
                        this@PhoneCallRecordingListActivity,
                        null,
                        1,
                        false,
                        PhoneCallRecordingListViewModel.requiredPermissions
                    )

                // A false return enables recording at once, shows the notice on Android 9 and
                // later, switches to the loader and reloads the list.
                if (!permissionsRequested) {
                    SettingsStore.setCallRecordingEnabled(true)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val dialog = PhoneCallRecordingSettingsFragment.RecordingNoticeDialog()
                        dialog.show(
                            /* manager = */supportFragmentManager,
                            /* tag = */null
                        )
                    }

                    binding.viewSwitcher.switchDisplayedChildById(R.id.loaderContainer)
                    viewModel.loadRecordings()
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()

        // A configuration change parks the player, without this instance's listener, in the view
        // model for the next instance. A real finish releases it.
        if (isChangingConfigurations) {
            player?.removeListener(playerListener)
            viewModel.player = player
        } else {
            player?.release()
            viewModel.player = null
            player = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen pauses playback, which does not resume on its own.
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()

        // Opening the list clears the call-recorded notification.
        NotificationChannelSetup
            .notificationManagerFor(this)
            .cancel(NotificationType.CALL_RECORDED.id)

        // Reloads on every resume, so recordings made while the screen was away appear.
        viewModel.loadRecordings()

        // When the date changes, today is renewed and every row rebinds, so date titles are
        // recomputed.
        val broadcastReceiver = object : DateChangedBroadcastReceiver() {
            override fun onDateChanged(previousDate: Calendar, newDate: Calendar) {
                today = Calendar.getInstance()
                binding.recyclerView.adapter!!.notifyDataSetChanged()
            }
        }
        broadcastReceiver.registerOnResume(this, today)
        updatePremiumBanner()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only written while something plays; onCreateWithAllPermissionsGiven reads it back only
        // when a player was handed over.
        currentlyPlayingItemId?.let {
            outState.putLong(SAVED_STATE_CURRENTLY_PLAYING_ITEM_ID, it)
        }

        outState.putLongArray(
            SAVED_STATE_SELECTED_ITEMS_IDS,

            selectedRecordings.keyIterator().asSequence().toList().toLongArray()
        )
    }
    //endregion

    //region private classes
    class DeleteRecordingsDialog : BaseDialogFragment() {
        /**
         * The fixed tag lets showDeleteDialog find a restored instance after recreation.
         */
        companion object {
            private val TAG: String = DeleteRecordingsDialog::class.java.canonicalName!!

            fun getTag() = TAG
        }

        /**
         * Recordings to delete, mapping id to path. showDeleteDialog fills it before the dialog is
         * shown.
         */
        val selectedRecordings = LongSparseArray<String>()

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // One entry picks the singular message; more entries pick the plural one.
            val isSingleItem = selectedRecordings.size() == 1

            return AlertDialog.Builder(activity!!)
                .setMessage(
                    when {
                        isSingleItem -> {
                            R.string.activity_phone_call_recording_list__delete_recording_dialog_desc
                        }

                        else -> {
                            R.string.activity_phone_call_recording_list__delete_recordings_dialog_desc
                        }
                    }
                )
                .setPositiveButton(R.string.delete) { dialog, _ -> onPositivePressed(dialog) }
                .setNegativeButton(R.string.dialog_option_cancel, null)
                .create()
        }
    }

    /**
     * Recording row holder that passes the photo view and both selection views to its base class,
     * whose setSelected the activity calls.
     */
    class RecordingViewHolder(
        val binding: PhoneCallRecordingItemBinding
    ) : SpinningCheckableCircularViewHolder(
        binding.root,
        binding.photoImageView,
        binding.selectionView,
        binding.selectionVView
    ) {
        /**
         * Set on every bind before the row can be clicked; the listeners read it at click time.
         */
        lateinit var callRecord: PhoneCallRecordingListViewModel.ListItem.RecordingItem
    }
    //endregion
}

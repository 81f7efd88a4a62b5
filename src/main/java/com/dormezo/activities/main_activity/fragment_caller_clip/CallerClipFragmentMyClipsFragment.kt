/*
 * Shows the user's own caller clips in a grid and switches between loading, empty, list and error
 * views according to the clip state held in a view model's LiveData. updateMainUiOfClips maps each
 * state to a view through switchToView, which also decides whether the parent's fab is shown, and
 * then assigns clipsList, whose setter refreshes the adapter. The adapter puts a full-width header
 * at position 0 and offsets every clip by one; thumbnails are taken from memory when possible,
 * otherwise loaded by a background task tied to the image view. When there are no clips, a muted
 * intro video plays in the empty view; the player is built lazily, paused on pause or page switch,
 * and released with the view. Creating a clip first checks the camera permission, possibly through
 * a permission dialog whose result comes back in onActivityResult.
 */
package com.dormezo.activities.main_activity.fragment_caller_clip

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.annotation.IdRes
import androidx.annotation.UiThread
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.Player
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.caller_id_clip_demo.CallerIdClipDemoActivity
import com.dormezo.activities.caller_id_clip_preview.CallerIdClipPreviewActivity
import com.dormezo.activities.create_caller_id_clip.CreateCallerIdClipActivity
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.call_clips.CallerClipsManager.Friend
import com.dormezo.call_clips.CallerClipsManager.MyCallerClip
import com.dormezo.call_clips.CallerClipsManager.MyClipsState
import com.dormezo.caller_id.full_screen_caller_id.playRawVideo
import com.dormezo.helpers.PhoneNumberHelper
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.collections.CollectionUtils
import unnamed.AnimationTiming as AutoTaskPolicy
import unnamed.AsyncTaskEx as AsyncImageTask
import androidx.core.view.doOnPreDraw
import java.util.EnumSet
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.switchDisplayedChildById
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.utils.images.AutoTaskManager
import com.dormezo.utils.images.ImageAccessHelper

/**
 * Relies on isCurrentPage and onSwitchedPage from CallerIdClipBaseInnerFragment, and on its parent
 * fragment being a CallerClipFragment that owns the fab.
 */
class CallerClipFragmentMyClipsFragment : CallerIdClipBaseInnerFragment() {

    companion object {
        /**
         * Only CAMERA is checked before creating a clip; MICROPHONE is added to a clone of this
         * set just for the permission request.
         */
        private val REQUIRED_PERMISSIONS_FOR_CALLER_ID_CLIPS = EnumSet.of(PermissionGroup.CAMERA)
        /**
         * Request code matched in onActivityResult to recognise the permission dialog's reply.
         */
        private const val REQUEST_CAMERA_PERMISSION = 1

    }

    /**
     * Assigned first thing in onCreateView; every other method that touches it assumes
     * onCreateView has already run.
     */
    lateinit var rootView: View
    /**
     * Belongs to the parent CallerClipFragment and is re-read in onSwitchedPage, so this fragment
     * never creates it.
     */
    lateinit var fab: FloatingActionButton

    /**
     * Created only by playVideo while the empty view is displayed, and set back to null in
     * onDestroyView.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * List equality is structural, so a re-emitted identical list skips the redraw and the
     * snackbar check; the setter needs rootView and the adapter, which exist before
     * updateMainUiOfClips is first called.
     */
    private var clipsList: List<MyCallerClip>? = null
        set(value) {
            if (field == value)
                return

            field = value
            rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()

            // Called with the size of the list that was just stored, so the snackbar decision
            // follows every real change of clips.
            showSnackBarIfNeeded(CollectionUtils.getSize(clipsList))
        }

    private lateinit var viewModel: CallerClipFragmentMyClipsFragmentViewModel

    @UiThread
    private fun updateMainUiOfClips(myClipsState: MyClipsState?) {
        val newClipsList: List<MyCallerClip>? = when (myClipsState) {
            null, is MyClipsState.NeedToRestore -> {
                switchToView(R.id.loadingView)
                null
            }
            is MyClipsState.Restored -> {
                val isEmpty = myClipsState.clips.isEmpty()

                switchToView(if (isEmpty) R.id.noClipsView else R.id.myClipsView)

                // Order matters: playVideo returns unless noClipsView is the current child, so the
                // switch above must happen first; with clips, a running intro video is paused
                // instead.
                if (isEmpty)
                    playVideo()
                else
                    player?.playWhenReady = false

                myClipsState.clips
            }
            else -> {
                switchToView(R.id.errorContainer)
                null
            }
        }

        // Every state other than Restored stores null, which empties the grid.
        clipsList = newClipsList
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_main_activity_caller_clip__my_clips, container, false)

        // Opens the demo with a fade-in and fade-out transition.
        rootView.findViewById<ImageView>(R.id.playVideoButton).setOnClickListener {
            val animBundle = ActivityOptionsCompat.makeCustomAnimation(activity!!,
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
            ).toBundle()

            startActivity(Intent(activity!!, CallerIdClipDemoActivity::class.java), animBundle)
        }

        val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)

        // The cast throws if this fragment is hosted by anything other than a CallerClipFragment.
        fab = (parentFragment as CallerClipFragment).fab

        // Scoped to the activity, so the same view model instance outlives this fragment's view
        // and is shared within that activity.
        viewModel = ViewModelProvider(activity!!)
                .get<CallerClipFragmentMyClipsFragmentViewModel>(CallerClipFragmentMyClipsFragmentViewModel::class.java)
        viewModel.bindToLifecycle(activity!!.lifecycle)

        // LiveData does not deliver to this observer until the view lifecycle is started, which is
        // why the current value is also pushed by hand at the end of onCreateView.
        viewModel.myClipsLiveData.observe(viewLifecycleOwner, Observer { updateMainUiOfClips(it) })

        // The retry only asks the manager to fetch again; the screen changes only once a new state
        // reaches updateMainUiOfClips.
        rootView.findViewById<Button>(R.id.tryAgainButton).setOnClickListener { CallerClipsManager.fetchClips() }

        val baseImageWidth = resources.getDimensionPixelSize(R.dimen.fragment_caller_clip__clips__base_item_image_width)
        val baseImageHeight = resources.getDimensionPixelSize(R.dimen.fragment_caller_clip__clips__base_item_image_height)

        val screenWidth = resources.displayMetrics.widthPixels
        // Example: a 1080 px wide screen with a 300 px base width gives 3 columns.
        val columnCount = screenWidth / baseImageWidth
        val marginBetweenItems = resources.getDimensionPixelSize(R.dimen.fragment_caller_clip__clips__item_margin)
        // Continuing the example with a 16 px margin: (1080 - 4 * 16) / 3 = 338 px wide, and a 400
        // px base height scales to 400 * 338 / 300 = 450 px tall after integer division.
        val imageViewWidth = (screenWidth - ((columnCount + 1) * marginBetweenItems)) / columnCount
        val imageViewHeight = (baseImageHeight * imageViewWidth) / baseImageWidth

        val gridLayoutManager = GridLayoutManager(activity, columnCount, GridLayoutManager.VERTICAL, false)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The header row spans all columns; every clip takes a single cell.
                return if (position == 0) columnCount
                else 1
            }

        }
        recyclerView.layoutManager = gridLayoutManager

        val autoTaskManager = AutoTaskManager(null, this, AutoTaskPolicy(1, 2, 10), true)
        val adapter = object : RecyclerView.Adapter<ViewHolder>() {
            // View types returned by getItemViewType: position 0 is the header and every other
            // position is a clip.
            val HEADER_ITEM_TYPE = 0
            val CLIP_ITEM_TYPE = 1
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                if (viewType == HEADER_ITEM_TYPE) {
                    val headerView: View = inflater.inflate(R.layout.fragment_main_activity_caller_clip__header_list_item, parent, false)
                    headerView.findViewById<TextView>(R.id.clipsListHeaderTextView).setText(R.string.fragment_main_activity_caller_clip__my_clips__header_list_item)

                    return object : ViewHolder(headerView) {
                    }
                } else {
                    val itemView: View = inflater.inflate(R.layout.fragment_main_activity_caller_clip__list_item, parent, false)

                    (itemView.findViewById<CardView>(R.id.imageViewContainer).layoutParams as MarginLayoutParams).apply {
                        width = imageViewWidth
                        height = imageViewHeight
                        topMargin = marginBetweenItems
                    }

                    val viewHolder = object : ViewHolder(itemView) {
                    }

                    // adapterPosition is read when the click happens, so the clip opened matches
                    // the holder's current position even after rebinding.
                    itemView.setOnClickListener { getItem(viewHolder.adapterPosition).let { callerClip ->
                            val i = CallerIdClipPreviewActivity.createIntent(activity!!, callerClip)
                            startActivity(i)
                    }}

                    return viewHolder
                }
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                // The header text is set once in onCreateViewHolder, so there is nothing to bind
                // for it.
                if (getItemViewType(position) == HEADER_ITEM_TYPE)
                    return

                val clip = getItem(position)

                val clipImagePath = clip.keyFrameFilePath
                val clipImageUrl = clip.keyFrameUrl

                // Hides the overlays until an image is shown, so a recycled holder does not
                // display them over a stale or empty thumbnail.
                setContentVisibility(holder.itemView, false)

                holder.itemView.findViewById<AppCompatTextView>(R.id.textView).setText(CallerClipsManager.getClipFriendsTitle(rootView.context,clip))

                val clipHasVideoUrl = !clip.videoUrl.isNullOrBlank()
                val clipHasVideoFilePath = !clip.videoFilePath.isNullOrBlank()
                val clipVideoUploadFinished = clip.isVideoUploadFinished
                // A video URL or a local video file counts as a video clip, showing the video icon
                // once the upload has finished and the upload icon before that; otherwise the
                // camera icon is shown.
                if(clipHasVideoUrl || clipHasVideoFilePath)
                    holder.itemView.findViewById<AppCompatImageView>(R.id.photoOrVideoIndicationView)
                            .setImageResource(if(clipVideoUploadFinished) R.drawable.ic_switch_to_video_icon else R.drawable.ic_file_upload_24_px)
                else {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.photoOrVideoIndicationView)
                            .setImageResource(R.drawable.ic_camera_switch_icon)
                }

                // This first attempt runs on the UI thread with the memory-only flag set.
                val clipImageBitmap = loadClipImage(clipImagePath, clipImageUrl, true)

                if (clipImageBitmap != null) {
                    // Cancels any pending load for this recycled image view so a late result for
                    // an earlier clip cannot replace this image.
                    autoTaskManager.cancelTaskOfView(holder.itemView.findViewById<AppCompatImageView>(R.id.imageView))
                    setContentVisibility(holder.itemView, true)
                    holder.itemView.findViewById<AppCompatImageView>(R.id.imageView).setImageBitmap(clipImageBitmap)
                } else {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.imageView).setImageResource(R.drawable.place_holder)

                    // Shows the placeholder, then loads without the memory-only flag on a
                    // background task; any earlier task for the same image view is cancelled.
                    autoTaskManager.addTaskAndCancelPreviousTask(holder.itemView.findViewById<AppCompatImageView>(R.id.imageView), object : AsyncImageTask<Void, Void, Bitmap>() {
                        override fun doInBackground(vararg voids: Void?): Bitmap? {
                            return loadClipImage(clipImagePath, clipImageUrl, false)
                        }

                        override fun onPostExecute(result: Bitmap?) {
                            super.onPostExecute(result)
                            // The overlays are shown even when the result is null, in which case
                            // the placeholder stays.
                            setContentVisibility(holder.itemView, true)
                            result?.let { holder.itemView.findViewById<AppCompatImageView>(R.id.imageView).setImageBitmap(it) }
                        }
                    }).execute(null)
                }
            }

            // A non-empty local key-frame path is preferred over the URL; the memory-only flag is
            // passed through and decides the inverted flags as well, and any exception gives null.
            private fun loadClipImage(clipImagePath: String?, clipImageUrl: String?, useMemAlone: Boolean): Bitmap? {
                return try {
                    if (!clipImagePath.isNullOrEmpty())
                        ImageAccessHelper.INSTANCE.getBitmapFromDevicePath(clipImagePath, baseImageWidth, baseImageHeight, useMemAlone, if (useMemAlone) false else true)
                    else
                        ImageAccessHelper.INSTANCE.getBitmap(clipImageUrl, baseImageWidth, baseImageHeight, useMemAlone, !useMemAlone, !useMemAlone, false)
                } catch (e: Exception) {
                    null
                }
            }

            override fun getItemCount(): Int {
                // Zero clips give zero items, so no header is shown either; five clips give six
                // items.
                return CollectionUtils.getSize(clipsList).let { if (it == 0) 0 else it + 1 }
            }

            override fun getItemViewType(position: Int): Int {
                return if (position == 0)
                    HEADER_ITEM_TYPE
                else
                    CLIP_ITEM_TYPE
            }

            // Stable ids: 0 for the header and the clip's id for every other row, which must not
            // be null.
            override fun getItemId(position: Int): Long {
                return if (position == 0) 0L
                else
                    getItem(position).id!!
            }

            // Positions are shifted by one because of the header, so position 1 maps to
            // clipsList[0].
            private fun getItem(pos: Int): MyCallerClip {
                return clipsList!![pos - 1]
            }

            // INVISIBLE rather than GONE keeps these views' space, so the card layout does not
            // jump when the image arrives.
            private fun setContentVisibility(view: View, isVisible: Boolean) {
                if (isVisible) {
                    view.findViewById<ImageView>(R.id.dialerImageView).visibility = View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.photoOrVideoIndicationView).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.top_shadow).visibility = View.VISIBLE
                } else {
                    view.findViewById<ImageView>(R.id.dialerImageView).visibility = View.INVISIBLE
                    view.findViewById<AppCompatImageView>(R.id.photoOrVideoIndicationView).visibility = View.INVISIBLE
                    view.findViewById<View>(R.id.top_shadow).visibility = View.INVISIBLE
                }
            }
        }

        // Stable ids let RecyclerView keep matching holders to clips across the
        // notifyDataSetChanged calls in the clipsList setter.
        adapter.setHasStableIds(true)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        // Shared by the fab and the create-clip button; the clicked view only decides which
        // analytics event is sent before the same creation flow runs.
        val onClickListener = View.OnClickListener { clickedView ->
            //analytics
            if(clickedView==fab)
                AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_CREATION__CHOSEN_TO_CREATE_NEW_CLIP_USING_FAB)
            else if(clickedView==requireView().findViewById<Button>(R.id.createClipButton))
                AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_CREATION__CHOSEN_TO_CREATE_NEW_CLIP_USING_CREATE_CLIPS_BUTTON)

            // Create new clip
            if (PermissionManager.hasPermissionGroups(activity!!, REQUIRED_PERMISSIONS_FOR_CALLER_ID_CLIPS))
                onGotCameraPermissionToCreateNewClip()
            else {
                // The request asks for the microphone along with the camera; when
                // startIfNeededForResult returns false, creation goes ahead at once without
                // waiting for a result.
                val perm = REQUIRED_PERMISSIONS_FOR_CALLER_ID_CLIPS!!.clone().apply { add(PermissionGroup.MICROPHONE) }
                if (!PermissionDialogActivity.startIfNeededForResult(activity!!, this, REQUEST_CAMERA_PERMISSION, false, perm))
                    onGotCameraPermissionToCreateNewClip()
            }
        }

        fab.setOnClickListener(onClickListener)
        rootView.findViewById<Button>(R.id.createClipButton).setOnClickListener(onClickListener)

        // Pushes the current state right away so the correct view and fab state are set before the
        // observer first fires.
        updateMainUiOfClips(viewModel.myClipsLiveData.value)

        return rootView
    }

    private fun switchToView(@IdRes viewIdToSwitchTo: Int) {
        // The fab is requested only while the list of clips is shown; loading, empty and error
        // views hide it.
        setShowFab(viewIdToSwitchTo == R.id.myClipsView)
        rootView.findViewById<ViewAnimator>(R.id.viewSwitcher).switchDisplayedChildById(viewIdToSwitchTo)
    }

    private fun setShowFab(show: Boolean) {
        // Acts only when the fab's state differs from the requested one: a show request on a
        // hidden fab, or a hide request on a fab that is not hidden.
        if (fab.isOrWillBeHidden == show) {
            if (fab.isOrWillBeShown != show) {
                if (!show)
                    fab.hide()
                else if (!isCurrentPage)
                    return
                else {
                    fab.show()

                    // After the fab is measured, the list gets bottom padding equal to the fab
                    // height plus its vertical margins, such as 56 + 16 + 16 = 88 px, so the last
                    // row can scroll clear of it.
                    fab.doOnPreDraw {
                        (fab.layoutParams as MarginLayoutParams).run {
                            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                                    .setPadding(
                                            requireView().findViewById<RecyclerView>(R.id.recyclerView).paddingLeft,
                                            requireView().findViewById<RecyclerView>(R.id.recyclerView).paddingTop,
                                            requireView().findViewById<RecyclerView>(R.id.recyclerView).paddingRight,
                                            fab.measuredHeight + topMargin + bottomMargin
                                    )
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-reads the fab from the parent, shows it only when this page is current and has clips,
     * repeats the snackbar check, and starts or pauses the intro video to match the switch.
     */
    override fun onSwitchedPage(switchedToThisFragment: Boolean, callerClipFragment: CallerClipFragment) {
        super.onSwitchedPage(switchedToThisFragment, callerClipFragment)

        val hasClips = !clipsList.isNullOrEmpty()
        fab = callerClipFragment.fab
        setShowFab(switchedToThisFragment && hasClips)

        showSnackBarIfNeeded(CollectionUtils.getSize(clipsList))

        when {
            // playVideo returns by itself unless the empty view is current, so this start has no
            // effect while the list view is shown.
            switchedToThisFragment && isAdded -> playVideo()
        }

        if (!switchedToThisFragment)
            player?.playWhenReady = false
    }

    override fun onPause() {
        super.onPause()
        // Pauses without releasing, so onResume can continue the same player.
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        // Resumes only for the current page, so a hidden page does not start its video.
        if(isCurrentPage)
            playVideo()
    }

    /**
     * An existing player is simply resumed muted; otherwise a new one is built, attached to the
     * PlayerView, given a first-frame listener and started on the bundled raw video.
     */
    private fun playVideo() {
        val viewSwitcher: ViewAnimator = rootView.findViewById(R.id.viewSwitcher)
        val currentView: View = viewSwitcher.currentView
        if (currentView.id != R.id.noClipsView)
            return

        if (player != null) {
            player!!.volume = 0f
            player!!.playWhenReady = true
        } else {
            player = SimpleExoPlayer.Builder(requireActivity()).setTrackSelector(DefaultTrackSelector(requireActivity())).build()
            rootView.findViewById<PlayerView>(R.id.playerView).apply {
                this.player = this@CallerClipFragmentMyClipsFragment.player
            }

            player!!.addListener(object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    super.onRenderedFirstFrame()
                    // The listener removes itself, so the fade-in runs only once for each player.
                    player!!.removeListener(this)

                    // The fade runs only while the PlayerView is still fully transparent; its end
                    // action hides the static demo image underneath.
                    if (requireView().findViewById<PlayerView>(R.id.playerView).alpha == 0f)
                        requireView().findViewById<PlayerView>(R.id.playerView).animate().alpha(1f).withEndAction { rootView.findViewById<ImageView>(R.id.startCallerIdDemoImageView).visibility = View.INVISIBLE }.start()
                }
            })

            player!!.volume = 0f
            player!!.playRawVideo(activity!!, R.raw.app_video)
            player!!.playWhenReady = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The PlayerView is detached before the player is released, and the field is cleared so
        // the next view builds a fresh player.
        requireView().findViewById<PlayerView>(R.id.playerView).player = null
        player?.release()
        player = null
    }

    /**
     * resultCode is ignored; the camera permission is checked again, and creation starts only if
     * it has been granted now.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Called if the user replied to the permission dialog
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (PermissionManager.hasPermissionGroups(activity!!, REQUIRED_PERMISSIONS_FOR_CALLER_ID_CLIPS)) {
                onGotCameraPermissionToCreateNewClip()
            }
        }
    }

    private fun onGotCameraPermissionToCreateNewClip() {
        startActivity(Intent(activity!!, CreateCallerIdClipActivity::class.java))
    }

    /**
     * Supplies the localized title string for this page.
     */
    override fun getTitle(context: Context): String {
        return context.getString(R.string.fragment_caller_clip__my_clips_title)
    }
}

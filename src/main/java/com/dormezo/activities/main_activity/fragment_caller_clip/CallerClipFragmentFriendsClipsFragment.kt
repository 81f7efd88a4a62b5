/*
 * Shows friends' caller clips as a grid, switching one ViewAnimator between loading, error, empty
 * and list views. onCreateView inflates the layout and binds to a view model scoped to the
 * activity. Each friend-clip state from the view model goes through updateMainUiOfClips, which
 * picks the visible child and assigns clipsList. The clipsList setter refreshes the adapter and
 * the snack bar. The adapter puts one full-width header before the clips, sizes each card from the
 * screen width, and loads key-frame bitmaps from memory at once or else in per-view background
 * tasks.
 */
package com.dormezo.activities.main_activity.fragment_caller_clip

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.helpers.PhoneNumberHelper
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.collections.CollectionUtils
import unnamed.AnimationTiming as AutoTaskPolicy
import unnamed.AsyncTaskEx as AsyncImageTask
import unnamed.switchDisplayedChildById
import com.dormezo.utils.images.AutoTaskManager
import com.dormezo.utils.images.ImageAccessHelper
import java.io.InterruptedIOException

class CallerClipFragmentFriendsClipsFragment : CallerIdClipBaseInnerFragment() {
    override fun getTitle(context: Context): String = context.getString(R.string.fragment_caller_clip__friends_clips_title)

    /**
     * Assigned in onCreateView; anything touching clipsList before that throws because the
     * property is lateinit.
     */
    lateinit var rootView: View
    private lateinit var viewModel: CallerClipFragmentFriendsClipsFragmentViewModel

    /**
     * The setter compares by identity, so assigning the same list instance, or null when already
     * null, skips the refresh. It needs rootView and the RecyclerView's adapter to exist,
     * otherwise the adapter!! call throws.
     */
    private var clipsList: List<CallerClipsManager.FriendCallerClip>? = null
        set(value) {
            if (field !== value) {
                field = value

                val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
                recyclerView.adapter!!.notifyDataSetChanged()
                showSnackBarIfNeeded(CollectionUtils.getSize(clipsList))
            }
        }

    /**
     * Runs on every page switch, both to and away from this page, so the snack bar check always
     * sees the current clip count.
     */
    override fun onSwitchedPage(switchedToThisFragment: Boolean, callerClipFragment: CallerClipFragment) {
        super.onSwitchedPage(switchedToThisFragment, callerClipFragment)
        showSnackBarIfNeeded(CollectionUtils.getSize(clipsList))
    }

    private fun updateMainUiOfClips(friendClipsState: CallerClipsManager.FriendClipsState?) {
        when (friendClipsState) {
            // A null state, before the view model has produced one, is shown the same way as
            // NeedToRestore.
            null, CallerClipsManager.FriendClipsState.NeedToRestore -> {
                rootView.findViewById<ViewAnimator>(R.id.viewSwitcher).switchDisplayedChildById(R.id.loadingContainer)
                clipsList = null
            }
            CallerClipsManager.FriendClipsState.RestoreFailed -> {
                rootView.findViewById<ViewAnimator>(R.id.viewSwitcher).switchDisplayedChildById(R.id.errorContainer)
                clipsList = null
            }
            is CallerClipsManager.FriendClipsState.Restored -> {
                // An empty Restored list shows noClipsView but is still assigned, so the adapter
                // reports zero items and shows no header.
                rootView.findViewById<ViewAnimator>(R.id.viewSwitcher).switchDisplayedChildById(
                        if (friendClipsState.clips.isEmpty()) R.id.noClipsView else R.id.friendsClipsView
                )
                clipsList = friendClipsState.clips
            }
        }.let {  }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_main_activity_caller_clip__friends_clips, container, false)

        //bind to view model
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)

        val activity = activity!!
        // Scoped to the activity, so the same view model and its state outlive this fragment's
        // view being recreated.
        viewModel = ViewModelProvider(activity).get(CallerClipFragmentFriendsClipsFragmentViewModel::class.java)
        viewModel.bindToLifecycle(activity.lifecycle)

        // Observed with the view's lifecycle, so the observer goes away with the view and never
        // touches a stale rootView.
        viewModel.friendsClipsLiveData.observe(viewLifecycleOwner, Observer { friendClipsState -> updateMainUiOfClips(friendClipsState) })

        // Retry only starts a fetch; the resulting state reaches the screen through the LiveData
        // above.
        rootView.findViewById<Button>(R.id.tryAgainButton).setOnClickListener { CallerClipsManager.fetchClips() }

        //initialize grid layout
        val clipWidth = resources.getDimensionPixelSize(R.dimen.fragment_caller_clip__clips__base_item_image_width)
        val clipHeight = resources.getDimensionPixelSize(R.dimen.fragment_caller_clip__clips__base_item_image_height)
        val containerWidth = resources.displayMetrics.widthPixels
        // Integer division rounds down. For example, a 1080 px wide screen with 300 px clips gives
        // 3 columns.
        val columnCount = containerWidth / clipWidth
        val itemMargin = resources.getDimensionPixelSize(R.dimen.fragment_caller_clip__clips__item_margin)

        // Reserves columnCount + 1 margins, one before each column and one after the last. With
        // 1080 px, 3 columns and a 24 px margin: (1080 - 96) / 3 = 328 px.
        val itemWidth = (containerWidth - (columnCount + 1) * itemMargin) / columnCount
        // Keeps the clip aspect ratio. With a 300×400 base and a 328 px width: 328 * 400 / 300 =
        // 437 px after integer truncation.
        val itemHeight = itemWidth * clipHeight / clipWidth

        val gridLayoutManager = GridLayoutManager(activity, columnCount, GridLayoutManager.VERTICAL, false)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Position 0 is the header and spans the whole row; each clip takes one column.
            override fun getSpanSize(position: Int): Int = if (position == 0) columnCount else 1
        }

        recyclerView.layoutManager = gridLayoutManager

        // One manager serves every row. Its tasks are keyed by image view, so a recycled row can
        // cancel the load it started earlier.
        val autoTaskManager = AutoTaskManager(null, this, AutoTaskPolicy(1, 2, 10), true)

        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            val HEADER_ITEM_TYPE = 0
            val CLIP_ITEM_TYPE = 1

            // Adds one for the header only when there are clips, so an empty list shows no lone
            // header.
            override fun getItemCount() = CollectionUtils.getSize(clipsList).let { if (it == 0) 0 else it + 1/*header*/ }

            override fun getItemViewType(position: Int) = if (position == 0) HEADER_ITEM_TYPE else CLIP_ITEM_TYPE

            // Stable ids, enabled below, use 0 for the header and the clip's id otherwise; each
            // clip must have a non-null id.
            override fun getItemId(position: Int) = if (position == 0) 0L else getItem(position).id!!

            // Shifts past the header; adapter position 1 maps to list index 0.
            fun getItem(pos: Int) = clipsList!![pos - 1/*header*/]

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

                if (viewType == HEADER_ITEM_TYPE) {
                    val headerView = inflater.inflate(R.layout.fragment_main_activity_caller_clip__header_list_item, parent, false)
                    headerView.findViewById<TextView>(R.id.clipsListHeaderTextView).setText(R.string.fragment_main_activity_caller_clip__friends_clips__header_list_item)
                    return object : RecyclerView.ViewHolder(headerView) {}
                }

                val listItemView = inflater.inflate(R.layout.fragment_main_activity_caller_clip__list_item, parent, false)

                // Every clip card gets the grid size computed above instead of the size in its
                // layout.
                val cardLayout = listItemView.findViewById<CardView>(R.id.imageViewContainer)
                val lp = cardLayout.layoutParams as ViewGroup.MarginLayoutParams
                lp.width = itemWidth
                lp.height = itemHeight
                lp.topMargin = itemMargin

                val holder = object : RecyclerView.ViewHolder(listItemView) {}

                listItemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val context = this@CallerClipFragmentFriendsClipsFragment.activity!!

                        AlertDialog.Builder(context)
                                .setTitle(R.string.fragment_main_activity_caller_clip__friends_clips__item_clicked_dialog_title)
                                .setMessage(getString(R.string.fragment_main_activity_caller_clip__friends_clips__item_clicked_dialog_desc, getItem(holder.adapterPosition).let { it.name ?: PhoneNumberHelper.formatNumber(it.phone!!.trim()) }))
                                .setPositiveButton(R.string.dialog_option_ok, null)
                                .show()
                    }
                })

                return holder
            }


            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The header's text is set once in onCreateViewHolder, so it needs no binding.
                if (getItemViewType(position) == HEADER_ITEM_TYPE) return

                val clipsItem = getItem(position)
                val keyFrameFilePath = clipsItem.keyFrameFilePath
                val keyFrameUrl = clipsItem.keyFrameUrl
                val name = clipsItem.name ?: PhoneNumberHelper.formatNumber(clipsItem.phone!!.trim())

                holder.itemView.findViewById<AppCompatTextView>(R.id.textView).text = name?.trim()

                // The overlays stay hidden until an image or a finished load is shown.
                setContentVisibility(holder.itemView, false)


                val videoUrl = clipsItem.videoUrl
                val videoFilePath = clipsItem.videoFilePath
                // Either a video URL or a local video path counts as video, which chooses the
                // indicator icon.
                val hasVideo = !videoUrl.isNullOrBlank() || !videoFilePath.isNullOrBlank()

                holder.itemView.findViewById<AppCompatImageView>(R.id.photoOrVideoIndicationView).setImageResource(if (hasVideo) R.drawable.ic_switch_to_video_icon else R.drawable.ic_camera_switch_icon)

                // A memory-only lookup on the main thread. The disk and network path runs only in
                // the background task below.
                val cachedBitmap = loadClipImage(keyFrameFilePath, keyFrameUrl, true)
                if (cachedBitmap != null) {
                    // Cancels any pending load still attached to this recycled view, so a late
                    // result cannot overwrite the cached image.
                    autoTaskManager.cancelTaskOfView(holder.itemView.findViewById(R.id.imageView))

                    setContentVisibility(holder.itemView, true)
                    holder.itemView.findViewById<AppCompatImageView>(R.id.imageView).setImageBitmap(cachedBitmap)
                } else {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.imageView).setImageResource(R.drawable.place_holder)


                    // Shows the placeholder, then replaces any earlier task for this image view
                    // with a full load.
                    autoTaskManager.addTaskAndCancelPreviousTask(holder.itemView.findViewById(R.id.imageView), object : AsyncImageTask<Void, Void, Bitmap?>() {
                        override fun doInBackground(vararg params: Void?) = loadClipImage(keyFrameFilePath, keyFrameUrl, false)

                        override fun onPostExecute(result: Bitmap?) {
                            super.onPostExecute(result)
                            // The overlays become visible even when loading failed; in that case
                            // the placeholder stays.
                            setContentVisibility(holder.itemView, true)
                            result?.let { holder.itemView.findViewById<AppCompatImageView>(R.id.imageView).setImageBitmap(it) }
                        }
                    }).execute(null)
                }

            }

            fun setContentVisibility(view: View, isVisible: Boolean) {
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

            // Tries the local key frame first and then the URL. The memory-only flag and its
            // negation are passed as the other access flags. Only an InterruptedIOException is
            // swallowed and yields null; other exceptions propagate.
            fun loadClipImage(keyFrameFilePath: String?, keyFrameUrl: String?, useMemAlone: Boolean): Bitmap? {
                try {
                    var bitmap: Bitmap? = null

                    if (!keyFrameFilePath.isNullOrEmpty()) {
                        bitmap = ImageAccessHelper.INSTANCE.getBitmapFromDevicePath(keyFrameFilePath, clipWidth, clipHeight, useMemAlone, !useMemAlone)
                    }

                    // fall back to the remote key frame only when the local one isn't available
                    if (bitmap == null) {
                        bitmap = ImageAccessHelper.INSTANCE.getBitmap(keyFrameUrl, clipWidth, clipHeight, useMemAlone, !useMemAlone, !useMemAlone, false)
                    }
                    return bitmap
                } catch (e: InterruptedIOException) {
                }

                return null
            }
        }
        // Stable ids rely on getItemId above returning distinct clip ids.
        adapter.setHasStableIds(true)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        // Applies the current state right away, now that the adapter exists, instead of waiting
        // for the next LiveData dispatch.
        updateMainUiOfClips(viewModel.friendsClipsLiveData.value)

        return rootView
    }
}

/*
 * Lets the user pick contacts, or everyone, to share a caller clip with, and then hands that
 * choice to ShareClipWithFriendsViewModel and reacts to the result of the share work.
 * onCreateWithAllPermissionsGiven reads the clip and any restored selection, then observes two
 * LiveData streams from the view model. The state stream fills FriendsAdapter with friends. The
 * shareStatus stream opens an SMS intent or a share chooser, or shows ErrorDialogFragment. The
 * activity and its inner adapter share selectedPhones, selectedFriends, isEveryoneSelected and
 * clipFriendPhones. selectedPhones must be filled before setFriends runs, because setFriends
 * rebuilds selectedFriends from it. Individual selections are capped at 50 phones.
 */
package com.dormezo.activities.share_clip_with_friends

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo.State
import com.dormezo.activities.caller_id_clip_preview.CallerIdClipPreviewActivity
import com.dormezo.activities.share_clip_with_friends.ShareClipWithFriendsViewModel.State.Idle
import com.dormezo.activities.share_clip_with_friends.ShareClipWithFriendsViewModel.State.Loading
import com.dormezo.activities.share_clip_with_friends.ShareClipWithFriendsViewModel.State.Success
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.call_clips.CallerClipsManager.Friend
import com.dormezo.call_clips.CallerClipsManager.MyCallerClip
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.concurrency.BoundedExecutor
import com.dormezo.syncmecore.utils.DisplayUtils
import com.dormezo.syncmecore.utils.IntentHelper
import unnamed.BaseDialogFragment
import unnamed.DialogListener
import unnamed.PermissionGroup
import unnamed.PhoneHelper
import com.dormezo.ui.CircularContactView
import com.makeramen.roundedimageview.RoundedImageView
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import com.dormezo.utils.images.CircularImageLoader
import com.dormezo.utils.images.CircularImageLoader.CircularViewHolder
import com.dormezo.utils.images.ContactImagesManager
import java.util.EnumSet

class ShareClipWithFriendsActivity : TrackableBaseActionBarActivity() {

    companion object {
    }

    /**
     * Each viewType matches a branch in onCreateViewHolder and onBindViewHolder: 0 is the header
     * with the clip image, 1 is a section title, 2 is a friend row and 3 is the "everyone" row.
     */
    sealed class ListItem(val viewType: Int) {
        companion object

        class HeaderItem : ListItem(0)
        class TitleListItem(@StringRes val titleResId: Int) : ListItem(1)
        class FriendListItem(val friend: Friend) : ListItem(2)
        class EveryoneItem : ListItem(3)
    }

    private lateinit var viewModel: ShareClipWithFriendsViewModel

    /**
     * Read from the intent and passed unchanged to viewModel.share.
     */
    private var shareJustImage: Boolean = false
    private var clip: MyCallerClip? = null
    private var searchQuery: String? = null
    /**
     * When true, friend rows are bound as disabled, and turning it on through the everyone row
     * clears any individual selection.
     */
    var isEveryoneSelected = false

    var clipImage: Bitmap? = null

    /**
     * Passed to the adapter for contact image loading, and shut down in onDestroy.
     */
    private val threadPool = BoundedExecutor(1, 3, 10)
    /**
     * Holds the selection as phone numbers, so it can be saved as a string array and survive
     * recreation. selectedFriends is derived from it once the friend list arrives.
     */
    val selectedPhones = HashSet<String>()
    /**
     * This is what share receives, so only phones that match a loaded Friend are actually shared.
     */
    val selectedFriends = HashSet<Friend>()
    /**
     * Holds the phones that the edited clip already has. Rows for these phones hide the play
     * button and the shared indicator.
     */
    val clipFriendPhones = HashSet<String>()
    private lateinit var friendsAdapter: FriendsAdapter
    /**
     * Defaults to true. It is overwritten in onCreate from the intent, or from the clip's
     * hasSound.
     */
    private var useWithAudio = true

    override fun getRequiredPermissionsGroups(): EnumSet<PermissionGroup> = EnumSet.of(PermissionGroup.CONTACTS)

    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        val intent = intent
        // A null clip means a new clip is being created. A non-null clip means an existing clip is
        // being edited.
        clip = intent.getSerializableExtra("EXTRA_CLIP") as MyCallerClip?
        useWithAudio = intent.getBooleanExtra("EXTRA_USE_WITH_AUDIO", clip?.hasSound ?: true)

        // Tracked only on the first creation of a new clip, so rotation does not count the event
        // twice.
        if (savedInstanceState == null && clip == null)
            AnalyticsService.trackCallerIdClipEvent(AnalyticsService.CallerIdClipEvent.CLIP_CREATION__REACHED_SHARE_CLIP_WITH_FRIENDS_ACTIVITY)

        setContentView(R.layout.activity_share_clip_with_friends)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Null on first launch. A restored query is applied to the list when data arrives, and it
        // is put back into the SearchView in onCreateOptionsMenu.
        searchQuery = savedInstanceState?.getString("SAVED_STATE__SEARCH_QUERY")

        friendsAdapter = FriendsAdapter(threadPool)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            setHasFixedSize(true)
            adapter = friendsAdapter
        }

        // For an existing clip, its current recipients are gathered first, because both the
        // initial selection and the row binding rely on clipFriendPhones.
        if (clip != null) {
            clip!!.friends?.let {
                if (it.isNotEmpty())
                    it.forEach { friend -> clipFriendPhones.add(friend.phone) }
            }
            supportActionBar!!.setTitle(R.string.activity_share_clip_with_friends__edit_existing_clip__title)
        } else
            supportActionBar!!.setTitle(R.string.activity_share_clip_with_friends__create_new_clip__title)

        // The selection is seeded from the clip only on first creation. On recreation, the saved
        // selection below is used instead, so edits the user made are not reset.
        if (clip != null && savedInstanceState == null) {
            isEveryoneSelected = clip!!.isEveryone
            selectedPhones.addAll(clipFriendPhones)
        }

        if (savedInstanceState != null) {
            isEveryoneSelected = savedInstanceState.getBoolean("SAVED_STATE_IS_EVERYONE_ITEM_SELECTED")
            // This key is written by onSaveInstanceState together with the everyone flag.
            val selectedFriendsPhones = savedInstanceState.getStringArray("SAVED_STATE_SELECTED_FRIENDS_PHONES")!!
            selectedPhones.addAll(selectedFriendsPhones)
        }

        findViewById<LinearLayout>(R.id.sharingProgressView).visibility = View.GONE

        shareJustImage = intent.getBooleanExtra("EXTRA_SHARE_JUST_IMAGE", false)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The view model outlives configuration changes. Its LiveData therefore redelivers the
        // last state and status to the new observers after rotation.
        viewModel = ViewModelProviders.of(this).get(ShareClipWithFriendsViewModel::class.java).apply {

            state.observe(this@ShareClipWithFriendsActivity, androidx.lifecycle.Observer { state ->
                when (state) {
                    Loading -> findViewById<FrameLayout>(R.id.loaderContainer).visibility = View.VISIBLE
                    Idle -> {}
                    else -> {
                        // Every state other than Loading and Idle is handled as Success, which
                        // carries the clip image and the two friend groups.
                        val successState = state as Success
                        clipImage = successState.image

                        val content = successState.content

                        // setFriends shows all items again, so the current search is reapplied
                        // right after it.
                        friendsAdapter.setFriends(content.suggestedFriends, content.restFriends)
                        friendsAdapter.filter(searchQuery)

                        findViewById<FrameLayout>(R.id.loaderContainer).visibility = View.GONE
                    }
                }
            })


            // Each WorkInfo update of the share job drives the progress view, the follow-up
            // intents or the error dialog.
            shareStatus.observe(this@ShareClipWithFriendsActivity, androidx.lifecycle.Observer { workInfo ->
                when (workInfo.state) {
                    State.ENQUEUED -> findViewById<LinearLayout>(R.id.sharingProgressView).visibility = View.VISIBLE
                    State.RUNNING -> findViewById<LinearLayout>(R.id.sharingProgressView).visibility = View.VISIBLE

                    State.SUCCEEDED -> {

                        /**
                         *  send sms to friends
                         */
                        val outputData = workInfo.outputData
                        val friendsPhones = outputData.getStringArray("clip_send_sms_friends_data_key")
                        val isEveryone = outputData.getBoolean("is_everyone_selected_key", false)
                        val shareUrl = outputData.getString("clip_share_url_data_key")

                        // The SMS intent is started only when the worker returned at least one
                        // phone. All the phones go into one message that contains the share URL.
                        if (friendsPhones != null && friendsPhones.isNotEmpty()) {
                            startActivity(IntentHelper.createSmsIntent(
                                    getString(R.string.activity_share_clip_with_friends__share_clip_sms_body, shareUrl),
                                    *friendsPhones)
                            )
                        }

                        // For everyone, a generic share chooser is opened with request code 1, and
                        // onActivityResult finishes the screen when it returns. Clearing
                        // FLAG_ACTIVITY_NEW_TASK keeps the chooser in this task, so its result is
                        // delivered back here.
                        if (isEveryone)
                            startActivityForResult(IntentHelper.createShareIntent(
                                    getString(R.string.activity_share_clip_with_friend__share_clip_chooser_title),
                                    getString(R.string.activity_share_clip_with_friends__share_clip_sms_body, shareUrl),
                                    getString(R.string.activity_share_clip_with_friend__share_clip_message_title))
                                    .apply {
                                        this.flags =
                                                this.flags and Intent.FLAG_ACTIVITY_NEW_TASK.inv()
                                    },
                                    1
                            )
                        else {
                            // In the non-everyone case, the screen finishes right after the SMS
                            // intent (if any) is started.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }

                    // Every state that does not end in success shows the same error dialog with a
                    // choice to retry or give up.
                    State.FAILED, State.BLOCKED, State.CANCELLED -> {
                        val dialogFragment = ErrorDialogFragment()
                        // Only a worker error code of 7100 swaps in a more specific message. Any
                        // other code, or no code, keeps the default text.
                        if (workInfo.outputData.getInt("share_error_code", 0) == 7100)
                            dialogFragment.setMessageRes(R.string.activity_share_clip_with_friends__error_while_sharing_dialog_message_too_name_clips)

                        dialogFragment.setDialogListener(object : DialogListener() {


                            // Dismisses the dialog and leaves the selection in place, so the user
                            // can press share again.
                            override fun onPositivePressed(dialogInterface: DialogInterface?) {
                                dialogInterface?.dismiss()
                            }

                            // Giving up still reports RESULT_OK to the caller before closing the
                            // screen.
                            override fun onNegativePressed(dialogInterface: DialogInterface?) {
                                setResult(Activity.RESULT_OK)
                                finish()
                                dialogInterface?.dismiss()
                            }
                        })
                        dialogFragment.show(this@ShareClipWithFriendsActivity, ErrorDialogFragment.TAG)
                        // INVISIBLE rather than GONE, so the progress view keeps its space in the
                        // layout.
                        findViewById<LinearLayout>(R.id.sharingProgressView).visibility = View.INVISIBLE
                    }
                }
            })
        }

        // Loads only when no state has been posted yet. A retained view model after rotation
        // already holds its data, so it is not reloaded.
        if (viewModel.state.value == null)
            viewModel.load(this@ShareClipWithFriendsActivity, clip)

        findViewById<Button>(R.id.shareButton).setOnClickListener {
            // clip.id is required for an existing clip. Null is passed when a new clip is being
            // created.
            viewModel.share(
                    applicationContext,
                    if (clip == null) null else clip!!.id!!,
                    selectedFriends,
                    shareJustImage,
                    isEveryoneSelected,
                    useWithAudio
            )
        }

        // Sets the title and the share button from the restored selection before any friend data
        // arrives. At that point selectedFriends is still empty, so only the everyone flag can
        // enable the button.
        updateShareState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the share chooser uses request code 1. Its result code is ignored, and the screen
        // always closes with RESULT_OK.
        if (requestCode == 1) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("SAVED_STATE__SEARCH_QUERY", searchQuery)
        outState.putBoolean("SAVED_STATE_IS_EVERYONE_ITEM_SELECTED", isEveryoneSelected)
        // Phones are saved rather than Friend objects. setFriends maps them back to friends after
        // the list reloads.
        outState.putStringArray("SAVED_STATE_SELECTED_FRIENDS_PHONES", selectedPhones.toTypedArray())
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.clips_friends_menu, menu)

        val menuItem = menu!!.findItem(R.id.action_search)
        val searchView = menuItem.actionView as SearchView

        // Restores the expanded search with its text, then drops focus so the keyboard does not
        // open. The listener is attached only afterwards, so this restore does not trigger a
        // filter.
        if (searchQuery != null) {
            menuItem.expandActionView()
            searchView.setQuery(searchQuery, true)
            searchView.clearFocus()
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Ignores the empty-to-empty change that the SearchView reports, for example when
                // it is first expanded.
                if (searchQuery.isNullOrEmpty() && newText.isNullOrEmpty())
                    return false

                // Filtering runs only when the text actually changed, which avoids rebuilding the
                // list for repeated callbacks.
                if (searchQuery != newText) {
                    searchQuery = newText
                    friendsAdapter.filter(newText)
                } else
                    return false

                return false
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Refreshes the recipients summary and the share button after any change to the selection. For
     * example, with everyone off and no friends selected, allowShare is false, so the button is
     * disabled and drawn at half opacity.
     */
    fun updateShareState() {
        val clipFriendsTitle = CallerClipsManager.getClipFriendsTitle(this, isEveryoneSelected, selectedFriends, false)
        findViewById<TextView>(R.id.shareContactsTextView).text = clipFriendsTitle

        val allowShare = isEveryoneSelected || selectedFriends.isNotEmpty()
        findViewById<Group>(R.id.friendSelectionTextGroup).visibility = if (allowShare) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.shareButton).isEnabled = allowShare
        findViewById<Button>(R.id.shareButton).alpha = if (allowShare) 1f else .5f
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the image-loading pool together with the activity.
        threadPool.shutdown(true)
    }


    /**
     * Holds the full item list and a filtered view of it. Every position-based callback reads
     * itemsToShow.
     */
    inner class FriendsAdapter(private val threadPool: BoundedExecutor) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Maps each phone to a stable id, numbered from 0 in the order the phones are first
         * requested. Header and everyone rows use -2 and -3 instead.
         */
        private val idsByPhone = HashMap<String, Long>()
        private var nextId: Long = 0
        private val photoSize = resources.getDimensionPixelSize(R.dimen.clips_recycler_photo_size)
        private val imageLoader = CircularImageLoader()
        private val allItems = ArrayList<ListItem>()
        private val itemsToShow = ArrayList<ListItem>()

        init {
            setHasStableIds(true)
        }

        /**
         * Rebuilds the list as header, everyone row, an optional suggested section and a
         * rest-of-contacts section. It also rebuilds selectedFriends from selectedPhones. For
         * example, if three phones are saved but only two appear among the loaded friends,
         * selectedFriends holds two entries while selectedPhones still holds three.
         */
        fun setFriends(suggestedFriends: HashSet<Friend>?, restFriends: HashSet<Friend>) {
            itemsToShow.clear()
            allItems.clear()
            selectedFriends.clear()

            allItems.add(ListItem.HeaderItem())

            allItems.add(ListItem.EveryoneItem())

            // The suggested title is added only when there are suggested friends. The
            // rest-of-contacts title is always added, even when that group is empty.
            if (suggestedFriends != null && suggestedFriends.isNotEmpty()) {
                allItems.add(ListItem.TitleListItem(R.string.activity_share_clip_with_friends__recycler__group_suggested_title))
                allItems.addAll(suggestedFriends.map {
                    val phone = it.phone
                    if (selectedPhones.contains(phone))
                        selectedFriends.add(it)
                    ListItem.FriendListItem(it)
                })
            }

            allItems.add(ListItem.TitleListItem(R.string.activity_share_clip_with_friends__recycler__group_rest_of_contacts_title))
            allItems.addAll(restFriends.map {
                val phone = it.phone
                if (selectedPhones.contains(phone))
                    selectedFriends.add(it)
                ListItem.FriendListItem(it)
            })

            itemsToShow.addAll(allItems)


            notifyDataSetChanged()
            // Called here because selectedFriends has just changed, which affects the share
            // button.
            updateShareState()
        }

        /**
         * Creates holders by view type. Click listeners are attached once per holder and look up
         * the current item through adapterPosition at click time.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                0 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_share_clip_with_friend_list_header_item, parent, false)
                    // The header image is set when the holder is created, so it uses whatever
                    // clipImage holds at that moment. onBindViewHolder does not rebind it.
                    view.findViewById<RoundedImageView>(R.id.clipImageView).setImageBitmap(clipImage)
                    return object : RecyclerView.ViewHolder(view) {}
                }

                1 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_share_clip_with_friend_list_title_item, parent, false)
                    return object : RecyclerView.ViewHolder(view) {}
                }

                2 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_share_clip_with_friends_list_item, parent, false)
                    val contactView = view.findViewById<CircularContactView>(R.id.friendCircularContactView)
                    val holder = object : CircularViewHolder(view, contactView) {}
                    // Toggles one friend while enforcing the 50-phone cap. For example, with 49
                    // selected, checking one more reaches 50, and the whole list is refreshed so
                    // the other rows become disabled. With 50 selected, unchecking one refreshes
                    // the list again to re-enable them. In any other case, only this row's
                    // checkbox is flipped.
                    holder.itemView.setOnClickListener {
                        val friendItem = itemsToShow[holder.adapterPosition] as ListItem.FriendListItem
                        val friend = friendItem.friend
                        val phone = friend.phone
                        val isChecked = selectedPhones.contains(phone)
                        var shouldNotify = false
                        if (isChecked) {
                            if (selectedPhones.size >= 50)
                                shouldNotify = true
                            selectedPhones.remove(phone)
                            selectedFriends.remove(friend)
                        } else {
                            // At the cap, taps on unchecked rows are ignored. onBindViewHolder
                            // also draws those rows as disabled.
                            if (selectedPhones.size >= 50) return@setOnClickListener
                            selectedPhones.add(phone)
                            selectedFriends.add(friend)
                            if (selectedPhones.size >= 50)
                                shouldNotify = true
                        }
                        updateShareState()
                        if (shouldNotify)
                            notifyDataSetChanged()
                        else {
                            holder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = !isChecked
                        }
                    }
                    // Opens a view-only preview of the friend's own clip. The button is visible
                    // only when clipId is non-null, as decided in onBindViewHolder.
                    holder.itemView.findViewById<FrameLayout>(R.id.playClipButton).setOnClickListener {
                        val friendItem = itemsToShow[holder.adapterPosition] as ListItem.FriendListItem
                        val friend = friendItem.friend
                        val friendClipId = friend.clipId!!

                        startActivity(Intent(this@ShareClipWithFriendsActivity, CallerIdClipPreviewActivity::class.java)
                                .putExtra("EXTRA_CLIP_ID_FOR_JUST_VIEWING", friendClipId)
                        )
                    }

                    return holder
                }

                3 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_share_clip_with_friends_list_item, parent, false)
                    val contactView = view.findViewById<CircularContactView>(R.id.friendCircularContactView)
                    val holder = object : CircularViewHolder(view, contactView) {}
                    // Toggles everyone. Turning it on clears the individual selection. Turning it
                    // off leaves nothing selected. A full refresh is needed because every friend
                    // row's enabled state depends on this flag.
                    holder.itemView.setOnClickListener {
                        isEveryoneSelected = !isEveryoneSelected

                        if (isEveryoneSelected) {
                            selectedPhones.clear()
                            selectedFriends.clear()
                        }

                        updateShareState()
                        notifyDataSetChanged()
                    }

                    // The everyone row reuses the friend row layout with a fixed label. The label
                    // is set once here, because onBindViewHolder only updates its checkbox and
                    // image.
                    holder.itemView.findViewById<TextView>(R.id.friendTextView).setText(R.string.activity_share_clip_with_friends__recycler__everyone_title)
                    return holder
                }
                else -> {
                    throw Exception("unknown type")
                }
            }
        }

        /**
         * The header (type 0) needs nothing at bind time. The other types read the selection
         * state, so every notifyDataSetChanged call reflects the latest selection.
         */
        override fun onBindViewHolder(genericHolder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                1 -> {
                    val titleItem = itemsToShow[position] as ListItem.TitleListItem
                    genericHolder.itemView.findViewById<TextView>(R.id.titleTextView).setText(titleItem.titleResId)
                }

                2 -> {
                    val holder = genericHolder as CircularViewHolder
                    val friendItem = itemsToShow[position] as ListItem.FriendListItem
                    val friend = friendItem.friend
                    val isChecked = selectedPhones.contains(friend.phone)

                    // A row is disabled when everyone is selected, or when the cap of 50 is
                    // reached and this row is not already checked.
                    val isDisabled = isEveryoneSelected || !isChecked && selectedPhones.size >= 50
                    DisplayUtils.setViewEnabled(holder.itemView, !isDisabled)
                    // The play button and shared indicator appear only for friends who have a clip
                    // and are not already recipients of the clip being edited.
                    val sharedClipVisibility = if (friend.clipId == null || clipFriendPhones.contains(friend.phone)) View.GONE else View.VISIBLE
                    holder.itemView.findViewById<FrameLayout>(R.id.playClipButton).visibility = sharedClipVisibility
                    holder.itemView.findViewById<TextView>(R.id.clipSharedIndicatorView).visibility = sharedClipVisibility

                    val contactName = friend.contactName?.trim()
                    // Falls back to the formatted phone number when the contact name is null or
                    // blank.
                    holder.itemView.findViewById<TextView>(R.id.friendTextView).text = (if (contactName.isNullOrBlank()) PhoneHelper.formatNumber(friend.phone) else contactName)
                    holder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = isChecked
                    imageLoader.load(ContactImagesManager, threadPool, null, friend.contactKey, null, friend.contactName, photoSize, holder)
                }

                3 -> {
                    val holder = genericHolder as CircularViewHolder
                    holder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = isEveryoneSelected
                    // Loads with no contact key or name, so the everyone row gets the loader's
                    // default image.
                    imageLoader.load(ContactImagesManager, threadPool, null, null, null, null, photoSize, holder)
                }
            }
        }

        override fun getItemCount(): Int {
            return itemsToShow.size
        }

        override fun getItemViewType(position: Int): Int {
            return itemsToShow[position].viewType
        }

        /**
         * With a null or empty query, every item is shown. Otherwise only friend rows remain, so
         * the header, titles and everyone row are hidden. The name match ignores case, while the
         * phone match is a plain substring check. For example, "an" matches a contact named
         * "Dana".
         */
        fun filter(query: String?) {
            itemsToShow.clear()
            if (query.isNullOrEmpty()) {
                itemsToShow.addAll(allItems)
            } else {
                allItems.forEach {
                    if (it.viewType == 2) {
                        val friend = (it as ListItem.FriendListItem).friend

                        if (friend.contactName?.contains(query, true) == true)
                            itemsToShow.add(it)
                        else if (friend.phone.contains(query))
                            itemsToShow.add(it)
                    }
                }
            }
            notifyDataSetChanged()
        }

        /**
         * Stable ids let RecyclerView keep row identity across filtering. Friend ids come from
         * idsByPhone, and titles use their string resource id.
         */
        override fun getItemId(position: Int): Long {
            val listItem = itemsToShow[position]
            return when (listItem) {
                is ListItem.TitleListItem -> listItem.titleResId.toLong()
                is ListItem.FriendListItem -> {
                    val phone = listItem.friend.phone
                    var id: Long? = idsByPhone[phone]
                    if (id == null) {
                        id = nextId++
                        idsByPhone[phone] = id
                    }
                    id
                }
                is ListItem.HeaderItem -> -2L
                is ListItem.EveryoneItem -> -3L
            }
        }
    }

    /**
     * Shown when sharing fails. The default title and message can be changed by calling
     * setMessageRes before show. Button presses are forwarded to onPositivePressed and
     * onNegativePressed of BaseDialogFragment.
     */
    class ErrorDialogFragment : BaseDialogFragment() {
        companion object {
            /**
             * Used as the fragment tag when the activity shows the dialog.
             */
            val TAG = ErrorDialogFragment::class.java.canonicalName
        }

        private var titleRes = R.string.activity_share_clip_with_friends__error_while_sharing_title
        private var messageRes = R.string.activity_share_clip_with_friends__error_while_sharing_desc

        fun setMessageRes(@StringRes messageRes: Int) {
            this.messageRes = messageRes
        }


        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val alertDialog = AlertDialog.Builder(context!!)
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setPositiveButton(R.string.dialog_option_ok) { dialog, _ -> onPositivePressed(dialog) }
                    .setNegativeButton(R.string.activity_share_clip_with_friends__error_while_sharing_dialog_negative) { dialog, _ -> onNegativePressed(dialog) }
                    .create()

            return alertDialog
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }
}

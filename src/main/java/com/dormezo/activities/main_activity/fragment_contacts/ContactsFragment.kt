/*
 * Shows the device contact list on the contacts tab. The list is driven by
 * ContactsFragmentViewModel's live data: onContactsResult switches a ViewAnimator between the
 * loader, the no-permission page and the list, and hands the rows to the inner ContactsAdapter.
 * Taps and long presses toggle contact keys in selectedContactsKeys. That set is shared by the
 * adapter, the fab logic and the delete confirmation dialog, and updateShowFabs swaps the dial pad
 * button for the delete and cancel buttons whenever the set turns non-empty or empty. Deletion
 * runs on a background executor after the dialog's positive button. A birthdays child fragment can
 * be laid over the list through setPage, and setShowFabs, updateSearchUi,
 * getContentHeightWhenExpanded and onPrepareToolbarFilterMenuItem are public hooks for the tab's
 * pages.
 */
package com.dormezo.activities.main_activity.fragment_contacts

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.RequiresPermission
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dormezo.activities.caller_id_theme_chooser.CallerIdThemeChooserActivity
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer
import com.dormezo.activities.contacts_backup.contacts_backup_main.ContactsBackupMainActivity
import com.dormezo.activities.contacts_duplicates.ContactsDuplicatesActivity
import com.dormezo.activities.contacts_search.ContactsSearchActivity
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.MainActivityFragment
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.activities.main_activity.fragment_contacts.inner_fragments.ContactsBirthdaysListFragment
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.DialerActivity
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.registration.accept_terms_activity.AcceptContactsUploadTermsActivity
import com.dormezo.activities.sync.SyncActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.R
import com.dormezo.tools.ui.customViews.RecyclerViewFastScroller
import com.dormezo.tools.ui.customViews.pinned_header_listview.ItemsFilter
import com.dormezo.ui.DrawerLayoutView
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.glide.SyncDeviceContactModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.images.CircularImageUtil
import com.dormezo.utils.images.SpinningCheckableCircularViewHolder
import com.dormezo.utils.tryStartActivity
import java.util.EnumSet
import java.util.Locale
import javax.inject.Inject
import unnamed.BackgroundExecutors
import unnamed.CollectionUtils
import unnamed.ContactImageLoader
import unnamed.FragmentContactListviewItemBinding
import unnamed.ContactsManager
import unnamed.ContactsPermissionRule
import unnamed.DebugLogEvent
import unnamed.DialogListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.ContactListBinding
import com.bumptech.glide.request.RequestOptions
import unnamed.PermissionManager
import unnamed.PermissionType
import unnamed.PinnedHeaderHelper
import unnamed.PrefsStore
import unnamed.StickyHeaderDecoration
import unnamed.Unreachable
import unnamed.fragmentViewBinding
import com.dormezo.syncmecore.utils.isFinishingOrDestroyed
import unnamed.onClick
import unnamed.runOnDetach
import unnamed.setCompoundDrawableIds
import unnamed.switchDisplayedChildById
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * The layout is passed to the base constructor, and onCreateView only fetches the view model
 * before deferring to it. Because of that, binding is usable from onViewCreated on. Most methods
 * reach the host through activity!! or context!!, so they expect the fragment to be attached.
 */
@SuppressLint("UseRequireInsteadOfGet")
class ContactsFragment : Hilt_ContactsFragment(R.layout.fragment_contacts) {

    /**
     * The binding is bound from the fragment's view with ContactListBinding::bind. Code that can
     * run without a view, such as setShowFabs, updateSearchUi, getContentHeightWhenExpanded and
     * the detach callback, checks view first.
     */
    private val binding: ContactListBinding by fragmentViewBinding(ContactListBinding::bind)

    /**
     * Holds the PrefsStore object itself, so hasSynced, isSkippedSync and
     * isAllowedToUploadContacts are read fresh on each access.
     */
    private val configsAppState = PrefsStore

    /**
     * The adapter lives as long as the fragment instance, not the view; setData replaces its rows
     * and rebuilds its headers.
     */
    private val adapter = ContactsAdapter()
    /**
     * Contact keys of the rows chosen for deletion. A non-empty set means selection mode: taps
     * toggle rows instead of opening details, and the delete and cancel fabs show. The set is
     * saved in onSaveInstanceState, and keys of contacts missing from a new result are pruned.
     */
    private val selectedContactsKeys = hashSetOf<String>()

    /**
     * A single listener serves both a newly shown dialog and one restored after recreation;
     * onViewCreated reattaches it by the dialog's TAG.
     */
    private val deleteContactsConfirmationDialogListener = object : DialogListener() {
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            // Every dismissal clears the selection, unchecks the visible rows and brings back the
            // dial pad button.
            cancelDeletionMode()
        }

        @RequiresPermission("android.permission.WRITE_CONTACTS")
        override fun onPositivePressed(dialog: DialogInterface) {
            super.onPositivePressed(dialog)
            // The copy detaches the background deletion from selectedContactsKeys, which
            // cancelDeletionMode clears on the main thread.
            val selectedContactsKeysList = ArrayList(selectedContactsKeys)
            // Taking the application context means the background task keeps no reference to the
            // activity.
            val applicationContext = activity!!.applicationContext
            // The deletion is fire-and-forget: nothing in this fragment waits for it or reports
            // its outcome.
            BackgroundExecutors.executor.execute { ContactsManager.deleteContacts(applicationContext, selectedContactsKeysList) }
        }
    }

    /**
     * Pixel size Glide decodes contact photos to. It is read from a dimension in onViewCreated and
     * stays 0 until then.
     */
    private var contactPhotoImageSize = 0

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var loadProfilePhotoUseCase: ContactImageLoader

    private lateinit var viewModel: ContactsFragmentViewModel

    /**
     * The dialog is shown with TAG so that onViewCreated can find it after the activity is
     * recreated and hand it this listener again.
     */
    private fun deleteSelectedItems() {
        val deleteContactsConfirmationDF = DeleteContactsConfirmationDialogFragment()
        deleteContactsConfirmationDF.setDialogListener(deleteContactsConfirmationDialogListener)
        deleteContactsConfirmationDF.show(activity!!, DeleteContactsConfirmationDialogFragment.TAG)
    }

    /**
     * Looks up the drawer in the host activity's layout, so the host must contain
     * activity_main__drawerLayout. The toggle is bound to the toolbar of the no-permissions page.
     * Calling syncState after adding the listener makes the toggle's icon match the drawer's
     * current open state.
     */
    private fun initDrawer() {
        val activity = activity!!
        val drawer = activity.findViewById<DrawerLayoutView>(R.id.activity_main__drawerLayout)
        drawer.initialize()

        val drawerToggle = ActionBarDrawerToggle(activity, drawer, binding.noPermissions.toolbar, R.string.open_drawer, R.string.close_drawer)
        drawer.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
    }

    /**
     * After tracking, the method casts the host to MainActivity, so hosting this fragment in any
     * other activity throws a ClassCastException here.
     */
    private fun onSyncClick() {
        analytics.track(
            EventToProvider.sync_contacts_click,
            mapOf(
                "sub_screen_name" to "search_contacts",
                "action" to "confirm"
            ))
        FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.SYNC_WHEN_IN_CONTACTS)
        (activity!! as MainActivity).onRequestedToSync(SyncActivity.SyncRequestScreen.Contacts)
    }

    private fun startSearch() {
        analytics.track(
            EventToProvider.contact_book_click,
            mapOf(
                "sub_screen_name" to "contact_book",
                "action" to "search_contacts"
            ))
        // Opens search only while resumed, so a search key or search bar tap during a transition
        // starts nothing.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            startActivity(Intent(context!!, ContactsSearchActivity::class.java))
    }

    /**
     * Only rows currently attached to the RecyclerView are unchecked with animation. Rows off
     * screen get their unchecked state on their next bind, because onBindViewHolder reads the set
     * cleared below.
     */
    fun cancelDeletionMode() {
        val childCount = binding.recyclerView.childCount
        for (i in 0 until childCount) {
            val holder = binding.recyclerView.getChildViewHolder(binding.recyclerView.getChildAt(i))
            if (holder is ViewHolder && holder.itemView.isSelected)
                holder.setSelected(false, true)
        }

        selectedContactsKeys.clear()
        updateShowFabs(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: android.content.Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        val ctx = activity

        when (requestCode) {
            // Only the duplicates request is handled here. The method checks the contacts
            // permission itself instead of trusting resultCode, and opens the duplicates screen
            // only when the permission is granted. Other request codes only reach super.
            REQUEST_CONTACT_PERMISSION_FOR_CONTACTS_DUPLICATE_ITEM -> if (PermissionManager.hasPermissionGroups(ctx!!, EnumSet.of(PermissionType.CONTACTS))) {
                startActivity(Intent(context!!, ContactsDuplicatesActivity::class.java))
            }
        }
    }

    /**
     * The order matters: an open birthdays page is closed first, then selection mode is left, and
     * only then does the base class decide.
     */
    override fun onBackPressed(): Boolean {
        // The birthdays page covers the list; back returns to the list.
        if (childFragmentManager.findFragmentByTag(ContactsBirthdaysListFragment.TAG) != null) {
            setPage(MainActivityScreen.ALL_CONTACTS)
            return true
        }
        // A visible fabs container means selection mode is active.
        if (binding.fabsContainer.root.visibility == View.VISIBLE) {
            cancelDeletionMode()
            return true
        }
        return super.onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model is scoped to the activity, so it outlives this fragment's view and
        // instance and keeps its last result across recreation.
        viewModel = ViewModelProvider(activity!!)[ContactsFragmentViewModel::class.java]
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Only KEYCODE_SEARCH is consumed; every other key returns false so the caller can handle it.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_SEARCH -> {
                startSearch()
                true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()

        // The listener is set again on each resume, and the RESUMED check keeps a late click from
        // opening the dialer.
        binding.dialPadFab.setOnClickListener {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                startActivity(Intent(context!!, DialerActivity::class.java))
        }

        // The sync prompt shows only when the user has neither synced nor skipped syncing. It is
        // rechecked on every resume, so returning from a sync hides it.
        if (!configsAppState.hasSynced && !configsAppState.isSkippedSync) binding.syncHeader.syncPromptView.visibility =
            View.VISIBLE
        else binding.syncHeader.syncPromptView.visibility = View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key is written only when something is selected; onViewCreated treats a missing or
        // empty array as no selection.
        if (selectedContactsKeys.isNotEmpty())
            outState.putStringArray(SAVED_STATE_SELECTED_ITEMS, selectedContactsKeys.toTypedArray())
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        binding.fabsContainer.apply {
            deleteButton.setOnClickListener { deleteSelectedItems() }
            cancelButton.setOnClickListener { cancelDeletionMode() }
        }

        initDrawer()

        binding.syncHeader.syncButton.setOnClickListener { onSyncClick() }
        binding.syncHeader.syncPromptView.setOnClickListener { onSyncClick() }
        isCurrentFragment = false

        binding.vMerge.setOnClickListener {
            analytics.track(
                EventToProvider.contact_book_click,
                mapOf(
                    "sub_screen_name" to "contact_book",
                    "action" to "merge"
                ))

            // A false return means no permission dialog was started, so the duplicates screen
            // opens at once. Otherwise onActivityResult receives
            // REQUEST_CONTACT_PERMISSION_FOR_CONTACTS_DUPLICATE_ITEM and opens the screen if the
            // permission was granted.
            if (!PermissionDialogActivity.startIfNeededForResult(
                    activity!!,
                    this,
                    REQUEST_CONTACT_PERMISSION_FOR_CONTACTS_DUPLICATE_ITEM,
                    false,
                    EnumSet.of(PermissionType.CONTACTS)
                )
            ) {
                FireBaseAnalytics.trackContactsDuplicateMergeEvent(
                    FireBaseAnalytics.ContactsDuplicatesMergeEvent.CONTACTS_FRAGMENT_LAUNCH_CONTACTS_DUPLICATES_ACTIVITY_FROM_COLLAPSING_TOOLBAR)
                startActivity(Intent(context!!, ContactsDuplicatesActivity::class.java))
            }
        }

        binding.vThemes.setOnClickListener {
            analytics.track(
                EventToProvider.contact_book_click,
                mapOf(
                    "sub_screen_name" to "contact_book",
                    "action" to "themes"
                ))

            startActivity(
                CallerIdThemeChooserActivity.createIntent(
                    activity!!,
                    CallerIdThemeChooserActivity.Source.CONTACTS_FRAGMENT
                )
            )
        }

        binding.tvAddContact.onClick {
            analytics.track(
                EventToProvider.contact_book_click,
                mapOf(
                    "sub_screen_name" to "contact_book",
                    "action" to "add_contact"
                ))

            // tryStartActivity returns false when the create-contact intent cannot be started, and
            // a toast then says no app is available.
            if (!tryStartActivity(
                    ThirdPartyIntentsUtil.prepareCreateContactIntent(requireContext(), null, null))
            ) {
                Toast.makeText(activity, R.string.com_dormezo_app_not_available, Toast.LENGTH_SHORT).show()
            }
        }

        binding.vBackup.setOnClickListener {
            analytics.track(
                EventToProvider.contact_book_click,
                mapOf(
                    "sub_screen_name" to "contact_book",
                    "action" to "backup"
                ))
            startActivity(Intent(context!!, ContactsBackupMainActivity::class.java))
        }

        // Tapping the search bar goes through startSearch, the same path as the hardware search
        // key.
        binding.searchBarView.initialize(
            activity!! as AppCompatActivity,
            this,
            R.string.fragment_contact_list__search_bar_text,
            0,
            PrePurchaseScreen.CONTACTS_LIST_FRAGMENT_VIA_SEARCH_BAR) { startSearch() }

        loadProfilePhotoUseCase.setContactImage(binding.searchBarView.avatarView, lifecycleScope)

        // The empty-list picture shows only in portrait; the centring callback in onContactsResult
        // may hide it again.
        binding.emptyListImageView.isVisible = resources.configuration.orientation ==
                android.content.res.Configuration.ORIENTATION_PORTRAIT

        (activity!!.supportFragmentManager.findFragmentByTag(DeleteContactsConfirmationDialogFragment.TAG) as DeleteContactsConfirmationDialogFragment?)?.run {
            setDialogListener(deleteContactsConfirmationDialogListener)
        }

        contactPhotoImageSize = resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)
        // After each layout, the fast scroller is hidden while a filter is active or the list is
        // empty. Otherwise it shows only when the rows exceed those on screen. For example, first
        // visible 0 and last visible 9 give numOfVisibleItems 9: with 10 rows 10 > 10 is false and
        // the scroller hides, with 11 rows it shows.
        binding.recyclerView.setLayoutManager(object : LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
            override fun onLayoutCompleted(state: RecyclerView.State) {
                super.onLayoutCompleted(state)
                val adapterItemsCount = adapter.itemCount
                if (adapter.itemsFilter.isFiltered || adapterItemsCount == 0)
                    binding.fastScroller.visibility = View.GONE
                else {
                    val firstVisibleItemPos = findFirstVisibleItemPosition()
                    val lastVisibleItemPos = findLastVisibleItemPosition()
                    val numOfVisibleItems = lastVisibleItemPos - firstVisibleItemPos
                    binding.fastScroller.visibility = if (adapterItemsCount > numOfVisibleItems + 1)
                        View.VISIBLE
                    else
                        View.GONE
                }
            }
        })
        binding.recyclerView.adapter = adapter
        binding.fastScroller.setRecyclerView(binding.recyclerView)
        binding.fastScroller.setViewsToUse(
            R.layout.recycler_view_fast_scroller__fast_scroller,
            R.id.fastscroller_bubble,
            R.id.fastscroller_handle)

        // On restore, the saved keys rebuild the selection. The screen-view event is tracked only
        // on first creation, not after rotation.
        if (savedInstanceState != null) {
            val selectedItemsArray = savedInstanceState.getStringArray(SAVED_STATE_SELECTED_ITEMS)
            if (selectedItemsArray != null && selectedItemsArray.isNotEmpty())
                CollectionUtils.addAllTo(selectedItemsArray, selectedContactsKeys)
        } else
            analytics.track(
                EventToProvider.app_screen_view,
                mapOf("sub_screen_name" to "contact_book"))

        // Sets the fabs without animation, so a restored selection shows its delete buttons
        // immediately.
        updateShowFabs(false)

        // The observer is bound to viewLifecycleOwner and is removed when the view is destroyed,
        // while init receives the activity's lifecycle.
        viewModel.liveData.observe(viewLifecycleOwner) { onContactsResult(rootView, it) }
        viewModel.init(activity!!.lifecycle)

        // When the root view detaches, the selection is dropped. The fabs are reset only if the
        // fragment still has a view.
        binding.root.runOnDetach {
            selectedContactsKeys.clear()
            if (view == null) return@runOnDetach
            updateShowFabs(false)
        }
    }

    /**
     * Handles each state of the view model's result. A Success result prunes the selection against
     * the new rows before the list is replaced. For example, with {a, b} selected and a new list
     * holding a and c, the selection becomes {a} and the fabs show a count of 1.
     */
    private fun onContactsResult(rootView: View, contactsListItem: ContactsFragmentViewModel.ContactsResult?) {
        when (contactsListItem) {
            is ContactsFragmentViewModel.ContactsResult.Success -> {
                // Only CONTACT rows carry a contact key; other item types add nothing to the set.
                val currentItemsKeys = HashSet<String>(contactsListItem.items.size)
                contactsListItem.items.forEach {
                    if (it.itemType == ContactsFragmentViewModel.ItemType.CONTACT)
                        currentItemsKeys.add((it.data as SyncDeviceContact).contactKey)
                }

                // remove keys of items that no longer exist
                val it = selectedContactsKeys.iterator()
                // The explicit iterator allows removal while walking the set without a
                // ConcurrentModificationException.
                while (it.hasNext()) if (!currentItemsKeys.contains(it.next())) it.remove()

                // If the pruning left nothing, this leaves selection mode and unchecks visible
                // rows.
                if (selectedContactsKeys.isEmpty()) cancelDeletionMode()

                updateShowFabs(animate = true)
                // The adapter keeps the view model's own ArrayList instance as its row list.
                adapter.setData(contactsListItem.items)
                adapter.itemsFilter.notifyDataSetChanged()
                binding.viewAnimator.switchDisplayedChildById(R.id.fragment_contacts__alreadySyncedLayout)
                binding.emptyView.isVisible = false
            }

            // An empty result leaves selection mode and clears the adapter. The list layout still
            // shows, with the empty view on top.
            ContactsFragmentViewModel.ContactsResult.SuccessEmpty -> {
                cancelDeletionMode()
                adapter.setData(null)
                adapter.itemsFilter.notifyDataSetChanged()
                binding.viewAnimator.switchDisplayedChildById(R.id.fragment_contacts__alreadySyncedLayout)
                binding.emptyView.isVisible = true
                // The empty view is centred below the app bar. Its picture stays only while the
                // measured size fits within maxSize.
                MainActivityFragment.setViewToBeCentered(
                    rootView,
                    binding.appBarLayout,
                    binding.emptyView
                ) { size, maxSize ->
                    binding.emptyListImageView.isVisible = size <= maxSize
                }
            }

            ContactsFragmentViewModel.ContactsResult.Loading -> {
                binding.viewAnimator.switchDisplayedChildById(R.id.fragment_contact__loaderContainer)
            }

            ContactsFragmentViewModel.ContactsResult.MissingPermissions -> {
                @Suppress("UNUSED_VARIABLE")
                val logEvent = DebugLogEvent.ON_ACTIVITY_CREATED
                binding.viewAnimator.switchDisplayedChildById(R.id.activity_main__inner_fragments__noPermissions)
                // If uploading contacts is already allowed, permissions are requested, and a false
                // return means none were missing, so loading starts at once. Otherwise the terms
                // screen opens for a result first.
                binding.noPermissions.actionButton.setOnClickListener {
                    // check if the user has read contacts approval, if not, let him see the terms and conditions
                    if (configsAppState.isAllowedToUploadContacts) {
                        @Suppress("DEPRECATION")
                        if (!PermissionDialogActivity.startIfNeededForResult(
                                activity,
                                this,
                                REQUEST_PERMISSIONS,
                                REQUIRE_SYSTEM_OVERLAY_PERMISSION,
                                REQUIRED_PERMISSIONS)
                        ) {
                            viewModel.loadIfNeeded()
                        }
                    } else {
                        @Suppress("DEPRECATION")
                        startActivityForResult(
                            Intent(
                                activity,
                                AcceptContactsUploadTermsActivity::class.java
                            ), REQUEST_ACCEPT_TERMS_AND_PERMISSIONS
                        )
                    }
                }
                binding.noPermissions.imageView.setImageResource(R.drawable.contacts_permission)
                binding.noPermissions.descriptionTextView.setText(R.string.no_permissions_description)
            }

            // A null value, before any result arrives, shows the loader, just like Loading.
            null -> binding.viewAnimator.switchDisplayedChildById(R.id.fragment_contact__loaderContainer)

            else -> Unreachable()
        }
    }

    /**
     * The show flag and the count both come from selectedContactsKeys, so the fabs always match
     * the set.
     */
    fun updateShowFabs(animate: Boolean) =
        setShowFabs(selectedContactsKeys.isNotEmpty(), animate, selectedContactsKeys.size)

    /**
     * Shows the delete and cancel buttons with [selectedItemsCount] while [showFabsContainer],
     * else the dial pad button; a page with its own selection calls it with its count.
     */
    fun setShowFabs(showFabsContainer: Boolean, animate: Boolean, selectedItemsCount: Int) {
        // Without a view there is no binding to update, so the call does nothing.
        val uiCreated = view != null
        if (!uiCreated) return

        if (showFabsContainer) {
            // The container is made visible before any animation so the buttons can be seen
            // growing. Hiding waits for the end of the shrink animation.
            binding.fabsContainer.root.visibility = View.VISIBLE
            binding.fabsContainer.selectedCountTextView.text = String.format(Locale.getDefault(), "%d", selectedItemsCount)
        }
        // Running animations are cancelled first. A cancelled ViewPropertyAnimator skips its
        // withEndAction, so a stale hide from an earlier shrink cannot fire after a new show.
        binding.fabsContainer.deleteButton.animate().cancel()
        binding.fabsContainer.cancelButton.animate().cancel()
        // Showing gives the delete and cancel buttons scale 1 and the dial pad button 0; hiding
        // gives the reverse.
        val targetScale = if (showFabsContainer) 1f else 0f
        val dialerFabTargetScale = 1f - targetScale
        // The dial pad button is shown and scaled only when prepareCreateContactIntent returns
        // non-null. Otherwise it is left untouched when animating and set to GONE when not.
        val hasFabToAddContactsToAndroidDevice = com.dormezo.utils.ThirdPartyIntentsUtil.prepareCreateContactIntent(
            activity!!,
            null,
            null) != null
        if (animate) {
            // The dial pad button becomes visible before its scale-up so the animation can be
            // seen. It is hidden only in the end action after scaling to 0.
            if (!showFabsContainer && hasFabToAddContactsToAndroidDevice) binding.dialPadFab.visibility = View.VISIBLE

            if (hasFabToAddContactsToAndroidDevice) {
                binding.dialPadFab.animate().scaleX(dialerFabTargetScale).scaleY(dialerFabTargetScale)
                    .withEndAction { if (showFabsContainer) binding.dialPadFab.visibility = View.GONE }.start()
            }
            // Only the delete button's end action hides the container, so both buttons finish
            // shrinking before it disappears.
            binding.fabsContainer.deleteButton.animate().scaleX(targetScale).scaleY(targetScale)
                .withEndAction { if (!showFabsContainer) binding.fabsContainer.root.visibility = View.GONE }.start()
            binding.fabsContainer.cancelButton.animate().scaleX(targetScale).scaleY(targetScale).start()
        } else {
            // Without animation, visibility and scale are set directly to their end values.
            if (!showFabsContainer) binding.fabsContainer.root.visibility = View.GONE
            binding.dialPadFab.visibility = if (showFabsContainer || !hasFabToAddContactsToAndroidDevice)
                View.GONE
            else
                View.VISIBLE

            if (hasFabToAddContactsToAndroidDevice) {
                binding.dialPadFab.scaleX = dialerFabTargetScale
                binding.dialPadFab.scaleY = dialerFabTargetScale
            }
            binding.fabsContainer.deleteButton.scaleX = targetScale
            binding.fabsContainer.deleteButton.scaleY = targetScale
            binding.fabsContainer.cancelButton.scaleX = targetScale
            binding.fabsContainer.cancelButton.scaleY = targetScale
        }
    }

    companion object {
        private const val SAVED_STATE_SELECTED_ITEMS = "SAVED_STATE_SELECTED_ITEMS"

        /** The screens that MainActivity shows on the contacts tab, in the filter drop-down's order. */
        private val CONTACTS_TAB_SCREENS = listOf(MainActivityScreen.ALL_CONTACTS, MainActivityScreen.BIRTHDAYS)
        /**
         * Each screen in CONTACTS_TAB_SCREENS needs an entry here, because
         * onPrepareToolbarFilterMenuItem reads titles with getValue, which throws for a missing
         * key.
         */
        private val screenTitles = mapOf(
            MainActivityScreen.ALL_CONTACTS to R.string.activity_main__action_bar_title__contacts,
            MainActivityScreen.BIRTHDAYS to R.string.activity_main__action_bar_title__birthdays)

        //region Activity for result request codes
        private const val REQUEST_CONTACT_PERMISSION_FOR_CONTACTS_DUPLICATE_ITEM = 1
        /**
         * Passed to the permission dialog when the no-permissions page's button is pressed.
         */
        private const val REQUEST_PERMISSIONS = 2
        /**
         * Used when the terms screen is opened from the no-permissions page.
         */
        private const val REQUEST_ACCEPT_TERMS_AND_PERMISSIONS = 3
        //endregion

        private val REQUIRED_PERMISSIONS = ContactsPermissionRule.instance.requiredPermissions
        /**
         * Passed with REQUIRED_PERMISSIONS to the permission dialog to say whether the overlay
         * permission is also needed.
         */
        private val REQUIRE_SYSTEM_OVERLAY_PERMISSION = ContactsPermissionRule.instance.isOverlayRequired
    }

    /**
     * The contacts tab shows the contact list ([MainActivityScreen.ALL_CONTACTS]) or, over it, the
     * birthdays page ([MainActivityScreen.BIRTHDAYS], which the birthday notification opens).
     */
    override fun setPage(slidingMenuItem: MainActivityScreen?) {
        // commitNow throws an IllegalStateException once the state is saved, so requests made
        // while detached or after onSaveInstanceState are dropped.
        if (!isAdded || childFragmentManager.isStateSaved) return
        val page = childFragmentManager.findFragmentByTag(ContactsBirthdaysListFragment.TAG)
        when (slidingMenuItem) {
            // commitNow applies the change at once, so a following onBackPressed or setPage
            // already finds the page by its tag. The page is added only when it is not already
            // there.
            MainActivityScreen.BIRTHDAYS -> if (page == null) childFragmentManager.beginTransaction()
                .add(R.id.fragment_contacts__pageContainer, ContactsBirthdaysListFragment(), ContactsBirthdaysListFragment.TAG)
                .commitNow()
            // Removing happens only when a page exists; any other screen or null changes nothing.
            MainActivityScreen.ALL_CONTACTS -> if (page != null) childFragmentManager.beginTransaction().remove(page).commitNow()
            else -> {}
        }
    }

    /**
     * The search bar of the tab serves a page only while the page has rows to search.
     */
    fun updateSearchUi(hasNoData: Boolean) {
        if (view == null) return
        // The bar is disabled while the page has no rows and enabled again once it has some.
        binding.searchBarView.isEnabled = !hasNoData
    }

    /**
     * The height a page's list has below the tab's expanded app bar; a page sizes its loader and
     * empty view by it.
     */
    fun getContentHeightWhenExpanded(): Int {
        // Falls back to MATCH_PARENT when there is no view or the difference is not positive, for
        // example before layout. A root of 1800 px with a 600 px app bar gives 1200.
        val root = view ?: return ViewGroup.LayoutParams.MATCH_PARENT
        return (root.height - binding.appBarLayout.height).takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Adds the tab's filter drop-down to a page's toolbar, once per toolbar: the screens that the
     * contacts tab shows ([CONTACTS_TAB_SCREENS]), [screen] chosen; choosing another one opens it.
     */
    fun onPrepareToolbarFilterMenuItem(toolbar: Toolbar, screen: MainActivityScreen) {
        // A page of no screen of the tab (the updates page) gets no drop-down.
        val selected = CONTACTS_TAB_SCREENS.indexOf(screen)
        // The list itself tags the spinner and marks a toolbar that already has one, so a second
        // call returns early. A screen outside the list gives index -1 and also returns.
        if (selected < 0 || toolbar.findViewWithTag<View>(CONTACTS_TAB_SCREENS) != null) return
        val context = toolbar.context
        val spinner = AppCompatSpinner(context, null, androidx.appcompat.R.attr.spinnerStyle, android.widget.Spinner.MODE_DROPDOWN)
        spinner.tag = CONTACTS_TAB_SCREENS
        spinner.background = null
        // The titles come from screenTitles in the order of CONTACTS_TAB_SCREENS, so a position
        // maps directly to a screen.
        spinner.adapter = android.widget.ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item,
            CONTACTS_TAB_SCREENS.map { context.getString(screenTitles.getValue(it)) })
        // Selecting without animation starts the drop-down on the current page's screen.
        spinner.setSelection(selected, false)
        spinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, v: View?, position: Int, id: Long) {
                val chosen = CONTACTS_TAB_SCREENS[position]
                // Choosing the screen already shown does nothing. For example, picking Contacts on
                // the birthdays page calls setPage(ALL_CONTACTS), which removes the page.
                if (chosen != screen) setPage(chosen)
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
        toolbar.addView(spinner, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, android.view.Gravity.END))
    }

    /**
     * The adapter feeds the list from itemsFilter rather than from items directly, and gives the
     * fast scroller its bubble text.
     */
    inner class ContactsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(), RecyclerViewFastScroller.BubbleTextGetter {
        init {
            // Stable ids must be set before the adapter is attached to a RecyclerView. Setting
            // them afterwards throws once observers are registered.
            setHasStableIds(true)
        }

        /**
         * The full, unfiltered rows. Counts and positions go through itemsFilter, which is built
         * with this adapter.
         */
        var items = ArrayList<ContactsFragmentViewModel.ListItem>(0)

        val itemsFilter: ItemsFilter<ContactsFragmentViewModel.ListItem> = ContactsAdapterFilter(this)

        override fun getItemCount() = itemsFilter.count

        /**
         * Assumes every position below itemsFilter.count has an item; a null from the filter
         * throws here.
         */
        private fun getItem(position: Int) = itemsFilter.getItem(position)!!

        /**
         * The view type is the ItemType ordinal, and onCreateViewHolder maps it back through
         * ItemType.entries.
         */
        override fun getItemViewType(position: Int) = getItem(position).itemType.ordinal

        override fun getItemId(position: Int) = getItem(position).id

        /**
         * The previous sticky header decoration, passed back to PinnedHeaderHelper on each
         * rebuild.
         */
        private var overlay: StickyHeaderDecoration? = null

        /**
         * A null list clears the current list in place; otherwise the given list becomes items.
         * Ids and headers are assigned before the headers are rebuilt and the list refreshed.
         */
        fun setData(contactsListItems: ArrayList<ContactsFragmentViewModel.ListItem>?) {
            if (contactsListItems == null) items.clear()
            else items = contactsListItems

            PinnedHeaderHelper.assignIdsAndHeaders(items)
            recreateHeaders()
            notifyDataSetChanged()
        }

        fun recreateHeaders() {
            overlay = PinnedHeaderHelper.attachHeaderDecoration(
                binding.recyclerView, this@ContactsFragment.adapter, layoutInflater, overlay,
                itemsFilter)
        }

        override fun getTextToShowInBubble(pos: Int): String? {
            // Starred rows show no bubble while fast scrolling.
            if (getItem(pos).isStarred) return null

            return getItem(pos).header
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            // Only CONTACT rows get a holder; any other type ends in Unreachable.
            return when (ContactsFragmentViewModel.ItemType.entries[viewType]) {
                ContactsFragmentViewModel.ItemType.CONTACT -> {
                    val holder = ViewHolder(FragmentContactListviewItemBinding.inflate(layoutInflater, parent, false))

                    val activity = activity
                    // When the fragment is finishing or destroyed, the holder is returned without
                    // click listeners.
                    if (this@ContactsFragment.isFinishingOrDestroyed()) return holder

                    // Each holder keeps a single intent and refills it with the bound contact on
                    // every click.
                    val intent = Intent(activity, ContactDetailsActivity::class.java)

                    val onItemClickListener = View.OnClickListener {
                        if (this@ContactsFragment.isFinishingOrDestroyed()) return@OnClickListener

                        val item = holder.item
                        // In selection mode a tap toggles the row instead of opening contact
                        // details.
                        if (selectedContactsKeys.isNotEmpty())
                            selectOrDeselectItemForMultiSelection(item, holder)
                        else {
                            ContactDetailsActivity.putContact(intent, item)
                            ContactDetailsActivity.prepareIntent(intent, item, null, ContactDetailsAnalyzer::class.java)
                            startActivity(intent)
                        }
                    }
                    holder.itemBinding.root.setOnClickListener(onItemClickListener)
                    holder.circularContactView.setOnClickListener(onItemClickListener)

                    val onItemLongClickListener = View.OnLongClickListener {
                        // The long press is always consumed, even when no toggle happens, so it
                        // never also counts as a click.
                        if (!this@ContactsFragment.isFinishingOrDestroyed()) selectOrDeselectItemForMultiSelection(holder.item, holder)
                        true
                    }
                    holder.circularContactView.setOnLongClickListener(onItemLongClickListener)
                    holder.itemBinding.root.setOnLongClickListener(onItemLongClickListener)
                    holder
                }
                else -> Unreachable()
            }
        }

        /**
         * Toggles the contact's key and animates the row's check state. holder.item is set in
         * onBindViewHolder, so a holder that was never bound would throw at item!!.
         */
        fun selectOrDeselectItemForMultiSelection(item: SyncDeviceContact?, holder: ViewHolder) {
            val contactKey = item!!.contactKey
            val selected = selectedContactsKeys.contains(contactKey)

            if (!selected)
                selectedContactsKeys.add(contactKey)
            else
                selectedContactsKeys.remove(contactKey)

            holder.setSelected(!selected, true)
            updateShowFabs(animate = true)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (this@ContactsFragment.isFinishingOrDestroyed()) return

            val listItemType = getItemViewType(position)
            // Rows other than contacts are left as they are.
            if (listItemType != ContactsFragmentViewModel.ItemType.CONTACT.ordinal) return

            val vh = holder as ViewHolder
            val listItem = getItem(position)
            val contact = listItem.data as SyncDeviceContact
            val contactKey = contact.contactKey

            // The check state comes from the set on each bind and is applied without animation, so
            // recycled holders never keep another row's state.
            vh.setSelected(selectedContactsKeys.contains(contactKey), false)

            // The click listeners read this contact when the row is tapped or long pressed.
            vh.item = contact

            // set name
            val displayName = contact.displayName
            vh.itemBinding.nameText.text = displayName
            vh.itemBinding.nameText.setCompoundDrawableIds(
                endDrawableId = if (contact.isStarred) R.drawable.favourite_icon else 0
            )

            // show matches indicator, if needed
            val hasResult = contact.metadata?.header?.matches?.isEmpty() == false
            vh.itemBinding.matchesIndicator.isVisible = hasResult

            val contactPhone = contact.contactPhoneNumber

            val contactImageModel = SyncDeviceContactModel(contact).asGlideModel()
            // The same circular placeholder serves while the photo loads and when loading fails.
            val placeholderDrawable = CircularImageUtil.createCircularPlaceholder(contactPhone, contactKey, null, displayName)
            // Glide requests are tied to the fragment's lifecycle. The image is decoded at
            // contactPhotoImageSize, cropped to a circle and faded in.
            Glide.with(this@ContactsFragment)
                .load(contactImageModel)
                .apply(RequestOptions()
                    .placeholder(placeholderDrawable)
                    .error(placeholderDrawable)
                    .circleCrop()
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(contactPhotoImageSize, contactPhotoImageSize)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(vh.circularContactView.imageView)
        }
    }

    /**
     * Wraps a contact row's binding and passes its parts to the spinning, checkable circular
     * holder that setSelected comes from.
     */
    class ViewHolder(
        val itemBinding: FragmentContactListviewItemBinding
    ) : SpinningCheckableCircularViewHolder(
        itemBinding.root,
        itemBinding.circularContactView,
        itemBinding.spinnerContainer,
        itemBinding.checkmarkView,
        itemBinding.circularContactContainer
    ) {
        /**
         * The contact last bound to this row; null until the first bind.
         */
        var item: SyncDeviceContact? = null
    }
}

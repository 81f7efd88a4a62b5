/*
 * Runs the call-blocking screen: a three-page pager of top spammers, block list and white list
 * tied to tabs, a search bar, a floating action menu for adding numbers, and a settings button.
 * Each onResume checks phone permission, contact-upload consent and the overlay permission, then
 * shows either the content or a "no permissions" panel whose button starts a consent and
 * permission flow. That flow runs from the terms screen back to onActivityResult with
 * REQUEST_ACCEPT_TERMS_AND_PERMISSIONS, then to the permission dialog and REQUEST_PERMISSIONS, and
 * finally to the overlay-permission screen. A page asked for through setPage before the pager
 * exists is held in slidingMenuItemToGoTo until the content is shown.
 */
package com.dormezo.activities.main_activity.fragment_block

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.activities.main_activity.fragment_block.activity_spammers_search.SpammersSearchActivity
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.registration.accept_terms_activity.AcceptContactsUploadTermsActivity
import com.dormezo.activities.settings.SettingsActivity
import com.dormezo.activities.system_alert_permission.SystemAlertPermissionActivity
import com.dormezo.general.enums.NotificationType
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.R
import com.dormezo.ui.DrawerLayoutView
import com.dormezo.utils.SystemAlertWindowPermissionUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.setDebounceClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.CallerIdModule
import unnamed.DebugLogEvent
import unnamed.FragmentBlockBinding
import unnamed.ContactImageLoader
import unnamed.NotificationChannelSetup
import unnamed.PermissionManager
import unnamed.PermissionType
import unnamed.PrefsStore
import unnamed.SettingsStore
import unnamed.fragmentViewBinding
import unnamed.switchDisplayedChildById

/**
 * Hilt injects analytics and loadProfilePhotoUseCase through the generated Hilt_BlockFragment
 * base, so both are set before onViewCreated uses them.
 */
@AndroidEntryPoint
@SuppressLint("UseRequireInsteadOfGet")
class BlockFragment : Hilt_BlockFragment(R.layout.fragment_block) {

    companion object {
        const val LIST_TYPE = "list_type"

        private val REQUIRED_PERMISSIONS = CallerIdModule.requiredPermissions

        /**
         * The two request codes tell apart the two startActivityForResult flows that
         * onActivityResult handles.
         */
        private const val REQUEST_PERMISSIONS = 1
        private const val REQUEST_ACCEPT_TERMS_AND_PERMISSIONS = 2
    }

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var loadProfilePhotoUseCase: ContactImageLoader

    /**
     * Holds a screen requested through setPage while the fragment is not added or the adapter is
     * not built yet; it is set back to null once the page is applied.
     */
    private var slidingMenuItemToGoTo: MainActivityScreen? = null
    private lateinit var viewPagerAdapter: FragmentStateAdapter

    val binding: FragmentBlockBinding by fragmentViewBinding(FragmentBlockBinding::bind)

    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Only positions 0 to 2 map to an analytics action; any other position, or a null tab,
            // sends no navigation event.
            val action = when (tab?.position) {
                0 -> "top_spammers"
                1 -> "block_list"
                2 -> "white_list"
                else -> null
            }

            action?.let {
                analytics.track(EventToProvider.navigation_click, mapOf("sub_screen_name" to "call_blocker", "action" to action))
            }

            // The floating menu is hidden on the top-spammers page and shown with animation on
            // every other page.
            if (tab?.position == BlockTab.TopSpammers.ordinal) {
                binding.fabMenu.hideMenuButton(true)
            } else {
                binding.fabMenu.showMenuButton(true)
            }

            // the number series option only applies to the block list
            if (tab?.position == BlockTab.BlockList.ordinal) {
                binding.addNumberSeriesButton.visibility = View.VISIBLE
            } else {
                binding.addNumberSeriesButton.visibility = View.GONE
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
        override fun onTabReselected(tab: TabLayout.Tab?) = Unit
    }

    /**
     * The drawer belongs to the host activity, so this needs an attached activity whose layout
     * contains activity_main__drawerLayout; activity!! throws when the fragment is detached.
     */
    private fun initAppBarAndDrawer() {
        val activity = activity!!

        // manually initialize the DrawerListener with a hamburger button
        val drawerLayout = activity.findViewById<DrawerLayoutView>(R.id.activity_main__drawerLayout)
        drawerLayout.initialize()
        val drawerToggle = ActionBarDrawerToggle(activity, drawerLayout, binding.mainLayout.toolbar, R.string.open_drawer, R.string.close_drawer)
        drawerLayout.addDrawerListener(drawerToggle)
        // syncState makes the hamburger icon match the drawer's current open or closed state.
        drawerToggle.syncState()
    }

    /**
     * Even with all permissions granted, the content is shown only when contact upload is allowed
     * and the during-call experience is on; otherwise the panel's button leads to the call
     * settings instead.
     */
    private fun onGrantedAllNeededPermissions() {
        if (PrefsStore.isAllowedToUploadContacts && SettingsStore.isDuringCallExperienceEnabled()) {
            binding.viewAnimator.switchDisplayedChildById(R.id.fragment_block__content)
            // For example, setPage(BLOCK_LIST) called before the view existed stored the screen;
            // here it is applied once the content becomes visible.
            slidingMenuItemToGoTo?.let { setPage(it) }
        } else {
            binding.viewAnimator.switchDisplayedChildById(R.id.activity_main__inner_fragments__noPermissions)
            binding.mainLayout.actionButton.setText(R.string.fragment_block__caller_id_not_enabled)
            binding.mainLayout.actionButton.setDebounceClickListener { openCallSettings(it) }
            binding.mainLayout.imageView.setImageResource(R.drawable.spam_permission)
            binding.mainLayout.descriptionTextView.setText(R.string.call_blocking_desc)
        }
    }

    /**
     * Maps the visible page to a list type: only the block-list page gives Black, so both the
     * white-list and top-spammers pages give White.
     */
    private val currentListType: AddToBlockListDialogFragment.ListType
        get() =
            when (binding.viewPager.currentItem) {
                BlockTab.BlockList.ordinal -> AddToBlockListDialogFragment.ListType.Black
                else -> AddToBlockListDialogFragment.ListType.White
            }

    private fun startSearch() {
        // Launching only when RESUMED keeps a search key or click that arrives during a lifecycle
        // change from starting the search screen.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            startActivity(Intent(context!!, SpammersSearchActivity::class.java))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activity = activity

        // After the permission dialog returns, the overlay screen opens only if every required
        // group is granted, the overlay is still missing and upload consent holds; in any other
        // case nothing happens here and the next onResume redraws the screen.
        if (requestCode == REQUEST_PERMISSIONS) {
            if (PermissionManager.hasPermissionGroups(activity!!, REQUIRED_PERMISSIONS) &&
                !SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(activity) &&
                PrefsStore.isAllowedToUploadContacts
            ) {
                // if got the needed permissions, and currently allowed to use any contact
                startActivity(Intent(context!!, SystemAlertPermissionActivity::class.java))
                return
            }
        }

        if (requestCode == REQUEST_ACCEPT_TERMS_AND_PERMISSIONS) {

            // The user left the terms screen without consenting, so the flow stops and the
            // no-permissions panel stays.
            if (!PrefsStore.isAllowedToUploadContacts)
                return

            // True when the contacts permission group is already granted; the dialog step below
            // runs only in that case.
            val requestPermissions = PermissionManager.hasPermissionGroup(activity!!, PermissionType.CONTACTS)

            // This only continues when the contacts group is already granted and
            // startIfNeededForResult returns false. It then checks the overlay permission
            // before showing content.
            if (requestPermissions && !PermissionDialogActivity.startIfNeededForResult(
                    activity, this,
                    REQUEST_PERMISSIONS, false, REQUIRED_PERMISSIONS
                )
            ) {
                if (!SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(activity)) {
                    //we need system alert permission
                    startActivity(
                        Intent(
                            context!!,
                            SystemAlertPermissionActivity::class.java
                        )
                    )
                } else {
                    onGrantedAllNeededPermissions()
                }
            } else {
                return
            }
        }
    }

    /**
     * Back first closes an open floating menu and consumes the event; only a closed menu lets the
     * default handling run.
     */
    override fun onBackPressed(): Boolean {
        // binding needs the fragment's view, so a fragment that is not added passes the event on
        // without touching it.
        if (!isAdded) return super.onBackPressed()

        return if (binding.fabMenu.isOpened()) {
            binding.fabMenu.close(true)
            true
        } else {
            return super.onBackPressed()
        }
    }

    /**
     * The hardware search key opens the spammer search and is consumed; every other key is left to
     * the caller.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startSearch()
            return true
        } else {
            return false
        }
    }

    /**
     * Runs on every resume, so coming back from the settings, terms or permission screens redraws
     * either the content or the panel.
     */
    override fun onResume() {
        super.onResume()

        val activity = activity!!

        if (CallerIdModule.hasPhonePermission(activity) && PrefsStore.isAllowedToUploadContacts && SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(
                activity
            )
        ) {
            onGrantedAllNeededPermissions()
        } else {
            val debugEvent = DebugLogEvent.ON_ACTIVITY_CREATED
            binding.viewAnimator.switchDisplayedChildById(R.id.activity_main__inner_fragments__noPermissions)
            binding.mainLayout.actionButton.setText(R.string.turn_on)
            // This handler is a plain click listener, unlike the debounced one in
            // onGrantedAllNeededPermissions.
            binding.mainLayout.actionButton.setOnClickListener { requestPermissionsClick(activity, it) }
            binding.mainLayout.imageView.setImageResource(R.drawable.spam_permission)
            binding.mainLayout.descriptionTextView.setText(R.string.no_permissions_description)
        }

        // Opening the screen clears any notification about a blocked spam call.
        NotificationChannelSetup.notificationManagerFor(activity).cancel(NotificationType.BLOCKED_SPAM_CALL.id)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        // A null saved state means first creation, so recreation after a configuration change does
        // not log another screen view.
        if (savedInstanceState == null) {
            analytics.track(EventToProvider.app_screen_view, mapOf("sub_screen_name" to "call_blocker"))
        }

        loadProfilePhotoUseCase.setContactImage(binding.searchBar.avatarView, lifecycleScope)

        binding.searchBar.initialize(
            activity!! as AppCompatActivity,
            this,
            R.string.fragment_block__search_bar_text,
            0,
            PrePurchaseScreen.BLOCK_FRAGMENT_VIA_SEARCH_BAR
        ) { onSearchClick(it) }
        loadProfilePhotoUseCase.setContactImage(binding.searchBar.avatarView, lifecycleScope)

        binding.settingsButton.setOnClickListener { openBlockSettings(it) }

        initAppBarAndDrawer()

        binding.fabMenu.setClosedOnTouchOutside(true)

        val activity = activity!! as AppCompatActivity
        binding.addFromRecentCallsButton.setOnClickListener { addFromRecentCalls(activity, it) }
        binding.addFromRecentSmsButton.setOnClickListener { addFromRecentSms(activity, it) }
        binding.addPhoneNumberButton.setOnClickListener { addFromPhoneNumber(activity, it) }
        binding.addNumberSeriesButton.setOnClickListener { addFromNumberSeries(activity, it) }

        // The adapter is owned by this fragment, so the page fragments live in its child fragment
        // manager; it always has three pages, indexed 0 to 2.
        viewPagerAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 3

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0    -> TopSpammersFragment()
                    1    -> BlockListFragment()
                    else -> WhiteListFragment()
                }
            }
        }

        binding.viewPager.adapter = viewPagerAdapter

        // The mediator keeps tabs and pages in sync and names each tab through setTabTitle.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setTabTitle(position)
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(onTabSelectedListener)

        isCurrentFragment = false

        // The tab listener fires only on a selection change, so the floating menu's first state is
        // set here from the starting page.
        if (binding.viewPager.currentItem == 0) {
            binding.fabMenu.hideMenuButton(true)
        } else {
            binding.fabMenu.showMenuButton(true)
        }
    }

    /**
     * Clears any stale request first, then either stores the new screen for later or applies it at
     * once.
     */
    override fun setPage(slidingMenuItem: MainActivityScreen?) {
        slidingMenuItemToGoTo = null

        if (slidingMenuItem == null) return

        slidingMenuItemToGoTo = slidingMenuItem

        // Until the fragment is added and onViewCreated has built the adapter, the request stays
        // pending and onGrantedAllNeededPermissions applies it later.
        if (!isAdded || !::viewPagerAdapter.isInitialized) {
            return
        }

        slidingMenuItemToGoTo = null

        // Screens other than the three list screens, and null, end the call without changing the
        // page.
        val lookingFor: Class<out Fragment>? = when (slidingMenuItem) {
            MainActivityScreen.TOP_SPAMMERS -> TopSpammersFragment::class.java
            MainActivityScreen.BLOCK_LIST   -> BlockListFragment::class.java
            MainActivityScreen.WHITE_LIST   -> WhiteListFragment::class.java
            else                            -> null
        } ?: return

        val amountOfFragments = viewPagerAdapter.itemCount
        // Finds the page by creating each page's fragment and comparing its class with the target;
        // for WHITE_LIST the loop matches at i = 2, selects that page and shows the menu. The
        // created fragments are used only for the comparison.
        for (i in 0 until amountOfFragments) {
            val fragment = viewPagerAdapter.createFragment(i)
            if (lookingFor == fragment.javaClass) {
                binding.viewPager.currentItem = i

                if (i == 0) {
                    binding.fabMenu.hideMenuButton(true)
                } else {
                    binding.fabMenu.showMenuButton(true)
                }
                break
            }
        }
    }

    /**
     * Positions outside 0 to 2 leave the tab text unchanged.
     */
    private fun TabLayout.Tab.setTabTitle(viewPagerPosition: Int) {
        when (viewPagerPosition) {
            0 -> setText(R.string.activity_top_spammers__title)
            1 -> setText(R.string.fragment_block_list__title)
            2 -> setText(R.string.fragment_white_list__title)
        }
    }

    private fun onSearchClick(view: View) {
        startSearch()

        analytics.track(EventToProvider.search_spammers_click, mapOf("sub_screen_name" to "call_blocker"))
    }

    private fun openCallSettings(view: View) {
        SettingsActivity.start(requireActivity(), SettingsActivity.MainCategory.Calls)
    }

    /**
     * Without upload consent the terms screen opens first; with consent the permission dialog is
     * tried at once.
     */
    private fun requestPermissionsClick(activity: FragmentActivity, view: View) {
        if (!PrefsStore.isAllowedToUploadContacts) {
            val intent = Intent(this.activity, AcceptContactsUploadTermsActivity::class.java)
            // The result comes back to onActivityResult under
            // REQUEST_ACCEPT_TERMS_AND_PERMISSIONS.
            startActivityForResult(intent, REQUEST_ACCEPT_TERMS_AND_PERMISSIONS)
        } else {
            // When startIfNeededForResult returns false, this goes straight on to the overlay
            // permission check, or to the content when that is already granted.
            if (!PermissionDialogActivity.startIfNeededForResult(
                    this.activity, this, REQUEST_PERMISSIONS,
                    false, REQUIRED_PERMISSIONS
                )
            ) {
                if (!SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(activity)) {
                    //we need system alert permission
                    startActivity(
                        Intent(
                            context!!,
                            SystemAlertPermissionActivity::class.java
                        )
                    )
                } else {
                    onGrantedAllNeededPermissions()
                }
            }
        }
    }

    /**
     * Logs the settings click, then opens the settings on the Block category.
     */
    private fun openBlockSettings(view: View) {
        analytics.track(EventToProvider.settings_click, mapOf("sub_screen_name" to "call_blocker"))

        SettingsActivity.start(activity!!, SettingsActivity.MainCategory.Block)
    }

    private fun addFromRecentCalls(activity: AppCompatActivity, view: View) {
        // Each add action closes the floating menu before opening its dialog.
        binding.fabMenu.close(true)

        // currentListType is read at click time, so the dialog targets the list of the page on
        // screen.
        AddToBlockListDialogFragment.showDialog(activity, AddToBlockListDialogFragment.AddItemType.CALLER, currentListType)

        analytics.track(EventToProvider.add_spammer_click, mapOf("sub_screen_name" to "call_blocker", "action" to "recent_calls"))
    }

    private fun addFromRecentSms(activity: AppCompatActivity, view: View) {
        binding.fabMenu.close(true)

        AddToBlockListDialogFragment.showDialog(activity, AddToBlockListDialogFragment.AddItemType.SMS_SENDER, currentListType)

        analytics.track(EventToProvider.add_spammer_click, mapOf("sub_screen_name" to "call_blocker", "action" to "recent_sms"))
    }

    private fun addFromPhoneNumber(activity: AppCompatActivity, view: View) {
        binding.fabMenu.close(true)

        EnterNumberToListDialogFragment.showDialog(activity, currentListType)

        analytics.track(EventToProvider.add_spammer_click, mapOf("sub_screen_name" to "call_blocker", "action" to "phone_number"))
        // Entering a number by hand logs both the add click and the popup event.
        analytics.track(EventToProvider.add_spammer_popup, mapOf("sub_screen_name" to "call_blocker"))
    }

    private fun addFromNumberSeries(activity: AppCompatActivity, view: View) {
        binding.fabMenu.close(true)

        // The number-series dialog takes no list type; its button is shown only while the
        // block-list page is selected.
        BlockNumberSeriesDialogFragment.showDialog(activity)

        analytics.track(EventToProvider.add_spammer_click, mapOf("sub_screen_name" to "call_blocker", "action" to "number_series"))
        analytics.track(EventToProvider.add_spammer_popup, mapOf("sub_screen_name" to "call_blocker"))
    }
}

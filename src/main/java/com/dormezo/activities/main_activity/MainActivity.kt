package com.dormezo.activities.main_activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.core.view.GravityCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import androidx.lifecycle.lifecycleScope
import com.dormezo.activities.birthday.greeting_card_chooser.GreetingCardChooserActivity
import com.dormezo.activities.main_activity.fragment_block.BlockFragment
import com.dormezo.activities.main_activity.fragment_caller_clip.CallerClipFragment
import com.dormezo.activities.main_activity.fragment_contacts.ContactsFragment
import com.dormezo.activities.main_activity.fragment_favorites.FavoritesFragment
import com.dormezo.activities.main_activity.fragment_history.HistoryFragment
import com.dormezo.activities.main_activity.fragment_sync_contacts.SyncContactsFragment
import com.dormezo.activities.main_activity.shortcut.IShortcutDialogManager
import com.dormezo.activities.social_network_login_or_logout.SocialNetworkLoginOrLogoutActivity
import com.dormezo.activities.sync.SyncActivity
import com.dormezo.birthdays.buisness.components.BCBirthday
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.R
import com.dormezo.ui.DrawerLayoutView
import com.dormezo.utils.NotificationListenerABTestUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import me.sync.common.debug.Debug
import unnamed.BaseFragment2
import unnamed.CallHistoryPromoDialogHandler
import unnamed.DefaultDialerPromo
import unnamed.FullScreenIntentPrompt
import unnamed.LockScreenPermissionHandler
import unnamed.MeCardFragment
import unnamed.NotificationPermissionRecoveryHandler
import unnamed.PrefsStore
import unnamed.PromoCoordinator
import unnamed.PromoSource
import unnamed.RuntimePermissionRequester
import unnamed.SystemAlertPermissionRequester

/**
 * The main screen: one fragment per bottom tab, the drawer, and the dialogs and permission prompts
 * shown when the app is opened.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(R.layout.activity_main) {

    /**
     * The bar shows the tabs in [defaultTabs] order, so a tab's index is its position there, and
     * the stored bottom tab index maps back through [getTab].
     */
    enum class BottomTab {
        TAB_CALLS, TAB_FAVORITES, TAB_SYNC, TAB_CONTACTS, TAB_BLOCKER;

        companion object {
            val defaultTabs: List<BottomTab> = entries.toList()

            fun getTab(index: Int): BottomTab? = defaultTabs.getOrNull(index)
        }
    }

    companion object {
        private const val EXTRA_SHOW_SCREEN = "last_selected_fragment"
        private const val EXTRA_HIGHLIGHT_PHONE_NUMBER = "extra_highlight_phone_number"
        private const val EXTRA_SHOW_DIALER_PROMO = "extra_show_dialer_promo"
        private const val EXTRA_PROMO_SOURCE = "extra_promo_source"
        private const val EXTRA_LOGIN_TO_TELEGRAM = "extra_login_to_telegram"
        private const val EXTRA_FROM_FRIEND_INVITE_GIFT = "extra_from_friend_invite_gift_grant_notification"
        private const val EXTRA_FROM_FRIEND_INVITE_GIFT_EXPIRATION = "extra_from_friend_invite_gift_grant_notification_expiration_time"
        private const val EXTRA_BIRTHDAY_NOTIFICATION_SINGLE_BIRTHDAY = "extra_birthday_notification_single_birthday"

        private const val REQUEST_LOGIN_TO_TELEGRAM = 1
        private const val CALLER_CLIPS_TAG = "CALLER_CLIPS"
        private const val ME_CARD_TAG = "ME_CARD"
        private val COVERING_TAGS = listOf(CALLER_CLIPS_TAG, ME_CARD_TAG)

        /**
         * Opens [showMainActivityScreen] (a null keeps the last tab). A new MainActivity clears
         * the task it starts in.
         */
        @JvmStatic
        fun prepareIntent(intent: Intent, isForCreatingNewMainActivity: Boolean, showMainActivityScreen: MainActivityScreen?): Intent {
            if (isForCreatingNewMainActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            showMainActivityScreen?.let { intent.putExtra(EXTRA_SHOW_SCREEN, it.name) }
            return intent
        }

        /**
         * A call-log intent from the system dialer opens the calls tab.
         */
        @JvmStatic
        fun prepareCallLogIntent(intent: Intent): Intent =
            prepareIntent(intent, false, MainActivityScreen.HISTORY)

        @JvmStatic
        @JvmOverloads
        fun prepareDialerPromoIntent(intent: Intent, promoSource: PromoSource? = null): Intent =
            prepareIntent(intent, false, MainActivityScreen.HISTORY)
                .putExtra(EXTRA_SHOW_DIALER_PROMO, true)
                .putExtra(EXTRA_PROMO_SOURCE, promoSource?.name)

        @JvmStatic
        fun prepareLoginToTelegramIntent(intent: Intent): Intent =
            prepareIntent(intent, false, MainActivityScreen.CONTACTS_SYNC)
                .putExtra(EXTRA_LOGIN_TO_TELEGRAM, true)
    }

    @Inject
    lateinit var fullscreenPermissionHandler: FullScreenIntentPrompt

    @Inject
    lateinit var promoCoordinator: PromoCoordinator

    @Inject
    lateinit var lockScreenPermissionHandler: LockScreenPermissionHandler

    @Inject
    lateinit var notificationPermissionRecoveryHandler: NotificationPermissionRecoveryHandler

    @Inject
    lateinit var shortcutDialogManager: IShortcutDialogManager

    @Inject
    lateinit var analytics: Analytics

    private val viewModel: MainActivityViewModel by viewModels()

    /**
     * Both register activity-result launchers, so they are built with the activity, before it is
     * started.
     */
    private val permissionsRequester: RuntimePermissionRequester = RuntimePermissionRequester(this)

    private val drawOnTopRequester: SystemAlertPermissionRequester = SystemAlertPermissionRequester(this)

    /**
     * The sync time before SyncActivity opened; a later time on return means a sync completed.
     */
    private var lastSyncCompletedAtBeforeSync = 0L

    private val syncLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (PrefsStore.lastSyncCompletedAt > lastSyncCompletedAtBeforeSync) {
            MainActivitySummaryDialogFragment.show(this, false, PrefsStore.numOfContactsUpdatedLastSync)
        }
    }

    private lateinit var dialogQueueManager: DialogQueueManager

    private lateinit var drawerLayout: DrawerLayoutView

    private lateinit var bottomTabBar: CustomBottomTabBar

    /**
     * A phone number the given screen scrolls to and flashes once it shows its list.
     */
    private var pendingHighlight: Pair<MainActivityScreen, String>? = null

    private val currentFragment: Fragment?
        get() = bottomTabBar.getSelectedTab()?.let { supportFragmentManager.findFragmentByTag(it.name) }

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        drawerLayout = findViewById(R.id.activity_main__drawerLayout)
        bottomTabBar = findViewById(R.id.bottomLayout)
        dialogQueueManager = DialogQueueManager(this, supportFragmentManager, analytics)

        if (savedInstanceState == null) {
            PrefsStore.numberOfMainActivityShown = PrefsStore.numberOfMainActivityShown + 1
            supportFragmentManager.commit { replace(R.id.activity_main__drawerView, DrawerFragment()) }
        }
        NotificationListenerABTestUtil.ensureExistingUserHasABTestVariantAssigned()
        NotificationListenerABTestUtil.handleNotificationListenerABTestSessionTracking()

        initTabs()

        viewModel.eventFlowUi
            .onEach { onViewModelEvent(it) }
            .launchIn(lifecycleScope)

        CallHistoryPromoDialogHandler.init(this, shortcutDialogManager, analytics)
        promoCoordinator.addHandler(CallHistoryPromoDialogHandler)

        if (savedInstanceState == null) {
            analytics.track(EventToProvider.app_screen_view, mapOf("sub_screen_name" to "main"))
            handleIntent(intent)
            viewModel.checkRequiredPermissions()
            showStartDialogs()
        }
    }

    private fun initTabs() {
        bottomTabBar.setTabs(MainActivity.BottomTab.defaultTabs)
        bottomTabBar.setOnTabSelectedListener { index -> showTab(index) }
        // setTabs selected index 0 before the listener was set, so that index is shown here.
        val index = PrefsStore.bottomTabIndex.takeIf { BottomTab.getTab(it) != null } ?: 0
        if (index == 0) showTab(0) else bottomTabBar.selectTab(index)
    }

    /**
     * Shows the tab's fragment and hides the others; a tab's fragment is created once and found
     * again by its tag, also after recreation.
     */
    private fun showTab(index: Int) {
        val tab = BottomTab.getTab(index) ?: return
        PrefsStore.bottomTabIndex = index

        val fm = supportFragmentManager
        val fragment = fm.findFragmentByTag(tab.name) ?: createTabFragment(tab)
        val tabFragments = BottomTab.defaultTabs.mapNotNull { fm.findFragmentByTag(it.name) }

        if (fragment is MainActivityFragment) {
            tabFragments.filterIsInstance<MainActivityFragment>()
                .filter { it.isCurrentFragment }
                .forEach { it.onBeforeSwitchingToFragment(fragment) }
        }

        fm.commitNow {
            tabFragments.filter { it !== fragment }.forEach { hide(it) }
            COVERING_TAGS.mapNotNull { fm.findFragmentByTag(it) }.forEach { remove(it) }
            if (fragment.isAdded) show(fragment) else add(R.id.fragmentContainer, fragment, tab.name)
        }

        if (fragment is MainActivityFragment) {
            (tabFragments + fragment).filterIsInstance<MainActivityFragment>()
                .forEach { it.onSwitchedToFragment(fragment) }
        }
    }

    private fun createTabFragment(tab: BottomTab): Fragment = when (tab) {
        BottomTab.TAB_CALLS -> HistoryFragment()
        BottomTab.TAB_FAVORITES -> FavoritesFragment()
        BottomTab.TAB_SYNC -> SyncContactsFragment()
        BottomTab.TAB_CONTACTS -> ContactsFragment()
        BottomTab.TAB_BLOCKER -> BlockFragment()
    }

    /**
     * The ME card and the caller-ID clips have no tab of their own (see [showScreen]).
     */
    private fun tabOf(screen: MainActivityScreen): BottomTab? = when (screen) {
        MainActivityScreen.HISTORY -> BottomTab.TAB_CALLS
        MainActivityScreen.FAVORITES -> BottomTab.TAB_FAVORITES
        MainActivityScreen.CONTACTS_SYNC -> BottomTab.TAB_SYNC
        MainActivityScreen.ALL_CONTACTS, MainActivityScreen.BIRTHDAYS -> BottomTab.TAB_CONTACTS
        MainActivityScreen.BLOCK_LIST, MainActivityScreen.TOP_SPAMMERS, MainActivityScreen.WHITE_LIST -> BottomTab.TAB_BLOCKER
        MainActivityScreen.ME_CARD, MainActivityScreen.CALLER_ID_CLIPS__MY_CLIPS, MainActivityScreen.CALLER_ID_CLIPS__FRIENDS_CLIPS,
        MainActivityScreen.UPDATES -> null
    }

    private fun showScreen(screen: MainActivityScreen) {
        if (screen == MainActivityScreen.CALLER_ID_CLIPS__MY_CLIPS || screen == MainActivityScreen.CALLER_ID_CLIPS__FRIENDS_CLIPS) return showCallerClips(screen)
        if (screen == MainActivityScreen.ME_CARD) return cover(supportFragmentManager.findFragmentByTag(ME_CARD_TAG) ?: MeCardFragment(), ME_CARD_TAG)
        val tab = tabOf(screen) ?: return
        bottomTabBar.selectTab(BottomTab.defaultTabs.indexOf(tab))
        (supportFragmentManager.findFragmentByTag(tab.name) as? MainActivityFragment)?.setPage(screen)
    }

    /**
     * The caller-ID clips screen has no tab of its own: it covers the tabs' fragments until a tab is
     * chosen, on the asked page.
     */
    private fun showCallerClips(screen: MainActivityScreen) {
        val clips = supportFragmentManager.findFragmentByTag(CALLER_CLIPS_TAG) as? CallerClipFragment ?: CallerClipFragment()
        cover(clips, CALLER_CLIPS_TAG)
        clips.setPage(screen)
    }

    /**
     * Shows a screen without a tab (the caller-ID clips, the ME card) over the tabs' fragments, in
     * place of the other such screen, until a tab is chosen.
     */
    private fun cover(fragment: Fragment, tag: String) {
        val fm = supportFragmentManager
        fm.commitNow {
            BottomTab.defaultTabs.mapNotNull { fm.findFragmentByTag(it.name) }.forEach { hide(it) }
            COVERING_TAGS.filter { it != tag }.mapNotNull { fm.findFragmentByTag(it) }.forEach { remove(it) }
            if (fragment.isAdded) show(fragment) else add(R.id.fragmentContainer, fragment, tag)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        intent ?: return

        val screen = intent.getStringExtra(EXTRA_SHOW_SCREEN)
            ?.let { name -> MainActivityScreen.entries.firstOrNull { it.name == name } }
        if (screen != null) {
            pendingHighlight = intent.getStringExtra(EXTRA_HIGHLIGHT_PHONE_NUMBER)?.let { screen to it }
            showScreen(screen)
        }

        if (intent.getBooleanExtra(EXTRA_SHOW_DIALER_PROMO, false)) {
            val promoSource = intent.getStringExtra(EXTRA_PROMO_SOURCE)
                ?.let { name -> PromoSource.entries.firstOrNull { it.name == name } }
            DefaultDialerPromo.dismissAndShow(this, promoSource = promoSource)
        }

        if (intent.getBooleanExtra(EXTRA_LOGIN_TO_TELEGRAM, false)) {
            SocialNetworkLoginOrLogoutActivity.startLoginIfOnline(
                this, null, REQUEST_LOGIN_TO_TELEGRAM, SocialNetworkType.TELEGRAM, false
            )
        }

        if (intent.getBooleanExtra(EXTRA_FROM_FRIEND_INVITE_GIFT, false)) {
            MainActivityGiftFromInvitingFriendsDialogFragment.show(
                this, intent.getLongExtra(EXTRA_FROM_FRIEND_INVITE_GIFT_EXPIRATION, 0L)
            )
        }

        // A notification for one birthday opens the greeting-card chooser for that friend.
        intent.getStringExtra(EXTRA_BIRTHDAY_NOTIFICATION_SINGLE_BIRTHDAY)
            ?.let { socialId -> BCBirthday().getBirthdayBySocialId(socialId) }
            ?.let { friend ->
                startActivity(Intent(this, GreetingCardChooserActivity::class.java).also {
                    GreetingCardChooserActivity.putFriendExtra(it, friend)
                })
            }

        // Each extra is acted on once, not again when the activity is recreated.
        intent.removeExtra(EXTRA_SHOW_DIALER_PROMO)
        intent.removeExtra(EXTRA_BIRTHDAY_NOTIFICATION_SINGLE_BIRTHDAY)
        intent.removeExtra(EXTRA_LOGIN_TO_TELEGRAM)
        intent.removeExtra(EXTRA_FROM_FRIEND_INVITE_GIFT)
    }

    /**
     * At most one of the opening dialogs is shown, none while a dialog the intent asked for is up;
     * when none is, the queued prompts follow one at a time.
     */
    private fun showStartDialogs() {
        supportFragmentManager.executePendingTransactions()
        val shownOpeningDialog = supportFragmentManager.fragments.any { it is DialogFragment } ||
                CallerIdActivatedDialogFragment.showIfNeeded(this) ||
                MainActivityGiftFromBeingInvitedDialogFragment.showIfNeeded(this) ||
                MainActivityWhatsNewDialogFragment.showIfNeeded(this)

        if (!shownOpeningDialog) {
            dialogQueueManager.enqueueNotificationIdentificationDialog()
            dialogQueueManager.enqueueNotificationListenerPermissionDialog()
            dialogQueueManager.enqueueTelegramPromoDialog()
        }

        fullscreenPermissionHandler.maybeShowPrompt(this)
        notificationPermissionRecoveryHandler.checkPermission(this)
        lifecycleScope.launch { lockScreenPermissionHandler.handleLockScreenRequest(this@MainActivity) }
    }

    private fun onViewModelEvent(event: MainActivityViewModel.MainActivityEvent) {
        when (event) {
            MainActivityViewModel.MainActivityEvent.RequestDrawOnTopPermissionEvent -> lifecycleScope.launch {
                viewModel.onRequestDrawOnTopPermissionResult(drawOnTopRequester.requestPermission())
            }

            is MainActivityViewModel.MainActivityEvent.RequestPermissionEvent -> lifecycleScope.launch {
                val result = permissionsRequester.requestPermissions(event.permissionGroups.toTypedArray(), event.isRequired)
                viewModel.onRequestPermissionsResult(result)
            }
        }
    }

    fun onRequestedToSync(syncRequestScreen: SyncActivity.SyncRequestScreen) {
        lastSyncCompletedAtBeforeSync = PrefsStore.lastSyncCompletedAt
        syncLauncher.launch(
            Intent(this, SyncActivity::class.java)
                .putExtra(SyncActivity.EXTRA_SYNC_REQUEST_SCREEN, syncRequestScreen)
        )
    }

    fun onSummaryDialogClosed() {
        dialogQueueManager.enqueueRateUsDialog()
    }

    /**
     * Returns the pending number only to the screen it was meant for, and only once.
     */
    fun consumePendingHighlightPhoneNumber(screen: MainActivityScreen): String? {
        val pending = pendingHighlight?.takeIf { it.first == screen } ?: return null
        pendingHighlight = null
        return pending.second
    }

    override fun handleOnBackPressed(): Boolean {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
            return true
        }
        return (currentFragment as? BaseFragment2)?.onBackPressed() == true
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if ((currentFragment as? BaseFragment2)?.onKeyUp(keyCode, event) == true) return true
        if (Debug.isDebuggable(this) && DebugKeyHandler.handle(this, keyCode)) return true
        return super.onKeyUp(keyCode, event)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        if ((currentFragment as? MainActivityFragment)?.onKeyLongPress(keyCode, event) == true) return true
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onDestroy() {
        if (::dialogQueueManager.isInitialized) {
            promoCoordinator.removeHandler(CallHistoryPromoDialogHandler)
        }
        super.onDestroy()
    }
}

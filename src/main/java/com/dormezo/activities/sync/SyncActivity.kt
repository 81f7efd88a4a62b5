/*
 * Runs the sync screen once all permissions are given. Setup lays out the window edge to edge,
 * keeps the screen on, and hides the toolbar. It then either launches one social network's update
 * screen or shows the sync fragment. Every fragment change goes through showFragment, which
 * replaces the single container entry tagged TOP_FRAGMENT, so topFragment always reads the current
 * screen. The event handlers drive this activity through topFragment, showFragment,
 * showSyncFragmentAfterDoneMatching and stopSync. The last two, and onActivityResult, force-unwrap
 * syncFragment, so they must run only after onCreateWithAllPermissionsGiven.
 */
package com.dormezo.activities.sync

import unnamed.applyInsetsToViews
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import com.dormezo.activities.sync.fragment.OnBackPressListener
import com.dormezo.activities.sync.fragment.fragment_sync.SyncFragment
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.INoAccessManager
import com.dormezo.sync.sync_engine.SyncManager
import unnamed.CrashlyticsHelper
import unnamed.ContactsPermissionRule
import unnamed.PermissionGroup
import unnamed.PrefsStore
import unnamed.SocialNetworkManagers
import unnamed.SpacingType
import unnamed.ThemeUtils
import com.dormezo.syncmeapp.databinding.ActivitySyncBinding
import unnamed.applyInsetsToViewsDefault
import unnamed.setContentViewBinding
import unnamed.setEdgeToEdge
import java.util.EnumSet
import zendesk.chat.R

class SyncActivity : Hilt_SyncActivity() {
    companion object {
        const val EXTRA_SYNC_REQUEST_SCREEN = "extra_sync_request_screen"
        /**
         * Only this code makes onActivityResult show the sync fragment after a network update
         * screen returns.
         */
        private const val REQUEST_CODE_SN = 9001
        /**
         * One tag is shared by showFragment, topFragment and handleOnBackPressed, so only the
         * latest replaced fragment is found by it.
         */
        private const val TOP_FRAGMENT = "TOP_FRAGMENT"
    }

    /**
     * Stays null until onCreateWithAllPermissionsGiven, which reuses a restored instance when one
     * exists.
     */
    private var syncFragment: SyncFragment? = null

    /**
     * Lazy without locking, so it must only be read on the main thread.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivitySyncBinding.inflate(layoutInflater) }

    /**
     * Looked up on every read, so it is null before the first showFragment and otherwise the
     * fragment from the latest transaction.
     */
    val topFragment: Fragment? get() = supportFragmentManager.findFragmentByTag(TOP_FRAGMENT)

    /**
     * Tries the three networks in turn, starting after the one stored last time. For example, a
     * stored LINKEDIN starts at INSTAGRAM, then FACEBOOK, then LINKEDIN. With nothing stored it
     * starts at FACEBOOK. Returns true only when an update intent was launched.
     */
    private fun showSocialNetworkFriendsIfNeeded(): Boolean {
        val socialNetworkTypes = arrayListOf(
            SocialNetworkType.FACEBOOK,
            SocialNetworkType.LINKEDIN,
            SocialNetworkType.INSTAGRAM
        )
        var lastNetworkShown = socialNetworkTypes[0]
        val lastNetworkUpdated: SocialNetworkType? = PrefsStore.lastSnUpdatedSync?.let {
            SocialNetworkType.getNetworkTypeFromNetworkTypeStr(it)
        }
        if (lastNetworkUpdated != null) { //not first time
            // A stored type missing from the list gives indexOf -1, and (-1 + 1) % 3 = 0 picks
            // FACEBOOK.
            val index = (socialNetworkTypes.indexOf(lastNetworkUpdated) + 1) % socialNetworkTypes.size
            lastNetworkShown = socialNetworkTypes[index]
        }

        var i = 0
        // Post-increment checks i = 0, 1, 2 and stops at 3, so each network is tried exactly once.
        while (i++ < socialNetworkTypes.size) {
            if (SocialNetworkManagers.isNetworkActive(lastNetworkShown)) {
                val manager = SocialNetworkManagers.getManager(lastNetworkShown)
                // Only managers of this type can give an update intent; other active networks are
                // skipped.
                if (manager is INoAccessManager) {
                    manager.getUpdateIntentIfNeeded(this)?.let {
                        // Saved before launching, so the next run begins with the network after
                        // this one even if the user backs out.
                        PrefsStore.lastSnUpdatedSync = lastNetworkShown.socialNetworkTypeStr
                        startActivityForResult(it, REQUEST_CODE_SN)
                        return true
                    }
                }
            }
            val index = (socialNetworkTypes.indexOf(lastNetworkShown) + 1) % socialNetworkTypes.size
            lastNetworkShown = socialNetworkTypes[index]
        }
        return false
    }

    override fun getRequiredPermissionsGroups(): EnumSet<PermissionGroup>? {
        return ContactsPermissionRule.instance.requiredPermissions
    }

    /**
     * Returns true, consuming the press, only when the top fragment is an OnBackPressListener;
     * false leaves the press to the caller.
     */
    override fun handleOnBackPressed(): Boolean {
        (supportFragmentManager.findFragmentByTag(TOP_FRAGMENT) as? OnBackPressListener)?.let {
            it.onBackPressed()
            return true
        }

        return false
    }

    override fun isSystemAlertPermissionRequired() = ContactsPermissionRule.instance.isOverlayRequired

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        setEdgeToEdge()
        setContentViewBinding(binding)

        setSupportActionBar(binding.toolbar)
        applyInsetsToViews(binding.toolbar, topViewInsetType = SpacingType.Margin)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ThemeUtils.applySystemBarsColor(R.attr.colorBackgroundFloating, this, true, false)
        // The toolbar was just set as the support action bar, so the non-null assertion holds
        // here.
        supportActionBar!!.hide()

        // After recreation the fragment manager restores the tagged fragment, so it is reused
        // rather than creating a second one.
        syncFragment = topFragment as? SyncFragment ?: SyncFragment()

        // If an update screen was launched, the sync fragment is shown from onActivityResult
        // instead. On recreation the restored back stack already holds it.
        if (!showSocialNetworkFriendsIfNeeded()) {
            if (savedInstanceState == null) {
                showFragment(syncFragment!!)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code counts, so a cancelled update screen still leads to the sync screen.
        if (requestCode == REQUEST_CODE_SN) {
            showFragment(syncFragment!!)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun showFragment(fragmentToShow: Fragment) {
        // Read before the transaction so the first fragment appears without animation and later
        // ones slide.
        val backStackCount = supportFragmentManager.backStackEntryCount
        supportFragmentManager.beginTransaction()
            .apply {
                if (backStackCount > 0) {
                    // The four animations are used for enter, exit, pop enter and pop exit.
                    setCustomAnimations(
                        com.dormezo.syncmeapp.R.anim.slide_in_and_fade_in_from_right,
                        com.dormezo.syncmeapp.R.anim.slide_out_and_fade_out_to_left,
                        com.dormezo.syncmeapp.R.anim.slide_in_and_fade_in_from_left,
                        com.dormezo.syncmeapp.R.anim.slide_out_and_fade_out_to_right
                    )
                }
            }
            .replace(com.dormezo.syncmeapp.R.id.fragmentContainer, fragmentToShow, TOP_FRAGMENT)
            .addToBackStack(TOP_FRAGMENT)
            .commitAllowingStateLoss()
    }

    /**
     * Marks the same instance as done before it replaces the matching screen.
     */
    fun showSyncFragmentAfterDoneMatching() {
        syncFragment!!.setDoneMatching(true)
        showFragment(syncFragment!!)
    }

    /**
     * Stops the shared sync engine and then closes this screen.
     */
    fun stopSync() {
        CrashlyticsHelper.logEvent(CrashlyticsHelper.AppEvent.STOPPED_MANUAL_SYNC)
        SyncManager.getInstance().stop()
        finish()
    }

    enum class SyncRequestScreen {
        Sync,
        Favorites,
        Contacts
    }
}

/*
 * Hosts the premium sync screen and keeps the priority phone list that PremiumSyncManager exposes
 * through a shared static field. On first creation it copies that list and logs the screen view;
 * after recreation it restores the list from saved state and writes it back to the manager. Every
 * onStart, and every return from billing, calls showSyncFragment, which picks the fetching
 * fragment or the login fragment by the billing feature flag. Both fragments share the CLASS_NAME
 * tag, so a replace swaps one for the other.
 */
package com.dormezo.activities.premium_sync_login

import android.content.Intent
import android.os.Bundle
import androidx.annotation.UiThread
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.sn_managers.premium.PremiumSyncManager
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActivityUtils
import unnamed.BillingRequests
import unnamed.FeatureFlags
import unnamed.PremiumSyncFetchingFragment
import unnamed.PremiumSyncLoginFragment
import unnamed.ThemeUtils

private const val SAVED_STATE_PRIORITY_PHONES = "SAVED_STATE_PRIORITY_PHONES"

@AndroidEntryPoint
class PremiumSyncLoginActivity : Hilt_PremiumSyncLoginActivity(R.layout.fragment_container) {

    @Inject
    lateinit var analytics: Analytics

    /**
     * Null when the manager held no list, and then nothing is saved for it.
     */
    @JvmField
    var priorityPhones: List<String>? = null

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        // Analytics events fire only on a fresh start, not on rotation or restore.
        if (savedInstanceState == null) {
            priorityPhones = PremiumSyncManager.priorityPhones
            FireBaseAnalytics.trackPremiumSyncEvent(FireBaseAnalytics.PremiumSyncEvent.SHOWN_PREMIUM_SYNC_LOGIN_ACTIVITY)
            analytics.track(
                EventToProvider.app_screen_view, mapOf(
                    "sub_screen_name" to "premium_sync",
                )
            )
        } else {
            // Restoring also refills the manager's shared field, so both sides hold the same list
            // after recreation.
            priorityPhones =
                savedInstanceState.getStringArrayList(SAVED_STATE_PRIORITY_PHONES).also { PremiumSyncManager.priorityPhones = it }
        }

        ThemeUtils.applySystemBarsColor(
            zendesk.chat.R.attr.colorBackgroundFloating,
            this,
            true,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the recreated activity still needs the shared list, so it
        // is cleared only on a real finish.
        if (!isChangingConfigurations)
            PremiumSyncManager.priorityPhones = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putStringArrayList needs an ArrayList, hence the copy; a null list is not stored, so
        // restore reads null.
        priorityPhones?.let { outState.putStringArrayList(SAVED_STATE_PRIORITY_PHONES, ArrayList(it)) }
    }

    override fun onStart() {
        super.onStart()
        showSyncFragment()
    }

    fun showSyncFragment() {
        // Also reached from onActivityResult, where the activity may already be finishing.
        if (ActivityUtils.isFinishingOrDestroyed(this)) return

        val fm = supportFragmentManager
        val fragment = fm.findFragmentByTag(CLASS_NAME)

        if (FeatureFlags.isBillingIntegrationEnabled()) {
            // The fragment is replaced only when the wrong kind or none is showing. For example,
            // with the flag on and the fetching fragment already present, nothing happens and no
            // new billing request is sent.
            if (fragment == null || fragment is PremiumSyncLoginFragment) {
                BillingRequests.getInstance(this).request("premium_sync")
                fm.beginTransaction().replace(R.id.fragmentContainer, PremiumSyncFetchingFragment(), CLASS_NAME)
                    .commit()
            }
        } else {
            if (fragment == null || fragment is PremiumSyncFetchingFragment) {
                fm.beginTransaction().replace(R.id.fragmentContainer, PremiumSyncLoginFragment(), CLASS_NAME)
                    .commit()
            }
        }
    }

    fun openBilling() {
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(
            BillingActivity.createIntent(this, PrePurchaseScreen.PREMIUM_SYNC_LOGIN_ACTIVITY),
            1,
        )
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result code re-runs fragment selection, including a cancelled purchase.
        if (requestCode == 1) {
            showSyncFragment()
        }
    }

    companion object {
        @JvmField
        val CLASS_NAME: String = PremiumSyncLoginActivity::class.java.canonicalName
    }
}

package com.dormezo.activities.settings

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import androidx.fragment.app.commit
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.dormezo.caller_id.events.PremiumEvent
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.AppScope
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.MixpanelAnalytics
import com.dormezo.utils.debug_logs.DebugLogRecorder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import me.sync.common.debug.Debug
import unnamed.BillingManager
import unnamed.BillingRepository
import unnamed.BillingService
import unnamed.EntryPointAccess
import unnamed.LockScreenPermissionHandler
import unnamed.PromoNotificationHandler
import unnamed.PromoTriggerObserver
import unnamed.RevenueTracker
import unnamed.bindCategories
import unnamed.bindGroup
import unnamed.categories

/**
 * The developer settings: one category per area (ads, billing, promos, caller ID, ...), each a
 * screen of its own whose preferences the category's bind function wires.
 */
@AndroidEntryPoint
class DebugSettingsFragment : Hilt_DebugSettingsFragment() {

    companion object {
        private val appScope = AppScope.create()

        /**
         * Clears the stored in-app purchases, announces the non-premium state, then runs [onDone].
         */
        @JvmStatic
        @JvmOverloads
        fun onDone(onDone: (() -> Unit)? = null) {
            val context: Context = App.INSTANCE
            appScope.launch {
                EntryPointAccess.getEntryPoint(context).billingRepository().clearPurchases()
                PremiumEvent(false, false).dispatch()
                onDone?.invoke()
            }
        }

        /**
         * The quick debug action of the debug key: turns the verbose debug logging on or off.
         */
        @JvmStatic
        fun performDebugAction() {
            Debug.isDebugMode = !Debug.isDebugMode
        }
    }

    @Inject
    lateinit var purchaseManager: BillingService

    @Inject
    lateinit var purchaseStorage: BillingRepository

    @Inject
    lateinit var billingController: BillingManager

    @Inject
    lateinit var promoTriggerObserver: PromoTriggerObserver

    @Inject
    lateinit var promoNotificationHandler: PromoNotificationHandler

    @Inject
    lateinit var logRecorder: DebugLogRecorder

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var mixpanelAnalytics: MixpanelAnalytics

    @Inject
    lateinit var lockScreenPermissionHandler: LockScreenPermissionHandler

    @Inject
    lateinit var adTrack: RevenueTracker

    val handler = Handler(Looper.getMainLooper())

    /**
     * The whole tree is inflated on the top screen, so every category binds there; a category
     * opened as its own screen binds only its own preferences.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.debug_preferences, rootKey)
        if (rootKey == null) {
            bindCategories()
            categories.forEach { it.bindPreferences(this) }
        } else {
            categories.firstOrNull { getString(it.keyRes) == rootKey }?.bindPreferences?.invoke(this)
        }
        bindGroup(preferenceScreen)
    }

    /**
     * A category opens as a new screen on the back stack of the settings activity.
     */
    override fun onNavigateToScreen(preferenceScreen: PreferenceScreen) {
        val fragment = DebugSettingsFragment().apply {
            arguments = Bundle().apply { putString(ARG_PREFERENCE_ROOT, preferenceScreen.key) }
        }
        parentFragmentManager.commit {
            replace(id, fragment)
            addToBackStack(null)
        }
    }

    fun findPreferenceById(@StringRes keyResId: Int): Preference =
        requireNotNull(findPreference<Preference>(getString(keyResId))) { "Debug preference not found: ${getString(keyResId)}" }

    fun findPreference(@StringRes keyResId: Int): Preference = findPreferenceById(keyResId)

    fun findPreferenceByKeyRes(@StringRes keyResId: Int): Preference = findPreferenceById(keyResId)

    fun findPreferenceByResId(@StringRes keyResId: Int): Preference = findPreferenceById(keyResId)

    fun getPreference(@StringRes keyResId: Int): Preference = findPreferenceById(keyResId)

    fun requirePreference(@StringRes keyResId: Int): Preference = findPreferenceById(keyResId)
}

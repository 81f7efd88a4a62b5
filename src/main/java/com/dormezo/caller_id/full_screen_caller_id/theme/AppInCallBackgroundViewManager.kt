/*
 * Decides whether a downloaded remote caller-ID theme can be shown behind the in-call screen, and
 * loads it into the background view. hasBackground looks up the theme on the IO dispatcher and
 * caches it in a concurrent map keyed by normalized number. onShowBackground only reads that map,
 * so it shows nothing unless hasBackground succeeded first for the same number. onThemesChanged
 * clears the map so that later lookups resolve again. The view is made visible before loading,
 * hidden if loading fails, and made visible again on success.
 */
package com.dormezo.caller_id.full_screen_caller_id.theme

import android.content.Context
import android.view.View
import com.dormezo.caller_id.full_screen_caller_id.DuringCallBackgroundView
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.caller_id.full_screen_caller_id.IDuringCallBackgroundView
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ResourceType
import com.dormezo.utils.analytics.FireBaseAnalytics
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import unnamed.FeatureFlags
import unnamed.PhoneHelper
import unnamed.SettingsStore
import unnamed.Unreachable
import kotlinx.coroutines.withContext

@Singleton
internal class AppInCallBackgroundViewManager

@Inject
constructor(
    private val context: Context,
) : IAppInCallBackgroundViewManager {

    private val themeResourcesManager: FullScreenCallerIdResourcesManager = FullScreenCallerIdResourcesManager
    private val phoneNumberHelper = PhoneHelper
    private val analytics: FireBaseAnalytics = FireBaseAnalytics
    // Holds only remote themes that are downloaded, because getTheme caches nothing else. It is
    // concurrent because getTheme writes to it inside withContext(Dispatchers.IO).
    private val themesForPhone = ConcurrentHashMap<String, Theme>()

    // The phone number is not used; each call returns a new DuringCallBackgroundView.
    override fun getBackgroundView(context: Context, phoneNumber: String?): View =
            DuringCallBackgroundView(context)

    override suspend fun hasBackground(phoneNumber: String?, isOutgoingCall: Boolean): Boolean =
            getTheme(phoneNumber, isOutgoingCall) != null

    override fun onShowBackground(view: View?, phoneNumber: String?) {
        // A view that can load theme content and a non-null number are both required; otherwise
        // the view is left untouched.
        if (view !is IDuringCallBackgroundView || phoneNumber == null) return
        val normalizedNumber = PhoneHelper.normalizePhone(phoneNumber) ?: return
        // Only a cache hit shows anything. A number never resolved by hasBackground, or cleared by
        // onThemesChanged, returns here.
        val theme = themesForPhone[normalizedNumber] ?: return

        // The view is shown and the listener is attached before showContent calls loadContent, so
        // callbacks fired by the load find the listener already set.
        configureView(view)
        setupLoadingListener(view)
        showContent(view, theme)
    }

    override fun onThemesChanged() {
        themesForPhone.clear()
    }

    // Returns the cached or newly resolved downloaded remote theme for the number, caching it on success.
    private suspend fun getTheme(rawPhoneNumber: String?, isOutgoingCall: Boolean): Theme? =
        if (rawPhoneNumber == null || !canShowThemes(isOutgoingCall)) null
        else withContext(Dispatchers.IO) {
                val normalizedNumber = phoneNumberHelper.normalizePhone(rawPhoneNumber) ?: return@withContext null
                // A cached entry skips the resources manager. Otherwise a DefaultTheme, or a theme
                // not yet downloaded, yields null and is not cached, so the next call asks the
                // manager again.
                themesForPhone[normalizedNumber] ?: themeResourcesManager.getThemeForPhones(listOf(normalizedNumber))
                    .takeUnless { theme ->
                        theme is DefaultTheme || !themeResourcesManager.isThemeDownloaded(theme)
                    }
                    ?.also { themesForPhone[normalizedNumber] = it }
            }

    private fun setupLoadingListener(targetView: IDuringCallBackgroundView) {
        targetView.loadingListener = object : IDuringCallBackgroundView.LoadingListener {

            override fun onStartedLoading() {}

            override fun onSuccess(resourceType: ResourceType) {
                configureView(targetView as View)
            }

            // A failed load sets the view to GONE; onSuccess re-applies VISIBLE and full alpha.
            override fun onError() {
                (targetView as View).visibility = View.GONE
            }
        }
    }

    private fun configureView(view: View) {
        view.visibility = View.VISIBLE
        view.alpha = 1.0f
    }

    private fun showContent(view: IDuringCallBackgroundView, theme: Theme) {
        when (theme) {
            is DefaultTheme -> return
            is RemoteTheme -> {
                view.loadContent(theme.buildResourceMap())
                analytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.SHOWING_CALLER_ID_THEME_DURING_CALL)
            }
            else -> Unreachable.fail()
        }
    }

    // Only the full resource is used. For example, a null full.deviceFilePath gives an empty map
    // to loadContent.
    private fun RemoteTheme.buildResourceMap(): Map<ResourceType, String> = full.deviceFilePath?.let {
        mapOf(full.type to it)
    } ?: emptyMap()

    // Outgoing calls need both the outgoing setting and the billing flag. Incoming calls need only
    // the incoming setting.
    private fun canShowThemes(isOutgoingCall: Boolean): Boolean {
        return if (isOutgoingCall) {
            SettingsStore.isCallThemesOutgoingEnabled() && FeatureFlags.BillingEntitlements.isEnabled()
        } else {
            SettingsStore.isCallThemesIncomingEnabled()
        }
    }
}

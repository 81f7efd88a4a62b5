/*
 * Attaches click handlers to three debug preferences of the settings fragment. The first resets
 * the lock-screen prompt counters, seeds ad counters and revenue events, and then opens the mobile
 * ads inspector. The second opens the AppLovin mediation debugger. The third fetches ad taxonomy
 * attributes in the background and shows them in a dialog. Each handler returns true to report the
 * click as handled.
 */
package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.applovin.sdk.AppLovinSdk
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.common.AdInspectorError
import com.google.android.material.snackbar.Snackbar
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.syncmeapp.R
import com.dormezo.web_services.third_party.deep_ai.DCTaxonomyRequest
import com.dormezo.web_services.third_party.retrofit.ThirdPartyRetrofitFacade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun DebugSettingsFragment.bindDebugPreferences() {
    requirePreference(R.string.pref_debug__open_ad_inspector)
        .onPreferenceClickListener =
        Preference.OnPreferenceClickListener {
            lockScreenPermissionHandler.reset()

            // set ads showing count as 49
            context?.apply {
                // Nothing is written to the "ads" preferences file when context is null.
                getSharedPreferences("ads", Context.MODE_PRIVATE)?.edit()?.let { e ->
                    e.putInt("ad_impressions_count", 49)
                    Logger.i(LogCategory.DEBUG, { "Set ads showing counts as 49" })
                    e.apply()
                }
            }

            // 1..<50 excludes 50, so trackRevenue runs 49 times, matching the stored count of 49,
            // for a total of 0.049 usd.
            for (c in 1..<50) {
                adTrack.trackRevenue(0.001F, "usd")
            }

            // If the callback passes null, the snackbar text reads "error:null".
            MobileAds.openAdInspector { error: AdInspectorError? ->
                val text = "error:$error"

                Snackbar.make(view!!, text, Snackbar.LENGTH_LONG).setTextMaxLines(10).show()
            }
            true
        }

    requirePreference(R.string.pref_debug__open_applovin_ad_inspector)
        .onPreferenceClickListener =
        Preference.OnPreferenceClickListener {
            AppLovinSdk.getInstance(activity).showMediationDebugger()
            true
        }

    requirePreference(R.string.pref_debug__ads_taxonomy)
        .onPreferenceClickListener =
        Preference.OnPreferenceClickListener {
            // execute() blocks, so the request runs on IO and the code switches to Main only to
            // show the dialog.
            lifecycleScope.launch(Dispatchers.IO) {
                val result = runCatching {
                    ThirdPartyRetrofitFacade.deepAIService.getTaxonomyEnrichment(
                        DCTaxonomyRequest(
                            PrefsStore.normalizedPhoneNumber,
                            PrefsStore.userEmail
                        )
                    ).execute()
                        .body()?.attrs
                }.onSuccess {
                    // The stored taxonomy is replaced only on success with non-null attrs, so a
                    // failure or a null body keeps the old value.
                    if (it != null) PrefsStore.adsTaxonomy = it
                }

                withContext(Dispatchers.Main) {
                    // The message falls back in order from the failure's message to the attrs
                    // joined by ", " to "null", so a failure with a null message also shows
                    // "null".
                    AlertDialog.Builder(requireContext())
                        .setTitle("Ads Taxonomy")
                        .setMessage(result.exceptionOrNull()?.message ?: result.getOrNull()?.joinToString(", ") ?: "null")
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }
            }
            true
        }
}

/** Starts the lock-screen permission prompts over: no prompt shown yet, no session counted. */
private fun LockScreenPermissionHandler.reset() {
    setSessionNumber(0)
    setTimesRequested(0)
}

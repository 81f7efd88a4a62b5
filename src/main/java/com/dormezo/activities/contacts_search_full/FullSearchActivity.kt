/*
 * Screen for searching contacts, built only after the contacts permission group is granted. It
 * starts with a search fragment. Each search request the view model emits replaces that fragment
 * with a show-mode fragment for the request's source and query. Server events show an
 * invalid-number toast instead. The first back press may be used to show a rate prompt, after
 * which back behaves normally. getQueryFromIntent reads a query from an https link or from
 * selected text, and the companion enables this activity's component.
 */
package com.dormezo.activities.contacts_search_full

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import com.dormezo.utils.toast
import dagger.hilt.android.AndroidEntryPoint
import java.util.EnumSet
import unnamed.ActivityUtils
import unnamed.ContactSource
import unnamed.Event
import unnamed.FullSearchShowModeFragment
import unnamed.FullSearchViewModel
import unnamed.Holder
import unnamed.PermissionGroup
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.RateUsManager
import unnamed.SearchFragment
import unnamed.SearchRequest
import unnamed.setEdgeToEdge

@AndroidEntryPoint
class FullSearchActivity : Hilt_FullSearchActivity(R.layout.activity_full_search) {
    /**
     * Opens a fragment only when consume returns a non-null request.
     */
    private fun showResult(e: Event<SearchRequest>) {
        e.consume()?.let { searchRequest ->
            openShowModeFragment(searchRequest.type, searchRequest.query)
        }
    }

    /**
     * The held value is unused; any consumed event shows the same toast.
     */
    private fun showInvalidNumberError(e: Event<Holder>) {
        e.consume()?.let {
            toast(getString(R.string.this_number_is_invalid))
        }
    }

    /**
     * For a link, both scheme and host must match; its number parameter is reformatted in
     * international form. Selected text is returned as given. A blank value or any other action
     * yields null.
     */
    internal fun getQueryFromIntent() = when {
        intent.action == Intent.ACTION_VIEW && (intent.data?.scheme == "https") && (intent.data?.host == "search.example") ->
            intent
                ?.data
                ?.getQueryParameter("number")
                ?.takeIf { it.isNotBlank() }
                ?.let { number -> PhoneHelper.formatNumber(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) }

        intent.action == Intent.ACTION_PROCESS_TEXT ->
            intent?.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)?.toString()?.takeIf { it.isNotBlank() }

        else -> null
    }

    private val viewModel: FullSearchViewModel by viewModels()

    /**
     * Added to the back stack, so back returns to the search fragment.
     */
    private fun openShowModeFragment(type: ContactSource, query: String) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, FullSearchShowModeFragment.newInstance(type, query))
            .addToBackStack(null)
            .commit()
    }

    /**
     * Example: a counter of 2 with the flag unset shows the dialog if RateUsManager agrees, while
     * a counter of 1 returns false. Setting the flag and resetting the counter first keeps the
     * prompt from showing twice.
     */
    private fun tryShowPrompt(): Boolean {
        if (
            PrefsStore.rateUsSuccessSearchCounter >= 2
            && !PrefsStore.shownOnSuccessSearch
            && RateUsManager.shouldShowDialog()

        ) {

            PrefsStore.shownOnSuccessSearch = true

            PrefsStore.rateUsSuccessSearchCounter = 0

            RateUsManager.showRateDialog(this, fromSettings = false)

            return true
        }

        return false
    }

    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (tryShowPrompt()) {
                    // The rate prompt consumed this press; later presses go straight back.
                    isEnabled = false
                    return
                }
                // Not consumed: disable this callback and let the default behavior happen.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    override fun getRequiredPermissionsGroups(): EnumSet<PermissionGroup> = EnumSet.of(PermissionGroup.CONTACTS)

    /**
     * Not added to the back stack, so this stays the base of the container.
     */
    private fun showFullSearchFragment() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, SearchFragment())
            .commit()
    }

    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setEdgeToEdge()
        registerBackCallback()

        // After recreation the fragment manager restores the existing fragments itself, so
        // replacing here would throw away that state.
        if (savedInstanceState == null) {
            showFullSearchFragment()
        }

        // Observed with this activity as the lifecycle owner, so events arrive only while it is
        // active.
        viewModel.actionEvents.observe(this, ::showResult)
        viewModel.serverEvents.observe(this, ::showInvalidNumberError)
    }

    companion object {
        /**
         * Called once registration completes: makes sure the search entry points (the search link
         * and the text-selection action) are enabled.
         */
        fun onUserRegistered(context: Context) {
            ActivityUtils.setComponentEnabled(context, FullSearchActivity::class.java, true)
        }
    }
}

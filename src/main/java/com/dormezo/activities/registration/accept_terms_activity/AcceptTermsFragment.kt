/*
 * Shows a consent sentence with two tappable spans, one for the privacy policy and one for the
 * terms of use. Each span logs a click and opens its page in a browser through openUrl. The host
 * activity must implement OnTermsAcceptedListener, and onAttach throws if it does not. The accept
 * button stores the consent flags and enables the during-call setting before it reports true to
 * the host. The screen-view events are logged only on the first view creation, not when state is
 * restored.
 */
package com.dormezo.activities.registration.accept_terms_activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import javax.inject.Inject
import unnamed.AcceptTermsBinding
import unnamed.PrefsStore
import unnamed.SettingsStore
import unnamed.fragmentViewBinding

class AcceptTermsFragment : Hilt_AcceptTermsFragment(R.layout.fragment_accept_terms) {

    @Inject
    lateinit var analytics: Analytics

    @JvmField
    var listener: OnTermsAcceptedListener? = null
    val binding by fragmentViewBinding(AcceptTermsBinding::bind)

    /**
     * Covers start inclusive to end exclusive with flag 0. The colour is resolved through the
     * deprecated getColor(int) each time the span is drawn. The underline comes from the caller,
     * not from the ClickableSpan default.
     */
    fun SpannableStringBuilder.setClickableSpan(
        context: Context,
        start: Int,
        end: Int,
        idColor: Int,
        isUnderlineText: Boolean,
        onSpanClick: (textView: View) -> Unit,
    ) {
        setSpan(
            object : ClickableSpan() {
                override fun onClick(textView: View) {
                    onSpanClick(textView)
                }

                @Suppress("DEPRECATION")
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = isUnderlineText
                    ds.color = context.resources.getColor(idColor)
                }
            }, start, end, 0
        )
    }

    fun setupTermsText() {
        val prefix = "${getString(R.string.by_clicking_below_you_agree_to_our)} "
        val privacyPolicy = getString(R.string.privacy_policy)
        val andConjunction = " ${getString(R.string.and)} "
        val termsOfUse = getString(R.string.term_of_use)
        // Span offsets come from the lengths of the joined pieces. For example, with a 10-char
        // prefix, a 14-char policy label and " and " (5 chars), the policy span is 10..24 and the
        // terms span runs from 29 to the end.
        val termsText = SpannableStringBuilder(prefix + privacyPolicy + andConjunction + termsOfUse)

        termsText.setClickableSpan(
            requireContext(),
            prefix.length,
            (prefix + privacyPolicy).length,
            R.color.colorPrimary,
            true
        ) {
            analytics.track(EventToProvider.privacy_click, mapOf("action" to "click_pp"))
            openPrivacyPolicy()
        }
        termsText.setClickableSpan(
            requireContext(),
            (prefix + privacyPolicy + andConjunction).length,
            termsText.length,
            R.color.colorPrimary,
            true
        ) {
            analytics.track(EventToProvider.privacy_click, mapOf("action" to "click_tos"))
            openTermsOfUse()
        }
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpans.
        binding.txtTerms.movementMethod = LinkMovementMethod.getInstance()
        binding.txtTerms.text = termsText
    }

    fun openPrivacyPolicy() {
        openUrl("https://vendor.example/privacy/")
    }

    fun openTermsOfUse() {
        openUrl("https://vendor.example/terms/")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // error() throws IllegalStateException, so a host that lacks the interface fails at attach
        // instead of ignoring acceptance silently.
        if (context is OnTermsAcceptedListener)
            listener = context
        else
            error("Host activity must implement OnTermsAcceptedListener")
    }

    override fun onDetach() {
        // Dropping the reference keeps the fragment from holding a detached activity; the click
        // handler's listener?. then does nothing.
        listener = null
        super.onDetach()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            FireBaseAnalytics.trackPermissionsEvent(FireBaseAnalytics.PermissionEvent.ACCEPT_CONTACTS_UPLOAD_TERMS_ACTIVITY__SHOWN)
            analytics.track(
                EventToProvider.privacy_screen_view,
                mapOf("sub_screen_name" to "privacy_page")
            )
        }
        setupTermsText()

        binding.btnTermsAccept.setOnClickListener {
            analytics.track(EventToProvider.privacy_click, mapOf("action" to "click_agree"))
            FireBaseAnalytics.trackPermissionsEvent(FireBaseAnalytics.PermissionEvent.ACCEPT_CONTACTS_UPLOAD_TERMS_ACTIVITY__ACCEPTED_TERMS)
            // All preferences are written before the host is notified, so the host sees consent
            // already stored.
            PrefsStore.isAllowedToUploadContacts = true
            PrefsStore.isMadeSelectionOnUploadContactsDialog = true
            SettingsStore.setDuringCallExperienceEnabled(true)
            listener?.onTermsAccepted(true)
        }
    }

    fun openUrl(url: String) {
        val context = requireContext()
        // runCatching turns any exception thrown by resolveActivity or startActivity into the
        // "Unable to open link." toast. A null resolve result shows the other toast instead.
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
            .runCatching {
                if (resolveActivity(context.packageManager) != null) {
                    startActivity(this)
                } else {
                    Toast.makeText(context, "No app found to open link.", Toast.LENGTH_SHORT).show()
                }
            }.onFailure {
                Toast.makeText(context, "Unable to open link.", Toast.LENGTH_SHORT).show()
            }

    }

    interface OnTermsAcceptedListener {
        /**
         * Called only with true in this fragment.
         */
        fun onTermsAccepted(isAccepted: Boolean)
    }

    companion object {
        val TAG: String = AcceptTermsFragment::class.java.canonicalName
    }
}

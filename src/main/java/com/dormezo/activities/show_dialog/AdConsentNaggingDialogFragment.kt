/*
 * Runs the ad privacy options form for a ShowDialogActivity and, when the user leaves it without
 * consent, shows a nagging dialog that offers to open the form again. showAdConsentDialog wraps
 * one form attempt in a Runnable that can repost itself, so a load failure with error code 3 is
 * retried every 500 ms until 3000 ms have passed since the first call. After a successful form it
 * reports the result to analytics together with the trigger, then either finishes the activity or
 * shows this fragment. The trigger travels in the fragment arguments under "EXTRA_TRIGGER", so a
 * try-again from the nagging dialog reports with the same trigger. The tryAgainRequested flag
 * decides whether dismissing the nagging dialog also finishes the host activity.
 */
package com.dormezo.activities.show_dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.dormezo.ads.ad_consent.AdConsentManager
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.utils.getOrCreateArguments
import com.dormezo.syncmecore.utils.isActivityUnavailable
import com.dormezo.syncmecore.utils.isFragmentUnavailable
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.FireBaseAnalytics.PreAdConsentDialog
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import unnamed.ConsentChecker
import unnamed.CrashlyticsHelper
import unnamed.nowMillis
import unnamed.setOrientationSafely

class AdConsentNaggingDialogFragment : DialogFragment() {

    /**
     * Set only by the try-again button. While it is false, any dismissal (cancel, back or outside
     * tap) finishes the host activity in onDismiss.
     */
    private var tryAgainRequested = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = getOrCreateArguments()
        // The two branches pick the typed or the untyped getSerializable by SDK level, and
        // runCatching turns any read failure into null. A null trigger is passed on as is, and
        // showAdConsentDialog then records an error instead of sending analytics.
        val trigger =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) runCatching {
                arguments.getSerializable(
                    "EXTRA_TRIGGER",
                    PreAdConsentDialog::class.java
                )
            }.getOrNull() as? PreAdConsentDialog
            else runCatching {
                arguments.getSerializable(
                    "EXTRA_TRIGGER"
                ) as? PreAdConsentDialog
            }.getOrNull()

        return MaterialAlertDialogBuilder(requireActivity())
            .setTitle(R.string.dialog__ad_privacy_nagging__title)
            .setMessage(R.string.dialog__ad_privacy_nagging__desc)
            .setPositiveButton(R.string.try_again) { di, _ ->
                if (isFragmentUnavailable()) return@setPositiveButton

                CrashlyticsHelper.log("AdConsentNaggingDialogFragment user decided to try-again to show ad-consent dialog")
                // Set before the dialog closes after this click, so onDismiss sees true and keeps
                // the activity alive for the form that opens next.
                tryAgainRequested = true
                (this@AdConsentNaggingDialogFragment.requireActivity() as ShowDialogActivity).showAdConsentDialog(
                    trigger
                )
            }
            .setNegativeButton(R.string.dialog_option_cancel, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (!tryAgainRequested) {
            activity?.finish()
        }
    }

    companion object {
        /**
         * The class name doubles as the fragment manager tag under which the nagging dialog is
         * shown.
         */
        private val className = AdConsentNaggingDialogFragment::class.java.canonicalName!!
        val fragmentTag: String
            get() = className

        fun ShowDialogActivity.showAdConsentDialog(preAdConsentDialog: PreAdConsentDialog?) {
            CrashlyticsHelper.log("AdConsentNaggingDialogFragment showAdConsentDialog preAdConsentDialog:$preAdConsentDialog")
            // Captured before the form opens and restored only after the form closes without
            // error.
            val originalOrientation = requestedOrientation
            val startTS = this@Companion.nowMillis()
            val maxOperationSpan = 3000L
            // Example: if error code 3 comes back 2900 ms after startTS, a retry runs about 500 ms
            // later. If that retry also fails at about 3400 ms, the span check fails, so the toast
            // is shown and the activity finishes.
            val retryDelay = 500L

            // Given a WeakReference so the consent query does not keep the activity alive.
            AdConsentManager.queryAdConsentStateIfNeeded(WeakReference(this))

            // The AtomicReference lets the Runnable reach itself to repost on retry. It is filled
            // before the first run, so self.get() is non-null inside it.
            val self = AtomicReference<Runnable?>(null)
            self.set(Runnable {
                fun onShowPrivacyOptionsFormResult(formError: FormError?) {

                    CrashlyticsHelper.log(
                        "AdConsentNaggingDialogFragment showPrivacyOptionsForm " +
                                "formError:${formError?.errorCode}-${formError?.message} " +
                                "preAdConsentDialog:$preAdConsentDialog"
                    )

                    // Once the activity is gone, no dialog, toast or finish is attempted.
                    if (isActivityUnavailable(this)) return
                    if (formError == null) {
                        setOrientationSafely(originalOrientation)

                        val gotAdConsent = AdConsentManager.isProbablyPersonalizedAd(this)

                        if (preAdConsentDialog != null) {
                            //report analytics
                            FireBaseAnalytics.trackAdConsentDialogResult(
                                preAdConsentDialog,
                                gotAdConsent
                            )
                        } else {
                            CrashlyticsHelper.recordError("ad-consent dialog dismissed but we did not report about it on Analytics for some reason as there was no trigger set");
                        }

                        // The nagging dialog appears only when neither personalized-ad consent nor
                        // any other consent was found. Otherwise the activity finishes.
                        if (!gotAdConsent && !ConsentChecker.hasAnyConsent(
                                this
                            )
                        ) {
                            //show nagging dialog
                            val dialogFragment = AdConsentNaggingDialogFragment()
                            // Carries the trigger forward, so a later try-again still reports
                            // analytics with it.
                            preAdConsentDialog?.let { dialogFragment.getOrCreateArguments().putSerializable("EXTRA_TRIGGER", it) }
                            dialogFragment.show(
                                supportFragmentManager,
                                fragmentTag
                            )
                        } else finish()
                    } else {
                        //on error code 3, try again until maxOperationSpan has passed
                        if (formError.errorCode == 3 && this@Companion.nowMillis() - startTS < maxOperationSpan) {
                            CrashlyticsHelper.log("AdConsentNaggingDialogFragment showAdConsentDialog failed to load, but trying again in $retryDelay ms")

                            // Reposts the same Runnable, which calls showPrivacyOptionsForm again
                            // from the top.
                            handler.postDelayed(self.get()!!, retryDelay)
                        } else {
                            CrashlyticsHelper.log("AdConsentNaggingDialogFragment showPrivacyOptionsForm callback finishing activity as failed to show ad consent dialog")

                            Toast.makeText(this, R.string.error_showing_ad_privacy_form, Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }
                }

                if (isActivityUnavailable(this)) {
                    CrashlyticsHelper.log("AdConsentNaggingDialogFragment showAdConsentDialog")
                    return@Runnable
                }

                // Only exceptions thrown synchronously are caught here. Load errors arrive through
                // the callback instead.
                try {
                    UserMessagingPlatform.showPrivacyOptionsForm(
                        this
                    ) { formError ->
                        onShowPrivacyOptionsFormResult(formError)
                    }
                } catch (e: Exception) {
                    CrashlyticsHelper.recordError("failed to show ad-consent dialog despite being checked that it should be fine")
                    Toast.makeText(this, R.string.error_showing_ad_privacy_form, Toast.LENGTH_SHORT).show()
                    finish()
                }
            })
            // The first attempt runs at once on the calling thread. Only retries go through the
            // handler.
            self.get()!!.run()
        }
    }
}

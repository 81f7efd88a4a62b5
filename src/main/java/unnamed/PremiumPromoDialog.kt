/*
 * Shows a bottom-sheet promotion for the premium tier to non-premium users on some after-call
 * visits and tracks it in analytics. The companion's maybeShowPromo counts each visit in
 * PrefsStore and, on chosen counts, shows the dialog in the fragment's child manager through
 * showPromoDialog. Once shown, the dialog tracks the showing and forwards a CTA click to the
 * activity or parent fragment that implements PremiumClickListener. It tracks a dismissal only
 * when the CTA was not used, and the ctaClicked flag is kept across state saving so that check
 * still holds after recreation.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import javax.inject.Inject

class PremiumPromoDialog : BaseBottomSheetDialogFragment() {
    fun interface PremiumClickListener {
        fun onPremiumClicked()
    }

    @Inject
    lateinit var analytics: Analytics

    companion object {
        private const val key_cta_clicked = "key_cta_clicked"

        /**
         * Visit counts on which the promo may appear; the counter only grows, so no visit after
         * the sixth matches.
         */
        private val promoDisplaySteps = setOf(1, 3, 6)
        private const val MAX_PROMO_DISPLAY = 3

        fun maybeShowPromo(fragment: Fragment) {
            if (FeatureFlags.BillingEntitlementsInstance.isPremiumUser()) {
                return
            }
            // The counter rises on every call for a non-premium user, shown or not; e.g. the
            // second call stores 2, which is not a step, so nothing is shown.
            val interstitialShownCount = PrefsStore.afterCallInterstitialShownCount + 1
            PrefsStore.afterCallInterstitialShownCount = interstitialShownCount
            if (promoDisplaySteps.contains(interstitialShownCount)) {
                val promoShownCount = PrefsStore.afterCallPremiumPromoShownCount
                if (promoShownCount < MAX_PROMO_DISPLAY &&
                    fragment.isAdded
                ) {
                    // The count is raised before the dialog shows, so onPromoDialogShown reports
                    // the new value, e.g. 1 on the first showing.
                    PrefsStore.afterCallPremiumPromoShownCount = promoShownCount + 1
                    showPromoDialog(fragment.childFragmentManager)
                }
            }
        }

        fun showPromoDialog(fm: FragmentManager): PremiumPromoDialog {
            val dialog = PremiumPromoDialog()
            dialog.isCancelable = true
            dialog.addToManager(fm, "premium_dialog")
            return dialog
        }
    }

    private var binding: PremiumPromoBinding? = null

    override fun getTheme(): Int = R.style.BottomSheetWithRoundCornerDialog
    private var ctaClicked = false

    /**
     * Throws if used while binding is null, that is, outside the span from onCreateView to
     * onDestroyView.
     */
    private fun requireBinding() = binding!!

    /**
     * The activity is asked first, then the parent fragment; if neither implements the listener,
     * the click is only tracked and the dialog dismissed.
     */
    private fun findPremiumClickListener() = activity as? PremiumClickListener
        ?: parentFragment as? PremiumClickListener

    private fun onPromoButtonClicked(view: View) {
        // Set before dismissing so that onDismiss skips the dismissal event on this path.
        ctaClicked = true
        analytics.track(EventToProvider.ad_free_promo_purchased_flow_opened)
        findPremiumClickListener()?.onPremiumClicked()
        dismissAllowingStateLoss()
    }

    private fun onPromoDialogShown(dialog: DialogInterface) {
        val timesShown = PrefsStore.afterCallPremiumPromoShownCount
        analytics.track(
            EventToProvider.ad_free_promo_dialog_shown,
            mapOf("times_shown" to timesShown)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ctaClicked = savedInstanceState?.getBoolean(key_cta_clicked) ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(::onPromoDialogShown)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PremiumPromoBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!ctaClicked) {
            analytics.track(EventToProvider.ad_free_promo_dialog_dismissed)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored in onCreate so a recreated dialog still knows the CTA was used.
        outState.putBoolean(key_cta_clicked, ctaClicked)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ThreadUtils.setClickListener(requireBinding().premiumButton, ::onPromoButtonClicked)
    }
}

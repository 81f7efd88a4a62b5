/*
 * Bottom sheet that shows one promo card, chosen by a PromoScreenType stored by name in its
 * arguments. It reports shown, clicked and dismissed events to PromoAnalytics. The companion finds
 * the sheet through a fixed fragment tag, and dismissAndShow closes any sheet it finds before
 * adding a new one. When the view is created, the type name is read back and mapped to a
 * PromoCard. The card's resources fill the layout, and the primary button runs the card's action
 * before closing the sheet.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dormezo.syncmeapp.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.PromoCard.CallThemesPromo
import unnamed.PromoCard.ContactPhotoPromo
import unnamed.PromoCard.FullCallerIdPromo
import unnamed.PromoCard.SpamProtectionPromo
import unnamed.PromoCard.TelegramAfterCallPromo
import unnamed.PromoCard.TelegramIncomingPromo
import unnamed.PromoCard.TelegramSyncPromo
import unnamed.PromoCard.WhatsAppAfterCallPromo
import unnamed.PromoCard.WhatsAppIncomingPromo
import javax.inject.Inject
import javax.inject.Named

@AndroidEntryPoint
internal class PromoBottomSheetDialog : BaseBottomSheetDialogFragment() {
    @Inject
    @Named("dialerFragment")
    lateinit var promoNavigator: RoleRequester

    @Inject
    lateinit var analytics: PromoAnalytics

    companion object {
        private const val TAG = "tag_dialer_promo"
        private const val EXTRA_KEY_VIEW_TYPE = "extra_key_view_type"
        /**
         * This fallback is used when the arguments lack the type key. It must match a
         * PromoScreenType constant name, or valueOf throws in onViewCreated and onDismiss.
         */
        private const val DEFAULT_VIEW_TYPE = "WHATSAPP_INCOMING"

        fun dismiss(activity: FragmentActivity) {
            findPromoDialog(activity.supportFragmentManager)?.dismissAllowingStateLoss()
        }

        fun findPromoDialog(fm: FragmentManager): PromoBottomSheetDialog? {
            return fm.findFragmentByTag(TAG) as? PromoBottomSheetDialog
        }

        fun show(
            fm: FragmentManager,
            type: PromoScreenType,
            cancelable: Boolean?,
        ): PromoBottomSheetDialog {
            return PromoBottomSheetDialog()
                .apply {
                    // The type is stored as its enum name in the arguments bundle, so it is kept
                    // when the fragment is recreated and can be read back with valueOf.
                    arguments = Bundle().apply {
                        putString(EXTRA_KEY_VIEW_TYPE, type.name)
                    }
                    // A null argument leaves the fragment's default cancelable setting as it is.
                    if (cancelable != null) {
                        isCancelable = cancelable
                    }

                    // The sheet is registered under TAG, which is how findPromoDialog and dismiss
                    // locate it later.
                    addToManager(fm, TAG)
                }
        }

        fun dismissAndShow(
            activity: FragmentActivity,
            type: PromoScreenType,
            cancelable: Boolean? = null,
        ) {
            // Any sheet already found under TAG is closed before the new one is added.
            dismiss(activity)
            show(activity.supportFragmentManager, type, cancelable)
        }
    }

    override fun getTheme(): Int = R.style.BottomSheetWithRoundCornerDialog

    private fun onMaybeLaterClick(v: View) {
        analytics.trackPromoDismissed()
        dismissAllowingStateLoss()
    }

    private fun onEnableNowClick(
        screenType: PromoScreenType,
        promo: PromoCard,
        v: View,
    ) {
        // The type-specific CTA event and the generic accepted event are both sent before the
        // card's action runs.
        analytics.trackVoipPromo(screenType, PromoAnalytics.PromoAction.CTA_CLICKED)
        analytics.trackPromoAccepted()
        // The action runs in the lifecycle scope, so it may suspend, and the sheet closes only
        // after it returns. If the activity is null, the action is skipped but the sheet still
        // closes.
        lifecycleScope.launch {
            activity?.let { promo.mainAction(it) }
            dismissAllowingStateLoss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel also leads to onDismiss, so one cancel records both this generic dismissal and
        // the typed DISMISSED event.
        analytics.trackPromoDismissed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            /* resource = */ R.layout.fragment_bottom_sheet_promo_dialog,
            /* root = */ container,
            /* attachToRoot = */ false,
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This runs for every way the sheet closes, including after Enable now. A CTA_CLICKED
        // event is therefore followed by DISMISSED as well.
        arguments?.getString(EXTRA_KEY_VIEW_TYPE, DEFAULT_VIEW_TYPE)?.let { type ->
            analytics.trackVoipPromo(
                screenType = PromoScreenType.valueOf(type),
                action = PromoAnalytics.PromoAction.DISMISSED,
            )
        }

        super.onDismiss(dialog)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val btnMaybeLater = view.findViewById<TextView>(R.id.btnMaybeLater)
        val btnEnableNow = view.findViewById<Button>(R.id.btnEnableNow)

        val ivIcon = view.findViewById<ImageView>(R.id.ivPromoImage)
        val tvTitle = view.findViewById<TextView>(R.id.titleText)
        val tvDescription = view.findViewById<TextView>(R.id.descriptionText)

        btnMaybeLater.setOnClick(::onMaybeLaterClick)

        // Without a dialog or its sheet view, the method returns early. No card content is bound,
        // and only the Maybe later handler is set.
        val dialog = dialog ?: return
        // should be not null
        val bottomSheet =
            dialog.findViewById<View?>(com.dormezo.syncmeapp.R.id.design_bottom_sheet) ?: return

        // The sheet opens fully expanded and skips the collapsed state, so one downward drag hides
        // it.
        with(BottomSheetBehavior.from(bottomSheet)) {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }

        arguments?.getString(EXTRA_KEY_VIEW_TYPE, DEFAULT_VIEW_TYPE)?.let { type ->
            val screenType = PromoScreenType.valueOf(type)
            analytics.trackVoipPromo(
                screenType = screenType,
                action = PromoAnalytics.PromoAction.SHOWN,
            )
            // For example, CALL_THEMES_CUSTOMIZATION picks CallThemesPromo and also stretches the
            // image with FIT_XY. A type without a card calls Unreachable.fail and returns with
            // nothing bound.
            val promo = when (screenType) {
                PromoScreenType.TELEGRAM_INCOMING -> TelegramIncomingPromo
                PromoScreenType.TELEGRAM_AFTER_CALL -> TelegramAfterCallPromo
                PromoScreenType.WHATSAPP_INCOMING -> WhatsAppIncomingPromo
                PromoScreenType.WHATSAPP_AFTER_CALL -> WhatsAppAfterCallPromo
                PromoScreenType.TELEGRAM_SYNC -> TelegramSyncPromo
                PromoScreenType.FULL_CALLER_ID_COVERAGE -> FullCallerIdPromo
                PromoScreenType.FULL_SPAM_PROTECTION -> SpamProtectionPromo
                PromoScreenType.CALL_THEMES_CUSTOMIZATION -> {
                    ivIcon.setScaleType(ImageView.ScaleType.FIT_XY)
                    CallThemesPromo
                }

                PromoScreenType.CONTACT_PHOTOS -> ContactPhotoPromo
                else -> {
                    Unreachable.fail()
                    return
                }
            }

            ivIcon.setImageResource(promo.imageRes)

            tvTitle.setText(promo.titleRes)
            tvDescription.setText(promo.descriptionRes)
            btnEnableNow.setText(promo.mainActionTextRes)

            // The handler captures this screenType and promo, so the click reports the same type
            // that was shown.
            btnEnableNow.setOnClick { onEnableNowClick(screenType, promo, it) }
        }
    }
}

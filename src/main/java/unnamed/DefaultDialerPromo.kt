/*
 * Shows a bottom-sheet promo that asks the user to grant a default-app role through the injected
 * RoleRequester. Companion helpers find the sheet by a fixed tag, remove any existing one and add
 * a new one, storing the after-call flag and the promo source name in its arguments. When the view
 * is created, "maybe later" is wired to analytics and dismissal. "Enable now" is wired only after
 * the sheet view is found and expanded. It records analytics, awaits the role request in a
 * coroutine, sets a preference for the call-themes source if the request succeeds, and then
 * dismisses the sheet.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.launch

@AndroidEntryPoint
class DefaultDialerPromo : BaseBottomSheetDialogFragment() {

    /**
     * The named qualifier selects the "dialerFragment" RoleRequester binding, whose result decides
     * whether the call-themes preference is set.
     */
    @Inject
    @Named("dialerFragment")
    lateinit var dialerRoleDelegate: RoleRequester

    @Inject
    lateinit var analytics: PromoAnalytics

    companion object {
        /**
         * Shared by show, findPromoDialog and isShowing, so lookups only find sheets added under
         * this tag.
         */
        private const val TAG = "tag_dialer_promo"
        private const val ARG_OPENED_FROM_AFTER_CALL = "arg_opened_from_after_call"
        private const val ARG_PROMO_SOURCE = "arg_promo_source"
        /**
         * Compared with the stored PromoSource name, so it matches only a constant with exactly
         * this name.
         */
        private const val PROMO_SOURCE_CALL_THEMES = "CALL_THEMES_CUSTOMIZATION"

        /**
         * Does nothing when no tagged sheet exists; allowing state loss lets it run after the
         * activity has saved its state.
         */
        fun dismissIfShowing(activity: FragmentActivity) {
            val dialog: BottomSheetDialogFragment? = findPromoDialog(activity.supportFragmentManager)
            dialog?.dismissAllowingStateLoss()
        }

        fun findPromoDialog(fm: FragmentManager): DefaultDialerPromo? {
            return fm.findFragmentByTag(TAG) as? DefaultDialerPromo
        }

        /**
         * True whenever a fragment with the tag is in the manager, whether or not its dialog is
         * visible.
         */
        fun isShowing(activity: FragmentActivity): Boolean {
            return findPromoDialog(activity.supportFragmentManager) != null
        }

        /**
         * A null cancelable leaves the fragment's default cancelable setting untouched.
         */
        fun show(
            fm: FragmentManager,
            cancelable: Boolean?,
            openedFromAfterCall: Boolean,
            promoSource: PromoSource?
        ): DefaultDialerPromo {
            val sheet = DefaultDialerPromo()
            cancelable?.let {
                sheet.isCancelable = it
            }

            // The source is stored as its enum name or null and read back as a string in
            // onEnableNowClicked.
            sheet.arguments = bundleOf(
                ARG_OPENED_FROM_AFTER_CALL to openedFromAfterCall,
                ARG_PROMO_SOURCE to promoSource?.name
            )
            sheet.addToManager(fm, TAG)
            return sheet
        }

        fun dismissAndShow(
            activity: FragmentActivity,
            cancelable: Boolean? = null,
            openedFromAfterCall: Boolean = false,
            promoSource: PromoSource? = null
        ) {
            // Removes any existing tagged sheet before adding the new one, both through the
            // activity's support fragment manager.
            dismissIfShowing(activity)
            show(activity.supportFragmentManager, cancelable, openedFromAfterCall, promoSource)
        }
    }

    override fun getTheme(): Int = R.style.BottomSheetWithRoundCornerDialog

    /**
     * Runs on back press or outside tap when the sheet is cancelable, and is tracked the same way
     * as "maybe later".
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Debug.Log.v("Permission", "ROLE_DIALER : canceled")
        analytics.trackPromoDismissed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_dialog_bottom_sheet_full_experience,
            container,
            false
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnMaybeLater = view.findViewById<TextView>(R.id.btnMaybeLater)
        val btnEnableNow = view.findViewById<TextView>(R.id.btnEnableNow)
        val tvDescription = view.findViewById<TextView>(R.id.descriptionText)
        val hostAppName = getString(R.string.app_name)
        tvDescription.text = getString(R.string.dialer_promo_description, hostAppName)

        ThreadUtils.setOnClick(btnMaybeLater) {
            onMaybeLaterClicked(it)
        }
        // The "enable" button is only wired once the sheet is expanded.
        dialog?.findViewById<View?>(com.dormezo.syncmeapp.R.id.design_bottom_sheet)
            ?.let { bsView ->
                BottomSheetBehavior.from(bsView).apply {
                    // Expanding fully and skipping the collapsed state means a downward drag hides
                    // the sheet instead of stopping at a peek height.
                    state = BottomSheetBehavior.STATE_EXPANDED
                    skipCollapsed = true
                }

                ThreadUtils.setOnClick(btnEnableNow) {
                    onEnableNowClicked(it)
                }
            }
    }

    private fun onMaybeLaterClicked(view: View) {
        analytics.trackPromoDismissed()
        dismissAllowingStateLoss()
    }

    private fun onEnableNowClicked(view: View) {
        analytics.trackPromoAccepted()
        // A missing arguments bundle or key counts as false, so after-call tracking fires only for
        // sheets shown with openedFromAfterCall true.
        if (arguments?.getBoolean(ARG_OPENED_FROM_AFTER_CALL, false) == true) {
            analytics.trackAfterCallCtaClicked()
        }
        // The suspending role request runs in the fragment's lifecycle scope, and dismissal
        // follows once it returns, granted or not.
        lifecycleScope.launch {
            if (dialerRoleDelegate.ensureDefaultAppPermissions(RoleRequester.EntryPoint.PromoDialog)) {
                val promoSource = arguments?.getString(ARG_PROMO_SOURCE)
                if (promoSource == PROMO_SOURCE_CALL_THEMES) {
                    // Set only on success with source CALL_THEMES_CUSTOMIZATION; a sheet shown
                    // with a null promoSource stores null and skips this.
                    PrefsStore.shouldOpenCallThemesCustomizationOnNextAppOpen = true
                }
            }
            dismissAllowingStateLoss()
        }
    }
}

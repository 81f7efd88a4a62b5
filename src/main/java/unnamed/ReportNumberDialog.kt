/*
 * Dialog where the user picks one of three report categories and may enter a name, with analytics
 * events when it is shown, when a category changes and when a report is submitted. The initial
 * name and source travel in the fragment arguments, so setInitialName or setArgs must run before
 * the dialog is created. onCreateDialog inflates the layout, caches views in fields, wires the
 * clicks and resets the category to SPAM. refreshCategoryIcons then mirrors `category` onto the
 * checkable icons. Report sends the submission event, calls onPositivePressed and dismisses; close
 * calls onNegativePressed and dismisses.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.ui.utils.DormeZoCheckableImageView
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider

class ReportNumberDialog : BaseDialogFragment() {

    /**
     * Resolved on first track call through the entry point on the application context.
     */
    private val analytics: Analytics by lazy { EntryPointAccess.getEntryPoint(App.appContext()).analytics() }

    /**
     * analyticsValue is the "category" parameter sent in both the selection and the submission
     * events.
     */
    enum class ReportCategory(val analyticsValue: String) {
        PHISHING("phishing"),
        SPAM("spam"),
        FRAUD("fraud"),
    }

    /**
     * updateCategoryIcon checks each icon against this value.
     */
    private var category: ReportCategory = ReportCategory.SPAM

    /**
     * All view fields stay null until onCreateDialog runs. Every use goes through ?., so calls
     * made earlier change no views.
     */
    private var phishingCard: LinearLayout? = null
    private var spamCard: LinearLayout? = null
    private var fraudCard: LinearLayout? = null

    private var phishingIcon: DormeZoCheckableImageView? = null
    private var spamIcon: DormeZoCheckableImageView? = null
    private var fraudIcon: DormeZoCheckableImageView? = null

    private var phishingText: TextView? = null
    private var spamText: TextView? = null
    private var fraudText: TextView? = null

    private var nameInput: EditText? = null


    companion object {
        val CLASS_NAME: String = ReportNumberDialog::class.java.canonicalName

        fun getClassName(): String {
            return CLASS_NAME
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Any category set through selectCategory before creation is discarded here.
        category = ReportCategory.SPAM

        val activity = requireActivity()
        val view: View = View.inflate(activity, R.layout.dialog_report_number, null)

        val closeIcon = view.findViewById<ImageView>(R.id.dialog_report_number_close)

        phishingCard = view.findViewById(R.id.dialog_report_number_category_card_phishing)
        spamCard = view.findViewById(R.id.dialog_report_number_category_card_spam)
        fraudCard = view.findViewById(R.id.dialog_report_number_category_card_fraud)

        phishingIcon = view.findViewById(R.id.dialog_report_number_category_img_phishing)
        spamIcon = view.findViewById(R.id.dialog_report_number_category_img_spam)
        fraudIcon = view.findViewById(R.id.dialog_report_number_category_img_fraud)
        phishingText = view.findViewById(R.id.dialog_report_number_category_text_phishing)
        spamText = view.findViewById(R.id.dialog_report_number_category_text_spam)
        fraudText = view.findViewById(R.id.dialog_report_number_category_text_fraud)
        nameInput = view.findViewById(R.id.dialog_report_number_input_name)
        
        // A missing argument yields null, and the name field starts with no preset text.
        val args = ActivityUtils.getOrCreateArguments(this)
        val initialNameToPut = args.getString("EXTRA__INITIAL_NAME_TO_PUT")
        nameInput?.setText(initialNameToPut)

        phishingCard?.setOnClickListener { onPhishingClicked(it) }
        spamCard?.setOnClickListener { onSpamClicked(it) }
        fraudCard?.setOnClickListener { onFraudClicked(it) }

        closeIcon.setOnClickListener { onCloseClicked(it) }

        view.findViewById<View>(R.id.dialog_report_number_btn_report)
            .setOnClickListener { onReportClicked(it) }
        val alert = AlertDialog.Builder(activity)
            .setView(view)
            .create()
        // Work that needs the window (analytics, a transparent background, the keyboard) waits
        // until the dialog is shown.
        alert.setOnShowListener {
            onShow(alert, view, it)
        }
        // Ensures the icons show SPAM as selected before the dialog first appears.
        refreshCategoryIcons()
        return alert
    }

    fun getCategory(): ReportCategory = category

    fun getSource(): String {
        val args = ActivityUtils.getOrCreateArguments(this)
        // Falls back to "after-call" when setArgs was never used.
        return args.getString("EXTRA__SOURCE") ?: "after-call"
    }

    /**
     * Example: "  Bob " gives "Bob", while "   " or an empty field gives null.
     */
    fun getTrimmedName(): String? {
        val text = nameInput?.text?.toString()?.trim()
        if (text.isNullOrEmpty()) {
            return null
        }
        return text
    }

    /**
     * Stored in the arguments bundle, so the value survives fragment re-creation. Returns this for
     * chaining.
     */
    fun setInitialName(initialNameToPut: String?): ReportNumberDialog {
        val arguments = ActivityUtils.getOrCreateArguments(this)
        arguments.putString("EXTRA__INITIAL_NAME_TO_PUT", initialNameToPut)
        return this
    }

    fun setArgs(initialNameToPut: String?, source: String): ReportNumberDialog {
        setInitialName(initialNameToPut)
        val arguments = ActivityUtils.getOrCreateArguments(this)
        arguments.putString("EXTRA__SOURCE", source)
        return this
    }

    private fun onPhishingClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        selectCategory(ReportCategory.PHISHING, trackEvent = true)
    }

    private fun onSpamClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        selectCategory(ReportCategory.SPAM, trackEvent = true)
    }

    private fun onFraudClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        selectCategory(ReportCategory.FRAUD, trackEvent = true)
    }

    /**
     * Re-selecting the current category returns early, with no icon refresh and no event. Passing
     * trackEvent = false changes the selection silently.
     */
    fun selectCategory(category: ReportCategory, trackEvent: Boolean) {
        if (this.category == category) return
        this.category = category
        refreshCategoryIcons()
        if (trackEvent) {
            analytics.track(EventToProvider.report_number_category_selected, mapOf("category" to category.analyticsValue))
        }
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // The negative callback runs before the dismiss.
        onNegativePressed(null)
        dismissAllowingStateLoss()
    }

    private fun onReportClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Once the host activity is finishing or destroyed, taps send no event, call no callback
        // and do not dismiss.
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return
        }

        submitReport()
        onPositivePressed(null)
        dismissAllowingStateLoss()
    }

    /**
     * Only sends an analytics event. "name_suggested" is "true" when getTrimmedName is non-null,
     * because that method already turns blank input into null.
     */
    fun submitReport() {
        val trimmedName = getTrimmedName()
        analytics.track(
            EventToProvider.report_number_submitted,
            mapOf(
                "category" to category.analyticsValue,
                "name_suggested" to (!trimmedName.isNullOrBlank()).toString(),
            )
        )
    }

    private fun onShow(alert: AlertDialog, view: View, @Suppress("UNUSED_PARAMETER") dialogInterface: DialogInterface) {
        analytics.track(
            EventToProvider.report_number_dialog_shown,
            mapOf("source" to getSource()),
        )
        val window = alert.window
        // A transparent window together with clipToOutline lets the view's own outline define the
        // visible shape.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        view.clipToOutline = true

        nameInput?.let { DimensionUtils2.showKeyboard(it) }
    }

    fun refreshCategoryIcons() {
        updateCategoryIcon(ReportCategory.PHISHING)
        updateCategoryIcon(ReportCategory.SPAM)
        updateCategoryIcon(ReportCategory.FRAUD)
    }

    private fun updateCategoryIcon(iconCategory: ReportCategory) {
        // At most one icon is checked: the one matching `category`.
        val selected = iconCategory == category
        when (iconCategory) {
            ReportCategory.PHISHING -> phishingIcon?.setChecked(selected)
            ReportCategory.SPAM -> spamIcon?.setChecked(selected)
            ReportCategory.FRAUD -> fraudIcon?.setChecked(selected)
        }
    }
}

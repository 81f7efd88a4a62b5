/*
 * A vertical LinearLayout that inflates a form where the user types a caller's name, optionally
 * picks one call type from a row of chips, and submits. configure must run before the other public
 * methods, because it stores the listener and limits, builds the lateinit chip map, binds the
 * incentive row and input watcher, and sets the CTA state. Each edit passes through the watcher,
 * which notifies the listener once and re-checks the trimmed name against minNameLength. The CTA
 * passes the raw name and the selected type to Listener.onSubmit. The host then calls
 * setSubmitting around the request and showResult afterwards, which turns each result into a
 * dialog or a toast.
 */
package com.dormezo.caller_id.add_caller_name.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible

import com.dormezo.caller_id.add_caller_name.domain.AddCallerNameCallType
import com.dormezo.caller_id.add_caller_name.domain.SubmitCallerNameResult
import com.dormezo.syncmeapp.R
import com.dormezo.ui.utils.DormeZoCheckableImageView
import com.dormezo.utils.setDebounceClickListener
import com.dormezo.utils.unsafeLazy

import unnamed.LogCategory
import unnamed.Logger
import unnamed.showKeyboard

class AddCallerNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    interface Listener {
        /** Called the first time the user types a non-blank name. */
        fun onNameEntered()

        /** Called when the user taps the CTA, with the entered name and the selected call type, if any. */
        fun onSubmit(name: String, callType: AddCallerNameCallType?)
    }

    /**
     * Resolved on first access, so each lookup happens after init has inflated the layout into
     * this view.
     */
    private val input: EditText by unsafeLazy { findViewById(R.id.addCallerNameInput) }
    private val optionsRow: View by unsafeLazy { findViewById(R.id.addCallerNameOptions) }
    private val incentiveRow: View by unsafeLazy { findViewById(R.id.addCallerNameIncentiveRow) }
    private val incentiveText: TextView by unsafeLazy { findViewById(R.id.addCallerNameIncentive) }
    private val infoIcon: ImageView by unsafeLazy { findViewById(R.id.addCallerNameInfo) }
    private val cta: Button by unsafeLazy { findViewById(R.id.addCallerNameCta) }
    private val ctaProgress: View by unsafeLazy { findViewById(R.id.addCallerNameCtaProgress) }

    /**
     * Rebuilt on every configure; until then it is uninitialized, so setSubmitting or any chip
     * access before configure throws.
     */
    private lateinit var chips: Map<AddCallerNameCallType, Chip>

    private var listener: Listener? = null
    /**
     * Null means no call type is chosen; a reconfigure keeps it only if the new options still
     * contain it.
     */
    private var selectedCallType: AddCallerNameCallType? = null
    private var giftDays: Int = 0
    /**
     * Compared with the trimmed input length; with 0, even an empty field enables the CTA.
     */
    private var minNameLength: Int = 0
    /**
     * Never reset, so onNameEntered fires at most once per view, even if the user clears and
     * retypes or configure runs again.
     */
    private var nameEnteredTracked = false
    /**
     * Kept so bindInput can detach the previous watcher; without that, repeated configure calls
     * would stack watchers and fire callbacks several times per edit.
     */
    private var inputWatcher: TextWatcher? = null

    /**
     * An inner class, so findViewById resolves against this view's inflated children; it is only
     * valid after init has run.
     */
    inner class Chip(
        containerId: Int,
        radioId: Int,
        labelId: Int,
    ) {
        val container: View = findViewById(containerId)
        val radio: DormeZoCheckableImageView = findViewById(radioId)
        val label: TextView = findViewById(labelId)
    }

    init {
        orientation = VERTICAL
        // attachToRoot is true, so the layout's children are added directly under this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_add_caller_name, this, true)
        // Typed or pasted text is cut at 20 characters, so a trimmed name can never exceed 20 and
        // a minNameLength above that keeps the CTA disabled.
        input.filters = arrayOf(InputFilter.LengthFilter(20))
    }

    /**
     * Safe to call again: the chips are rebuilt and their selection re-applied, the watcher is
     * replaced and the click handlers are reassigned. The listener and limits are stored first
     * because bindInput and updateCtaEnabled read them.
     */
    fun configure(
        options: List<AddCallerNameCallType>,
        showIncentive: Boolean,
        giftDays: Int,
        minNameLength: Int,
        listener: Listener,
    ) {
        this.listener = listener
        this.giftDays = giftDays
        this.minNameLength = minNameLength
        bindChips(options)
        bindIncentive(showIncentive, giftDays)
        bindInput()
        cta.setDebounceClickListener { submit() }
        // Reflects any text already in the field, such as text left from an earlier configure.
        updateCtaEnabled()
    }

    fun focusInput() {
        input.showKeyboard()
    }

    /**
     * Disables the input, the options row and every chip container while a request is in flight.
     */
    fun setSubmitting(submitting: Boolean) {
        input.isEnabled = !submitting
        optionsRow.isEnabled = !submitting
        chips.values.forEach { it.container.isEnabled = !submitting }
        ctaProgress.isVisible = submitting
        if (submitting) {
            cta.text = ""
            cta.isEnabled = false
            // Alpha is forced to 1 so the busy CTA does not look faded the way updateCtaEnabled's
            // disabled state does.
            cta.alpha = 1f
        } else {
            cta.setText(R.string.after_call_add_name_cta)
            // Recomputed from the current input instead of being blindly re-enabled, so a name
            // that is still too short stays disabled.
            updateCtaEnabled()
        }
    }

    /**
     * minNameLength is passed in here rather than read from the stored field and is only used for
     * the TooShort message; onRetry runs only from the ConnectionError dialog's positive button.
     */
    fun showResult(
        result: SubmitCallerNameResult,
        minNameLength: Int,
        onRetry: () -> Unit,
    ) {
        when (result) {
            is SubmitCallerNameResult.Success -> {
                val message =
                    if (result.giftGranted) {
                        // The gift day count is both the plural quantity and the format argument;
                        // for 7 it picks the plural form for 7 and inserts 7.
                        val duration = context.resources.getQuantityString(
                            R.plurals.activity_purchases__gift_days_premium,
                            result.grantedGiftDays,
                            result.grantedGiftDays
                        )
                        context.getString(R.string.after_call_add_name_reward_granted_message, duration)
                    } else {
                        context.getString(R.string.after_call_add_name_success_message)
                    }
                showMessageDialog(message, context.getString(R.string.got_it))
            }

            SubmitCallerNameResult.TooShort -> {
                // The dialog's button refocuses the input so the user can lengthen the name.
                showUpdateNameDialog(context.getString(R.string.after_call_add_name_too_short_message, minNameLength))
            }

            is SubmitCallerNameResult.Rejected -> {
                // A null or blank reason, such as "  ", falls back to the generic invalid message.
                val reason = result.reason?.takeIf { it.isNotBlank() }
                    ?: context.getString(R.string.after_call_add_name_invalid_message)
                showMessageDialog(reason, context.getString(R.string.got_it))
            }

            SubmitCallerNameResult.InvalidName -> {
                Toast.makeText(context, R.string.after_call_add_name_invalid_name_toast, Toast.LENGTH_SHORT).show()
            }

            SubmitCallerNameResult.ConnectionError -> {
                AlertDialog.Builder(context)
                    .setMessage(R.string.after_call_add_name_connection_error_message)
                    .setNegativeButton(R.string.com_dormezo_dialog_option_cancel, null)
                    .setPositiveButton(R.string.after_call_add_name_retry_cta) { _, _ -> onRetry() }
                    .show()
            }

            SubmitCallerNameResult.Queued -> {
                Toast.makeText(context, R.string.after_call_add_name_queued_toast, Toast.LENGTH_LONG).show()
            }

            SubmitCallerNameResult.InvalidPhone -> {
                showMessageDialog(context.getString(R.string.invalid_phone_number), context.getString(R.string.got_it))
            }

            SubmitCallerNameResult.ServerError -> {
                showMessageDialog(context.getString(R.string.server_error_dialog_body), context.getString(R.string.got_it))
            }
        }
    }

    /**
     * All four chips are always built, but only those listed in options become visible and get a
     * tap handler; duplicates in options make no difference because only membership is checked.
     */
    private fun bindChips(options: List<AddCallerNameCallType>) {
        chips =
            mapOf(
                AddCallerNameCallType.BUSINESS to
                    Chip(
                        R.id.addCallerNameOptionBusiness,
                        R.id.addCallerNameOptionBusinessRadio,
                        R.id.addCallerNameOptionBusinessLabel,
                    ),
                AddCallerNameCallType.SPAM to
                    Chip(
                        R.id.addCallerNameOptionSpam,
                        R.id.addCallerNameOptionSpamRadio,
                        R.id.addCallerNameOptionSpamLabel,
                    ),
                AddCallerNameCallType.FRAUD to
                    Chip(
                        R.id.addCallerNameOptionFraud,
                        R.id.addCallerNameOptionFraudRadio,
                        R.id.addCallerNameOptionFraudLabel,
                    ),
                AddCallerNameCallType.PRIVATE to
                    Chip(
                        R.id.addCallerNameOptionPrivate,
                        R.id.addCallerNameOptionPrivateRadio,
                        R.id.addCallerNameOptionPrivateLabel,
                    ),
            )
        chips.forEach { (type, chip) ->
            val available = type in options
            chip.container.isVisible = available
            if (available) {
                chip.container.setDebounceClickListener { onChipTapped(type) }
            }
        }
        // Keep the previous selection only if it is still offered.
        val keep = selectedCallType?.takeIf { it in options }
        // Also syncs every radio, so when keep is null all checks are cleared.
        selectCallType(keep)
        Logger.logMessageOptions(LogCategory.AFTER_CALL, {
            val selected = selectedCallType?.name ?: "<none>"
            "[SMA-2881] view.bindChips: options=${options.joinToString { it.name }}, selected=$selected"
        })
        logChipsLayout()
    }

    /**
     * The log fires only on a change, but the radio states are always reapplied, so this also
     * refreshes the checks after the chip map is rebuilt.
     */
    private fun selectCallType(type: AddCallerNameCallType?) {
        if (type != selectedCallType) {
            Logger.logMessageOptions(LogCategory.AFTER_CALL, {
                val requested = type?.name ?: "<none>"
                val previous = selectedCallType?.name ?: "<none>"
                "[SMA-2881] view.selectCallType: $requested (was $previous)"
            })
        }
        selectedCallType = type
        chips.forEach { (chipType, chip) -> chip.radio.isChecked = chipType == type }
    }

    private fun onChipTapped(type: AddCallerNameCallType) {
        val toggled = AddCallerNameCallType.toggled(selectedCallType, type)
        // Worked out before selectCallType changes the field, so "was" in the log is still the
        // previous type: a null result logs as deselected, a null previous type as selected, and
        // anything else as switched.
        val action = when {
            toggled == null -> "deselected"
            selectedCallType == null -> "selected"
            else -> "switched"
        }
        Logger.logMessageOptions(LogCategory.AFTER_CALL, {
            "[SMA-2891] view.chipTapped: tapped=${type.name}, was=${selectedCallType?.name ?: "<none>"} -> now=${toggled?.name ?: "<none>"} ($action)"
        })
        selectCallType(toggled)
    }

    // Logs the visible chips' rows, label widths and ellipsized labels once the options row is laid out.
    private fun logChipsLayout() {
        // Built as a lambda so it can run now or after layout. Rows are the distinct sorted
        // container tops; for example, tops 0, 0 and 48 give rows [0, 48], so the chip at 48
        // reports row=2.
        val markLaidOut: () -> String = {
            val visible = chips.filterValues { it.container.isVisible }
            val rows = visible.values.map { it.container.top }.distinct().sorted()
            val detail =
                visible.entries.joinToString { (type, chip) ->
                    val layout = chip.label.layout
                    val ellipsisChars =
                        layout?.let { l -> (0 until l.lineCount).sumOf { l.getEllipsisCount(it) } } ?: -1
                    val row = rows.indexOf(chip.container.top) + 1
                    "${type.name}(row=$row, labelW=${chip.label.width}, ellipsisChars=$ellipsisChars)"
                }
            // A label without a layout yet is reported as ellipsized.
            val ellipsized =
                visible.entries
                    .filter { (_, chip) ->
                        val layout = chip.label.layout
                        layout == null || (0 until layout.lineCount).sumOf { layout.getEllipsisCount(it) } > 0
                    }
                    .map { it.key.name }
            "[SMA-2891] view.chipsLaidOut: rowWidth=${optionsRow.width}, fontScale=${resources.configuration.fontScale}, rows=${rows.size}, ellipsized=${if (ellipsized.isEmpty()) "none" else ellipsized.joinToString()}, chips=[$detail]"
        }
        // Logs right away only if the row is laid out and no new layout is pending; otherwise it
        // waits for the next layout pass.
        if (optionsRow.isLaidOut && !optionsRow.isLayoutRequested) {
            Logger.logMessageOptions(LogCategory.AFTER_CALL, markLaidOut)
        } else {
            optionsRow.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // Removed on first call so later relayouts do not log again.
                        v.removeOnLayoutChangeListener(this)
                        Logger.logMessageOptions(LogCategory.AFTER_CALL, markLaidOut)
                    }
                }
            )
        }
    }

    private fun bindIncentive(
        showIncentive: Boolean,
        giftDays: Int,
    ) {
        incentiveRow.isVisible = showIncentive
        // When hidden, the info icon gets no click handler from this call.
        if (!showIncentive) return
        val incentiveString = context.getString(R.string.after_call_add_name_incentive, giftDays)
        val daysString = giftDays.toString()
        // Bold runs from the first occurrence of the day count to the end of the string; with 7
        // and a text like "Get 7 days free", "7 days free" is bolded. If the digits are not found,
        // the text is set without styling.
        val spanStart = incentiveString.indexOf(daysString)
        incentiveText.text =
            if (spanStart >= 0) {
                SpannableString(incentiveString).apply {
                    setSpan(StyleSpan(Typeface.BOLD), spanStart, incentiveString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                incentiveString
            }
        infoIcon.setDebounceClickListener { showInfoDialog() }
    }

    private fun bindInput() {
        inputWatcher?.let { input.removeTextChangedListener(it) }
        val watcher =
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) = Unit

                override fun afterTextChanged(s: Editable?) {
                    // Whitespace-only text does not count as an entered name.
                    if (!nameEnteredTracked && !s.isNullOrBlank()) {
                        nameEnteredTracked = true
                        listener?.onNameEntered()
                    }
                    // Runs on every edit, so the CTA tracks the minimum length live.
                    updateCtaEnabled()
                }
            }
        input.addTextChangedListener(watcher)
        inputWatcher = watcher
    }

    private fun updateCtaEnabled() {
        // Trimmed, so " ab " counts as 2 characters and stays disabled when minNameLength is 3.
        val trimmed = input.text?.toString()?.trim().orEmpty()
        val enabled = trimmed.length >= minNameLength
        cta.isEnabled = enabled
        cta.alpha = if (enabled) 1f else DISABLED_ALPHA
    }

    private fun submit() {
        // The untrimmed text goes to the listener; only the trimmed length is logged.
        val name = input.text?.toString().orEmpty()
        Logger.logMessageOptions(LogCategory.AFTER_CALL, {
            val type = selectedCallType?.name ?: "<none>"
            "[SMA-2881] view.submit: callType=$type, nameLen=${name.trim().length}"
        })
        listener?.onSubmit(name, selectedCallType)
    }

    private fun showInfoDialog() {
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.after_call_add_name_info_message, giftDays))
            .setPositiveButton(R.string.got_it, null)
            .show()
    }

    private fun showMessageDialog(
        message: String,
        positiveLabel: String,
    ) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positiveLabel, null)
            .show()
    }

    private fun showUpdateNameDialog(message: String) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.after_call_add_name_update_name_cta) { _, _ -> focusInput() }
            .show()
    }

    private companion object {
        // Alpha of the CTA while it is disabled.
        const val DISABLED_ALPHA = 0.5f
    }
}

/*
 * Shows a one-line label marking a caller as likely fraud, likely spam (with a coloured report
 * count) or likely business, and hides itself when none of these applies. The init block sets the
 * styling and the leading icon once. bindContact then picks the text from the contact's flags in a
 * fixed priority order and shows or hides the view to match. In the layout editor the view is
 * visible with sample business text; at runtime it starts hidden until bound.
 */
package com.dormezo.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.dormezo.caller_id.ICEContact
import com.dormezo.syncmeapp.R

/**
 * Label that shows whether a caller is likely a business, a spammer or a fraud
 */
class LikelyCallerLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        background =
            ContextCompat.getDrawable(context, R.drawable.bg_likely_caller_label)
        setTextColor(ContextCompat.getColor(context, R.color.likely_caller_label_text))
        compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.likely_caller_label_drawable_padding)
        setIconVisible(true)

        // Starting as GONE at runtime means an unbound label takes no space; only the editor
        // preview shows it.
        visibility = if (isInEditMode) View.VISIBLE else View.GONE
        if (isInEditMode) {
            text = context.getString(R.string.likely_business)
        }
    }

    /**
     * Matches the layout and text direction to the layout direction of the current configuration
     */
    private fun updateLayoutDirection() {
        if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            textDirection = TEXT_DIRECTION_RTL
        } else {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            textDirection = TEXT_DIRECTION_LTR
        }
    }

    /**
     * Takes [ICEContact] object that has information about
     * likely business/spam/fraud to display
     */
    fun bindContact(contact: ICEContact?) {
        // Direction is read from the current configuration on every bind, so a direction change
        // shows up on the next bind.
        updateLayoutDirection()
        if (contact == null) {
            visibility = View.GONE
            text = null
            return
        }

        val spamCount = contact.reportedAsSpam
        // A blank or whitespace-only company becomes null, so that contact falls through to the
        // plain business label.
        val company = contact.company?.trim().takeIf { !it.isNullOrEmpty() }
        // Branches are checked in order: fraud beats everything, a big spammer with no reports
        // gets plain spam text, any positive report count gets spam text plus the count, and
        // business comes last. For example, isFraud with 5 reports still shows only the fraud
        // text.
        val labelText: CharSequence? = when {
            contact.isFraud -> context.getString(R.string.likely_fraud)
            contact.isBigSpammer && spamCount <= 0 -> context.getString(R.string.likely_spam)
            spamCount > 0 -> {
                val spamPrefix = context.getString(R.string.likely_spam)
                val countSuffix = resources.getQuantityString(
                    R.plurals.likely_spam_reports_suffix,
                    spamCount,
                    spamCount
                )
                val full = "$spamPrefix $countSuffix"
                // The suffix follows one space, so it starts at total length minus suffix length.
                // For example, an 11-char prefix and a 9-char suffix give a 21-char string with
                // start 12, so only the count part is coloured.
                val start = full.length - countSuffix.length
                SpannableString(full).apply {
                    setSpan(
                        ForegroundColorSpan(context.getColor(R.color.spamColor)),
                        start,
                        full.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            contact.isBusiness && company != null -> {
                context.getString(R.string.likely_business_mark, company)
            }
            contact.isBusiness -> context.getString(R.string.likely_business)
            else -> null
        }

        visibility = if (labelText != null) View.VISIBLE else View.GONE
        text = labelText
    }

    fun setIconVisible(visible: Boolean) {
        if (!visible)
            setCompoundDrawablesRelative(null, null, null, null)
        else {
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_ai_stars)
                ?: return
            val iconSize = resources.getDimensionPixelSize(R.dimen.likely_caller_label_icon_size)
            // Bounds must be set by hand because setCompoundDrawablesRelative uses the drawable's
            // current bounds rather than its intrinsic size.
            drawable.setBounds(0, 0, iconSize, iconSize)
            setCompoundDrawablesRelative(drawable, null, null, null)
        }
    }
}

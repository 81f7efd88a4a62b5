package com.dormezo.utils.custom_preferences

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceViewHolder

/**
 * Text preference whose summary shows the entered text cut to [maxLines] lines with an ellipsis.
 */
open class LimitedSummaryEditTextPreference : EditTextPreference {

    var maxLines: Int = Int.MAX_VALUE
        set(value) {
            field = value
            notifyChanged()
        }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    override fun getSummary(): CharSequence? = text?.takeIf { it.isNotEmpty() } ?: super.getSummary()

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(android.R.id.summary) as? TextView)?.apply {
            maxLines = this@LimitedSummaryEditTextPreference.maxLines
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}

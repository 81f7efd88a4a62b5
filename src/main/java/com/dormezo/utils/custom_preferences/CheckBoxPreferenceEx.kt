package com.dormezo.utils.custom_preferences

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.core.content.res.TypedArrayUtils
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import androidx.preference.TwoStatePreference

/**
 * Check box whose row can stay clickable while disabled: a click on a disabled row still asks the
 * change listener and toggles if the listener accepts, so a screen can explain what is missing.
 */
open class CheckBoxPreferenceEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(context, androidx.preference.R.attr.checkBoxPreferenceStyle, android.R.attr.checkBoxPreferenceStyle),
    defStyleRes: Int = 0
) : CheckBoxPreference(context, attrs, defStyleAttr, defStyleRes) {

    var alwaysAllowClickingEnabled: Boolean = false

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // A row disabled through its dependency stays disabled while that dependency is disabled
        // or an unchecked two-state preference.
        val dependency = dependency
        var allowed = true
        if (!TextUtils.isEmpty(dependency) && !isEnabled) {
            val dependentPref = preferenceManager?.findPreference<androidx.preference.Preference>(dependency!!)
            if (dependentPref != null && (!dependentPref.isEnabled || (dependentPref is TwoStatePreference && !dependentPref.isChecked))) {
                allowed = false
            }
        }

        if (allowed && alwaysAllowClickingEnabled && !isEnabled) {
            holder.itemView.isEnabled = true
            holder.itemView.setOnClickListener {
                val newValue = !isChecked
                if (callChangeListener(newValue)) {
                    isChecked = newValue
                }
            }
        }
    }
}

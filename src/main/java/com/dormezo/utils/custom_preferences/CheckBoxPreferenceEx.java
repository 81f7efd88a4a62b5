package com.dormezo.utils.custom_preferences;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.TwoStatePreference;

/**
 * Check box (androidx) whose row can stay clickable while disabled: a click on a disabled row still
 * asks the change listener and toggles if the listener accepts, so a screen can explain what is
 * missing.
 */
public class CheckBoxPreferenceEx extends CheckBoxPreference {

	private boolean mAlwaysAllowClickingEnabled;

	public CheckBoxPreferenceEx(Context context) {
		super(context);
	}

	public CheckBoxPreferenceEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckBoxPreferenceEx(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CheckBoxPreferenceEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		boolean allowed = true;
		String dependency = getDependency();
		// A row disabled through its dependency stays disabled while that dependency is disabled
		// or an unchecked two-state preference.
		if (!TextUtils.isEmpty(dependency) && !isEnabled()) {
			PreferenceManager preferenceManager = getPreferenceManager();
			Preference dependentPref = preferenceManager == null ? null : preferenceManager.findPreference(dependency);
			if (dependentPref != null && (!dependentPref.isEnabled()
					|| (dependentPref instanceof TwoStatePreference && !((TwoStatePreference) dependentPref).isChecked()))) {
				allowed = false;
			}
		}

		if (allowed && mAlwaysAllowClickingEnabled && !isEnabled()) {
			View itemView = holder.itemView;
			itemView.setEnabled(true);
			itemView.setOnClickListener(view -> {
				boolean newValue = !isChecked();
				if (callChangeListener(newValue)) {
					setChecked(newValue);
				}
			});
		}
	}

	public boolean getAlwaysAllowClickingEnabled() {
		return mAlwaysAllowClickingEnabled;
	}

	public void setAlwaysAllowClickingEnabled(boolean alwaysAllowClickingEnabled) {
		mAlwaysAllowClickingEnabled = alwaysAllowClickingEnabled;
	}
}

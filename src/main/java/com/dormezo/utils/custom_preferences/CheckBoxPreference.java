/*
 * A checkbox preference whose row can stay clickable while the preference itself is disabled. Each
 * bind installs a click handler on the row. For a disabled preference, that handler passes the
 * would-be new value to the change listener, which decides whether the box toggles. When the
 * setter flag is on and any dependency allows it, the bind also re-enables the row view.
 */
package com.dormezo.utils.custom_preferences;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dormezo.syncmecore.j.n;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {

	// A disabled preference still asks its change listener and toggles if the listener accepts
	private final View.OnClickListener onPreferenceViewClickListener = (view) -> {
		if (getOnPreferenceChangeListener() != null) {
			if (!isEnabled()) {
				if (getOnPreferenceChangeListener().onPreferenceChange(CheckBoxPreference.this, !isChecked())) {
					setChecked(!isChecked());
				}
			}
		}

		// Enabled rows use the normal onClick path, so the listener branch above only runs for
		// disabled rows.
		if (isEnabled()) {
			onClick();
		}
	};

	private boolean mAlwaysAllowClickingEnabled;


	public CheckBoxPreference(Context context) {
		super(context);
	}

	public CheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		final View returnedView = super.onCreateView(parent);
		n.c(returnedView);
		return returnedView;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		final View layout = view;

		// Set on every bind so that clicks on a disabled row still reach the handler.
		layout.setOnClickListener(onPreferenceViewClickListener);

		boolean isEnabled = true;
		String dependency = getDependency();
		// Only a disabled preference with a dependency is checked; it stays blocked when the
		// dependency preference is disabled or is an unchecked two-state preference.
		if (!TextUtils.isEmpty(dependency) && !isEnabled()) {
			PreferenceManager preferenceManager = getPreferenceManager();

			Preference dependentPref = preferenceManager.findPreference(dependency);
			if (!dependentPref.isEnabled()) {
				isEnabled = false;
			} else {
				if (dependentPref instanceof TwoStatePreference) {
					if (!((TwoStatePreference) dependentPref).isChecked()) {
						isEnabled = false;
					}
				}
			}
		}

		// Overrides the disabled state that super.onBindView gave the row view, only when the
		// setter has turned this on.
		if (isEnabled && mAlwaysAllowClickingEnabled) {
			view.setEnabled(true);
			n.a(view, true);
		}
	}

	/**
	 * Read in onBindView, so the change shows on the next bind.
	 */
	public void setAlwaysAllowClickingEnabled(boolean alwaysAllowClickingEnabled) {
		mAlwaysAllowClickingEnabled = alwaysAllowClickingEnabled;
	}

}

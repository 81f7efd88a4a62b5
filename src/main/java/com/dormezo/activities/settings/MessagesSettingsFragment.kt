/*
 * Builds the messages settings screen from an XML preference resource and wires its entries to the
 * missed call assistant. Two Runnables keep the screen in step with state. One sets the assistant
 * checkbox's checked, enabled and summary values from the manager and the permission checker. The
 * other shows or hides the excluded-contacts entry based on the current target. Each reruns on
 * shared-preference changes tied to the fragment lifecycle, and the first also on every start.
 * Turning the assistant on goes through a tutor dialog instead of the checkbox change, while the
 * remaining entries open editor activities.
 */
package com.dormezo.activities.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.core.text.HtmlCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.PreferenceManager
import com.dormezo.activities.missed_call_assistant_exclusion_list.MissedCallAssistantExclusionSettingActivity
import com.dormezo.activities.quick_messages_editor.QuickMessagesEditorActivity
import com.dormezo.db.quick_message_text.model.QuickMessageType
import com.dormezo.dialogs.missed_call_assistant.MissedCallTutorDialog
import com.dormezo.missed_call_assistant.model.MissedCallTarget
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.MissedCallAssistantManager
import com.dormezo.syncmeapp.permissions.PermissionCheckerHolder
import com.dormezo.syncmecore.utils.invokeOnLifecycle
import com.dormezo.syncmecore.utils.observePreference
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.utils.custom_preferences.CheckBoxPreferenceEx

@SuppressLint("UseRequireInsteadOfGet")
class MessagesSettingsFragment : BasePreferenceFragment() {

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.messages_preferences, null)

		// Scrolls only when the argument is the Messages category; a missing argument or another
		// category leaves the list at its top.
		val preferenceToScroll = (arguments?.getParcelable<SettingsActivity.MainCategory>("extra_settings_category") as? SettingsActivity.MainCategory.Messages)
			?.preferenceKeyResId()
			?.let { getString(it) }
		if (preferenceToScroll != null) {
			scrollToPreference(preferenceToScroll)
		}

		val enableMissedCallAssistantPreference = findPref(R.string.pref__missed_call_assistant_enabled) as CheckBoxPreferenceEx
		enableMissedCallAssistantPreference.setAlwaysAllowClickingEnabled(true)

		// Takes the checked state from the manager rather than the stored preference value, so a
		// change the listener rejects is undone on the next run. Missing permissions disable the
		// box and swap in an HTML summary.
		val updateEnabledState = Runnable {
			enableMissedCallAssistantPreference.isChecked = MissedCallAssistantManager.instance.isEnabled()
			if (PermissionCheckerHolder.checker.hasRequiredPermissions(activity!!)) {
				enableMissedCallAssistantPreference.isEnabled = true
				enableMissedCallAssistantPreference.setSummary(R.string.settings__missed_calls_assistant_desc)
			} else {
				enableMissedCallAssistantPreference.isEnabled = false
				enableMissedCallAssistantPreference.summary = HtmlCompat.fromHtml(getString(R.string.settings__missed_calls_assistant_desc_missing_permissions), 0)
			}
		}

		// The change is accepted only when the assistant is on and permissions are granted, which
		// is the turn-off path. Every other case returns false so the box keeps its value, and
		// shows the tutor dialog. Its lifecycle hook reruns updateEnabledState to reflect whatever
		// the dialog changed.
		enableMissedCallAssistantPreference.setOnPreferenceChangeListener { preference, newValue ->
			if (MissedCallAssistantManager.instance.isEnabled() && PermissionCheckerHolder.checker.hasRequiredPermissions(activity!!)) {
				AnalyticsService.trackMissedCallAssistantEvent(AnalyticsService.MissedCallAssistantEvent.SETTINGS__TURNED_OFF_MISSED_CALL_ASSISTANT)
				return@setOnPreferenceChangeListener true
			}

			val dialog = MissedCallTutorDialog.TutorDialogFactory.create(MissedCallTutorDialog.TutorOrigin.SETTINGS)
			dialog.lifecycle.invokeOnLifecycle {
				updateEnabledState.run()
			}
			dialog.show(childFragmentManager, null)
			return@setOnPreferenceChangeListener false
		}

		observePreference(PreferenceManager.getDefaultSharedPreferences(activity), lifecycle, enableMissedCallAssistantPreference.key) {
			updateEnabledState.run()
		}
		// Refreshing on each start picks up permission or manager changes made while the fragment
		// was stopped.
		lifecycle.addObserver(object : DefaultLifecycleObserver {
			override fun onStart(owner: LifecycleOwner) {
				super.onStart(owner)

				updateEnabledState.run()
			}
		})

		findPref(R.string.pref__quick_message_for_missed_incoming_calls).setOnPreferenceClickListener {
			val intent = Intent(context!!, QuickMessagesEditorActivity::class.java)
			// The message type extra selects which quick-message list the editor opens; the
			// outgoing-call entry below differs only in this value.
			intent.putExtra("EXTRA_MESSAGE_TYPE", QuickMessageType.MissedIncomingCall)
			startActivity(intent)
			true
		}

		findPref(R.string.pref__quick_message_for_missed_outgoing_calls).setOnPreferenceClickListener {
			val intent = Intent(context!!, QuickMessagesEditorActivity::class.java)
			intent.putExtra("EXTRA_MESSAGE_TYPE", QuickMessageType.MissedOutgoingCall)
			startActivity(intent)
			true
		}

		val excludedContactsPreference = findPref(R.string.pref__missed_call_assistant_excluded_contacts)
		val updateExclusionVisibility = Runnable {
			// The when is an expression over every target, so a new enum value will not compile
			// until it gets a branch. For example, ONLY_FOR_PEOPLE_OUTSIDE_OF_ADDRESS_BOOK hides
			// the exclusion entry, and the other four targets show it.
			val targetWithoutExclusion = when (MissedCallAssistantManager.instance.currentTarget(activity!!)) {
				MissedCallTarget.ALL,
				MissedCallTarget.ONLY_FOR_ADDRESS_BOOK_CONTACTS,
				MissedCallTarget.ALL_EXCEPT_FAVORITES,
				MissedCallTarget.ONLY_FOR_ADDRESS_BOOK_CONTACTS_EXCEPT_FAVORITES -> true

				MissedCallTarget.ONLY_FOR_PEOPLE_OUTSIDE_OF_ADDRESS_BOOK -> false
			}
			excludedContactsPreference.isVisible = targetWithoutExclusion
		}
		// Sets the initial visibility before any target change is observed.
		updateExclusionVisibility.run()

		observePreference(PreferenceManager.getDefaultSharedPreferences(activity), lifecycle, getString(R.string.pref__missed_call_assistant_targets)) {
			updateExclusionVisibility.run()
		}

		// Logs the target name only when the new value maps to a target; unmapped values skip
		// analytics. Returning true lets the value be stored.
		findPref(R.string.pref__missed_call_assistant_targets).setOnPreferenceChangeListener { preference, newValue ->
			MissedCallTarget.targetFromValue(activity!!, newValue as String)?.let { missedCallTarget ->
				AnalyticsService.trackMissedCallAssistantEvent(AnalyticsService.MissedCallAssistantEvent.SETTINGS__CHOSEN_TARGET_TO_ENABLE_MISSED_CALL_ASSISTANT_FOR, missedCallTarget.name)
			}
			true
		}

		excludedContactsPreference.setOnPreferenceClickListener {
			startActivity(Intent(context!!, MissedCallAssistantExclusionSettingActivity::class.java))
			true
		}
	}

	/**
	 * Adds nothing to the superclass. The observers above are bound to the fragment lifecycle, not
	 * the view lifecycle.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
	}
}

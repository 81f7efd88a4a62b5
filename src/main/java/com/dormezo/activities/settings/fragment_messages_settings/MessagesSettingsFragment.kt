/*
 * Builds the messages settings screen and connects the missed-call assistant and quick-message
 * preferences to the stored settings. onCreatePreferences inflates the screen first and only then
 * runs the setup steps, because each step looks its preferences up by key. The enabled switch and
 * the excluded-contacts entry take their state from the settings store. They read it again
 * whenever the matching shared-preference key changes, through observers bound to the fragment
 * lifecycle. Turning the assistant on goes through a dialog instead of flipping the switch
 * directly.
 */
package com.dormezo.activities.settings.fragment_messages_settings

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.text.HtmlCompat
import androidx.preference.Preference
import com.dormezo.activities.missed_call_assistant_exclusion_list.MissedCallAssistantExclusionSettingActivity
import com.dormezo.activities.quick_messages_editor.QuickMessagesEditorActivity
import com.dormezo.activities.settings.BasePreferenceFragment
import com.dormezo.activities.settings.SettingsActivity
import com.dormezo.missed_call_assistant.MissedCallAutoReplyHelper
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.custom_preferences.CheckBoxPreferenceEx
import java.util.Objects
import unnamed.ActivityUtils
import unnamed.MissedCallAssistantDialog
import unnamed.PermissionGroupDefaults
import unnamed.QuickMessageDao
import unnamed.SettingsStore
import unnamed.SharedPreferencesProvider

@SuppressLint("UseRequireInsteadOfGet")
class MessagesSettingsFragment : BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The root key is passed as null, so the whole hierarchy is inflated whatever rootKey was
        // requested.
        setPreferencesFromResource(R.xml.messages_preferences, null)
        scrollToRequestedPreference()
        setupMissedCallAssistantPreference()
        setupQuickMessagePreferences()
        setupExcludedContactsPreference()
        setupCustomMessagePreference()
    }

    /**
     * Scrolls only when the argument is a Messages category with a non-null
     * preferenceCategoryKeyToGoTo, which is a string resource id turned into a preference key. Any
     * other category, a missing extra or a failed read leaves the list at the top.
     */
    private fun scrollToRequestedPreference() {
        val bundle = ActivityUtils.getFragmentArguments(this)
        // Above TIRAMISU the typed getParcelable is used; TIRAMISU itself and older levels take
        // the untyped call with a safe cast. runCatching with getOrNull turns any exception thrown
        // while reading into null.
        val category: SettingsActivity.MainCategory? =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                bundle.runCatching {
                    getParcelable("extra_settings_category", SettingsActivity.MainCategory::class.java)
                }.getOrNull()
            else
                bundle.runCatching {
                    @Suppress("DEPRECATION")
                    getParcelable<Parcelable>("extra_settings_category") as? SettingsActivity.MainCategory
                }.getOrNull()
        (category as? SettingsActivity.MainCategory.Messages)
            ?.preferenceCategoryKeyToGoTo
            ?.let { requireContext().getString(it).let(::scrollToPreference) }
    }


    private fun setupCustomMessagePreference() {
        // The cast throws ClassCastException if the preference under this key is of a different
        // type.
        val customMessagePreference = requirePreference(R.string.pref__missed_call_assistant_custom_message) as MissedCallAssistantCustomMessagePreference
        customMessagePreference.maxLines = 1
        // Returning false rejects the edit and keeps the old value. Blank text such as "   " is
        // rejected, and so is text equal to the default message formatted with the app name. Any
        // other text is accepted.
        customMessagePreference.setOnPreferenceChangeListener { preference, newValue ->
            val newMessage = newValue as String
            when {
                newMessage.isBlank() -> false
                newMessage == getString(R.string.default_missed_call_assistant_message, getString(R.string.app_name)) -> false
                else -> true
            }
        }
    }

    private fun setupExcludedContactsPreference() {
        val excludedContactsPrefRes = R.string.pref__missed_call_assistant_excluded_contacts

        //first preference
        val excludedContactsPref = requirePreference(excludedContactsPrefRes)

        // The exhaustive when must cover every AutoReplyTarget constant. Only the target that
        // replies just to people outside the address book hides the exclusion entry; the other
        // four show it.
        val updateExcludedContactsVisibility: () -> Unit = {
            val settings = SettingsStore.getMissedCallAssistantTargets(requireActivity())
            val visible: Boolean = when (settings) {
                MissedCallAutoReplyHelper.AutoReplyTarget.ALL,
                MissedCallAutoReplyHelper.AutoReplyTarget.ALL_EXCEPT_FAVORITES,
                MissedCallAutoReplyHelper.AutoReplyTarget.ONLY_FOR_ADDRESS_BOOK_CONTACTS,
                MissedCallAutoReplyHelper.AutoReplyTarget.ONLY_FOR_ADDRESS_BOOK_CONTACTS_EXCEPT_FAVORITES -> true
                MissedCallAutoReplyHelper.AutoReplyTarget.ONLY_FOR_PEOPLE_OUTSIDE_OF_ADDRESS_BOOK -> false
            }

            excludedContactsPref
                    .isVisible = visible

        }

        // Runs once right away so the entry matches the stored target before any change is seen.
        updateExcludedContactsVisibility()

        //update the visibility whenever the chosen targets change
        ActivityUtils.observePreferenceChanges(
                SharedPreferencesProvider.getPreferences(requireActivity()),
                lifecycle,
                getString(R.string.pref__missed_call_assistant_targets),
                updateExcludedContactsVisibility
        )

        // Objects.requireNonNull throws NullPointerException if the fragment has no context when
        // the entry is clicked.
        excludedContactsPref.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                startActivity(
                        Intent(Objects.requireNonNull(context), MissedCallAssistantExclusionSettingActivity::class.java)
                )

                return@OnPreferenceClickListener true
            }

        //second preference
        requirePreference(R.string.pref__missed_call_assistant_targets)
                .onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                MissedCallAutoReplyHelper.AutoReplyTarget
                        .findByPrefValue(
                                requireActivity(),
                                newValue as String
                        )
                        ?.let { newTarget ->
                            FireBaseAnalytics.trackMissedCallAssistantEvent(
                                    FireBaseAnalytics.MissedCallAssistantEvent.SETTINGS__CHOSEN_TARGET_TO_ENABLE_MISSED_CALL_ASSISTANT_FOR,
                                    newTarget.name
                            )
                        }

                // The new value is always accepted. The analytics event is sent only when
                // findByPrefValue maps the string to a target, so a value that matches no target
                // is stored without tracking.
                true
            }
    }

    private fun setupMissedCallAssistantPreference() {
        val switchPreference = requirePreference(R.string.pref__missed_call_assistant_enabled) as CheckBoxPreferenceEx
        switchPreference.alwaysAllowClickingEnabled = true
        // Sets the checkbox from the stored flag, not from the value the preference holds itself.
        // When the permission group is not satisfied, it disables the checkbox and shows an HTML
        // summary instead of the normal description.
        val updateEnabledState: () -> Unit = {
            switchPreference.apply {
                isChecked = SettingsStore.isMissedCallAssistantEnabled

                if (PermissionGroupDefaults.isSatisfied(requireActivity())) {
                    isEnabled = true
                    setSummary(R.string.settings__missed_calls_assistant_desc)
                } else {
                    isEnabled = false
                    summary = HtmlCompat.fromHtml(getString(R.string.settings__missed_calls_assistant_desc_missing_permissions), HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            }
        }

        // The proposed value is ignored, and the outcome depends on the stored flag and on
        // permissions. Only when the assistant is on and permissions are satisfied is the change
        // accepted, which turns it off and is tracked. In every other case the dialog opens and
        // false leaves the checkbox as it was. That covers the flag being off, or the flag being
        // on with permissions missing.
        switchPreference.setOnPreferenceChangeListener { _, _ ->
            val wasAssistantToBeTurnedOffBeforeChange = SettingsStore.isMissedCallAssistantEnabled
            val arePermissionsSatisfied = PermissionGroupDefaults.isSatisfied(requireActivity())

            when {
                wasAssistantToBeTurnedOffBeforeChange && arePermissionsSatisfied -> {   //was already turned on and now i'll be turned off
                    FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.SETTINGS__TURNED_OFF_MISSED_CALL_ASSISTANT)
                    true
                }

                else -> { //the user either currently doesn't have the alert enabled, or it will be enabled and permissions are missing.
                    val dialog = MissedCallAssistantDialog.newInstance(MissedCallAssistantDialog.PreTutorialScreen.SETTINGS)
                    // Ties updateEnabledState to the dialog's lifecycle so the checkbox can be
                    // refreshed from the store after the dialog has acted.
                    ActivityUtils.addLifecycleCallback(dialog.lifecycle, updateEnabledState)
                    // Shown through childFragmentManager with no tag, so the dialog is owned by
                    // this fragment.
                    dialog.show(childFragmentManager, null)

                    //we return false, since we don't want the preference state to be changed right now.
                    //the displayed state is refreshed by updateEnabledState instead.
                    false
                }
            }
        }

        // Refreshes whenever the switch's own key changes in shared preferences. This does not run
        // at setup; the first refresh comes from the onStart observer below.
        ActivityUtils.observePreferenceChanges(
                SharedPreferencesProvider.getPreferences(requireActivity()),
                lifecycle,
                switchPreference.key,
                updateEnabledState
        )

        //refresh the displayed state whenever the fragment is started again.
        lifecycle.addObserver(OnStartObserver {
            // The observer is added while the fragment is only created, so it also receives the
            // first onStart. That first call sets the initial checked and enabled state.
            updateEnabledState()
        })
    }

    /**
     * Both entries open the same editor and differ only in the MessageType2 value put under the
     * EXTRA_MESSAGE_TYPE key.
     */
    private fun setupQuickMessagePreferences() {
        requirePreference(R.string.pref__quick_message_for_missed_incoming_calls)
                .onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Objects.requireNonNull throws NullPointerException if the fragment is detached when
            // the entry is clicked.
            val intent = Intent(Objects.requireNonNull(context), QuickMessagesEditorActivity::class.java)
            intent.putExtra("EXTRA_MESSAGE_TYPE", QuickMessageDao.MessageType2.MissedIncomingCall)
            startActivity(intent)

            return@OnPreferenceClickListener true
        }


        requirePreference(R.string.pref__quick_message_for_missed_outgoing_calls)
                .onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                val intent = Intent(Objects.requireNonNull(context), QuickMessagesEditorActivity::class.java)
                intent.putExtra("EXTRA_MESSAGE_TYPE", QuickMessageDao.MessageType2.MissedOutgoingCall)
                startActivity(intent)

                return@OnPreferenceClickListener true
            }
    }
}

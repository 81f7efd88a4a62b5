/*
 * Builds the after-call overflow menu as a list dialog for one contact passed in through the
 * fragment arguments. prepareFragment must store the contact and a screen label before the dialog
 * is created, and onCreateDialog reads them back. onCreateDialog keeps only the ListItem entries
 * that apply to this contact and device, and shows their titles. A tap maps the clicked index back
 * to that filtered list, records analytics events, and opens the matching report, web search,
 * invite screen, settings page, notification-access settings or default-dialer role request.
 */
package com.dormezo.activities.after_call.fragments.horizontal

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormezo.activities.contact_full_report.ContactFullReportActivity
import com.dormezo.activities.invite_friends.InviteFriendsActivity
import com.dormezo.activities.settings.SettingsActivity
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.general.enums.PreInviteFriendsScreen
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.isDefaultDialer
import com.dormezo.utils.isDefaultDialerAvailable
import com.dormezo.utils.tryStartActivity

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.launch

import unnamed.PermissionManager
import unnamed.RoleRequester
import com.dormezo.syncmecore.utils.ensureArguments

@AndroidEntryPoint
class MoreDialogFragment : Hilt_MoreDialogFragment() {
    /**
     * Declaration order is the order the items appear in the menu, and titleTextResId is the label
     * shown for each.
     */
    enum class ListItem(@StringRes val titleTextResId: Int) {
        FullReport(R.string.com_dormezo_fragment_server_contact_details__content__locked__title),
        SearchOnGoogle(R.string.com_dormezo_after_call_activity_search_the_web_action),
        EnableDefaultDialer(R.string.enable_default_dialer),
        EnableSocialId(R.string.enable_social_id),
        InviteFriends(R.string.com_dormezo_after_call_activity_invite_friends_action),
        Settings(R.string.com_dormezo_activity_main__action_bar_item__settings),
    }

    @Inject
    lateinit var analytics: Analytics

    /**
     * The named qualifier picks which RoleRequester binding is injected here.
     */
    @Inject
    @Named("dialerFragment")
    lateinit var dialerRoleDelegate: RoleRequester

    /**
     * Both arguments are required: a missing or wrongly typed contact, or a missing screen type,
     * makes the !! throw NullPointerException while the dialog is being built.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle = requireArguments()
        // The typed getParcelable overload is only used above API 33
        val contact = (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // runCatching turns any failure while reading the parcelable into null, so it reaches
            // the same !! as a missing value.
            runCatching { bundle.getParcelable(EXTRA_CONTACT, ICEContact::class.java) }.getOrNull()
        } else {
            runCatching { bundle.getParcelable<Parcelable>(EXTRA_CONTACT) as? ICEContact }.getOrNull()
        })!!
        // The screen string is used only as the sub_screen_name value in analytics events.
        val screen = requireArguments().getString(EXTRA_SCREEN_TYPE)!!
        // The phone number may be null, and the report and search actions then do nothing when
        // tapped.
        val phoneNumber = contact.contactPhoneNumber
        val context = requireContext()

        // filterTo keeps enum order in a list pre-sized to the full entry count. For example, with
        // no premiumMetadata, the app already the default dialer and notification access granted,
        // the list is SearchOnGoogle, InviteFriends, Settings.
        val listItems = ListItem.entries.filterTo(ArrayList(ListItem.entries.size)) {
            when (it) {
                // The full report is offered only when the contact carries premium metadata.
                ListItem.FullReport -> contact.premiumMetadata != null
                ListItem.SearchOnGoogle -> true
                ListItem.EnableDefaultDialer -> {
                    // The dialer item is hidden both when the app already holds the role and when
                    // the role cannot be offered on this device.
                    !context.isDefaultDialer && context.isDefaultDialerAvailable()
                }
                ListItem.EnableSocialId -> !PermissionManager.isNotificationAccessGranted(context)
                ListItem.InviteFriends -> true
                ListItem.Settings -> true
            }
        }

        return MaterialAlertDialogBuilder(requireActivity())
            .setItems(listItems.map { getString(it.titleTextResId) }.toTypedArray()) { _, index ->
                when (listItems[index]) {
                    ListItem.FullReport -> {
                        if (phoneNumber != null) {
                            startActivity(ContactFullReportActivity.createIntent(requireActivity(), phoneNumber, contact.contactName, ContactFullReportActivity.Source.AFTER_CALL_ACTIVITY))
                            FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__CONTACT_CLICK_FULL_REPORT)
                            this@MoreDialogFragment.analytics.track(
                                EventToProvider.after_call_action, mapOf(
                                    "sub_screen_name" to screen,
                                    "action" to "full_report"
                                )
                            )
                        }
                    }

                    ListItem.SearchOnGoogle -> {
                        if (phoneNumber != null) {
                            this@MoreDialogFragment.analytics.track(
                                EventToProvider.after_call_action, mapOf(
                                    "sub_screen_name" to screen,
                                    "action" to "search"
                                )
                            )
                            FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__SEARCH_THE_WEB_PRESSED)
                            // When tryStartActivity returns false for the search intent, a long
                            // toast tells the user the web search could not be opened.
                            if (!tryStartActivity(ThirdPartyIntentsUtil.prepareSearchIntent(requireActivity(), phoneNumber))) {
                                Toast.makeText(requireActivity(), R.string.com_dormezo_activity_search_contact_details_or_after_call_cant_open_search_on_web, Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                    ListItem.EnableDefaultDialer -> {
                        this.analytics.track(
                            EventToProvider.after_call_default_dialer_menu_item_clicked, mapOf(
                                "default_dialer_enabled" to "After-call menu",
                            )
                        )
                        // The role request runs on the activity's lifecycleScope, so it is not
                        // cancelled when this dialog fragment goes away after the tap.
                        requireActivity().lifecycleScope.launch {
                            dialerRoleDelegate.ensureDefaultAppPermissions(RoleRequester.EntryPoint.PromoDialog)
                        }
                    }

                    ListItem.EnableSocialId -> {
                        this.analytics.track(
                            EventToProvider.after_call_notification_access_menu_item_clicked, mapOf(
                                "notification_access_granted" to "After-call menu"
                            )
                        )

                        // The context captured in onCreateDialog builds an intent for the
                        // notification-access settings of SystemNotificationsService, and a toast
                        // is shown if it cannot be started.
                        if (!tryStartActivity(
                                PermissionManager.createNotificationAccessSettingsIntent(context, SystemNotificationsService::class.java.name)
                            )
                        ) {
                            Toast.makeText(requireActivity(), R.string.failed_to_open_notification_permission_settings, Toast.LENGTH_LONG).show()
                        }
                    }

                    ListItem.InviteFriends -> {
                        this@MoreDialogFragment.analytics.track(
                            EventToProvider.after_call_action, mapOf(
                                "sub_screen_name" to screen,
                                "action" to "invite_friends"
                            )
                        )
                        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__INVITE_FRIENDS_PRESSED)
                        // The invite screen is told it was opened from the after-call activity
                        // through its own extras helper.
                        startActivity(InviteFriendsActivity.putInviteExtras(Intent(requireActivity(), InviteFriendsActivity::class.java), PreInviteFriendsScreen.AFTER_CALL_ACTIVITY))
                    }

                    ListItem.Settings -> {
                        this@MoreDialogFragment.analytics.track(
                            EventToProvider.after_call_action, mapOf(
                                "sub_screen_name" to screen,
                                "action" to "settings"
                            )
                        )
                        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__GO_TO_SETTINGS)
                        // Settings open directly on the Calls category.
                        SettingsActivity.start(requireActivity(), SettingsActivity.MainCategory.Calls)
                    }
                }
            }
            .create()
    }

    /**
     * Returns this fragment so the call can be chained before showing it. Call it before the
     * dialog is created, because onCreateDialog requires both values.
     */
    fun prepareFragment(contact: ICEContact, screenType: String) = apply {
        ensureArguments().apply {
            putParcelable(EXTRA_CONTACT, contact)
            putString(EXTRA_SCREEN_TYPE, screenType)
        }
    }

    companion object {
        /**
         * canonicalName is non-null for a named top-level class like this one, which the !! relies
         * on.
         */
        val TAG: String = MoreDialogFragment::class.java.canonicalName!!

        /**
         * Both keys are private, so prepareFragment is the only writer of the values
         * onCreateDialog reads.
         */
        private const val EXTRA_CONTACT = "EXTRA_CONTACT"
        private const val EXTRA_SCREEN_TYPE = "EXTRA_SCREEN_TYPE"
    }
}

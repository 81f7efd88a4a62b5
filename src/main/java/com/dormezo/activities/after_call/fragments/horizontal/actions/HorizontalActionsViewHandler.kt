/*
 * Turns each tap on an after-call action item into its effect, reading all state from the host
 * fragment: the phone number, contact, blocked flag and premium config. Most handlers record the
 * action with the fragment's trackAction and then open a dialog, launch an intent, or hand off to
 * the fragment or to socialAppsManager. Handlers that need a number or contact return silently,
 * without tracking, when it is null. They call requireActivity or requireContext, so they must run
 * while the fragment is attached. The free gift flow is asynchronous: it flags the item as
 * loading, loads an ad through a lifecycle-bound AdController, grants the gift only on a rewarded
 * show, and clears the flag when the load result arrives.
 */
package com.dormezo.activities.after_call.fragments.horizontal.actions

import android.widget.Toast
import com.dalvetec.me.adssdk.AdController
import com.dormezo.activities.after_call.fragments.horizontal.HorizontalStyleAfterCallFragment
import com.dormezo.activities.after_call.fragments.horizontal.MoreDialogFragment
import com.dormezo.activities.after_call.fragments.horizontal.SocialNetworksViewerDialogFragment
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.toAnalyticsValue
import com.dormezo.utils.tryStartActivity
import unnamed.AdPlacement
import unnamed.AdPresenter
import unnamed.MissedCallAssistantDialog
import unnamed.MissedCallAssistantSettingsDialog
import unnamed.ContactsPermissionRule
import unnamed.SettingsStore
import unnamed.SmsAppPickerDialog
import unnamed.SuggestNameDialogFragment
import unnamed.ThreadUtils
import unnamed.showInActivity

/**
 * The four third-party messaging handlers only forward to socialAppsManager; every other action
 * goes through the fragment.
 */
class HorizontalActionsViewHandler(
    private val fragment: HorizontalStyleAfterCallFragment,
    private val socialAppsManager: SocialAppsManager,
) : IHorizontalActionsHandler {
    override fun handleAssistantAction() {
        fragment.trackAction("assistant")
        // The settings dialog needs both conditions. For example, if the assistant is enabled but
        // contacts permission is missing, the user gets the turn-on dialog again.
        if (SettingsStore.isMissedCallAssistantEnabled && ContactsPermissionRule.isSatisfied(fragment.requireActivity())) {
            MissedCallAssistantSettingsDialog().showInActivity(fragment.requireActivity())
        } else {
            FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.AFTER_CALL_ACTIVITY__CLICKED_ASSISTANT_ACTION_ITEM_TO_TURN_IT_ON)
            MissedCallAssistantDialog.newInstance(MissedCallAssistantDialog.PreTutorialScreen.AFTER_CALL)
                .showInActivity(fragment.requireActivity())
        }
    }

    override fun handleCallAction() {
        // The formatted number is preferred over the raw contact number. If both are null, nothing
        // is tracked or dialed.
        val phoneNumber = fragment.formattedPhoneNumber ?: fragment.contactPhoneNumber ?: return
        fragment.trackAction("make_call")
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__DIAL_PRESSED)
        ThirdPartyIntentsUtil.dialPhone(fragment.requireActivity(), phoneNumber)
        // Closes the after-call activity right after the dial request, so the screen does not stay
        // behind the dialer.
        fragment.requireActivity().finish()
    }

    override fun handleFreeGiftAction() {
        fragment.trackAction("free_gift")
        val item = HorizontalStyleListItem.FreeGift
        // Marks the gift item loading while the ad loads. If the item has no state entry, nothing
        // changes.
        fragment.afterCallViewModel.actionItemsState[item]?.copy(isLoading = true)?.let {
            fragment.afterCallViewModel.updateActionItemState(item, it)
        }

        val adController = AdController(AdPlacement.FREE_GIFT, null)

        // A new controller is created and registered on every tap, so repeated taps start separate
        // loads.
        fragment.lifecycle.addObserver(adController)

        // The gift is granted only after the user was rewarded by the ad
        adController.loadWithCallback { loadResult ->
            if (loadResult == AdPresenter.LoadResult.AD_LOADED) {
                // Only the ShowResult given to this callback decides whether the gift is granted;
                // any result other than REWARDED grants nothing.
                adController.requestConsent(fragment.requireActivity()) { showResult ->
                    ThreadUtils.runOnMainThread {
                        if (showResult == AdPresenter.ShowResult.REWARDED) {
                            fragment.analytics.track(EventToProvider.interstitial_ad_displayed)
                            fragment.analytics.identify(properties = mapOf("interstitial_ad_seen" to true))

                            // The view model is updated before the view is rebuilt, so the
                            // refreshed list reflects the granted gift.
                            fragment.afterCallViewModel.onFreeGiftGranted()
                            fragment.updateActionsView()
                        }
                    }
                }
            } else {
                // Shown for any load result other than AD_LOADED.
                Toast.makeText(fragment.requireContext(), R.string.ad_not_loaded, Toast.LENGTH_LONG).show()
            }

            // This runs for both load results and does not wait for the show callback. The item
            // stops loading whether or not the gift was granted.
            fragment.afterCallViewModel.actionItemsState[item]?.copy(isLoading = false)?.let {
                fragment.afterCallViewModel.updateActionItemState(item, it)
            }
        }
    }

    override fun handleQuickReplyAction() {
        // Unlike the call action, this uses only contactPhoneNumber and ignores the formatted
        // number.
        val phoneNumber = fragment.contactPhoneNumber ?: return
        fragment.trackAction("quick_replies")
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__SEND_SMS_PRESSED)
        SmsAppPickerDialog.showFromFragment(
            fragment = fragment,
            phoneNumber = phoneNumber,
            messagingAppToUse = SmsAppPickerDialog.MessagingAppType.SMS,
            messageType = fragment.messageType
        )
    }

    override fun handleSocialNetworksAction() {
        val contact = fragment.contact ?: return
        fragment.trackAction("social_networks")
        SocialNetworksViewerDialogFragment()
            .prepareFragment(contact)
            .show(fragment.childFragmentManager, SocialNetworksViewerDialogFragment.TAG)
    }

    override fun handleSignalAction() {
        fragment.trackAction("click_signal")
        socialAppsManager.openSignal()
    }

    override fun handleTelegramAction() {
        fragment.trackAction("click_telegram")
        socialAppsManager.openTelegram()
    }


    override fun handleWhatsAppAction() {
        fragment.trackAction("click_whatsapp")
        socialAppsManager.openWhatsApp()
    }

    override fun handleViberAction() {
        fragment.trackAction("click_viber")
        socialAppsManager.openViber()
    }

    override fun handleUpgradeAction() {
        // Read before tracking so that its label and position go into the click event.
        val premiumActionConfig = fragment.premiumActionConfig
        fragment.trackAction("upgrade_plan")
        fragment.analytics.track(
            EventToProvider.after_call_premium_action_clicked,
            mapOf(
                "label" to premiumActionConfig.label.analyticsValue,
                "position" to premiumActionConfig.position.analyticsValue
            )
        )
        // The purchase result comes back through the launcher the fragment registered, not through
        // this handler.
        fragment.requestPurchasePremium.launch(
            BillingActivity.createIntent(
                fragment.requireActivity(),
                PrePurchaseScreen.AFTER_CALL_UPGRADE_BUTTON
            )
        )
    }

    override fun handleSmsAction() {
        val contactPhoneNumber = fragment.contactPhoneNumber ?: return
        fragment.trackAction("send_sms")
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__SEND_SMS_PRESSED)
        val sendIntent = ThirdPartyIntentsUtil.prepareSendingSmsIntent(null, contactPhoneNumber)
        // tryStartActivity returns false when the SMS intent could not be started, and only then
        // is the toast shown.
        if (!fragment.tryStartActivity(sendIntent)) {
            Toast.makeText(fragment.requireActivity(), R.string.failed_to_open_sms_messaging_app, Toast.LENGTH_SHORT).show()
        }
    }

    override fun handleContactInfoAction() {
        fragment.trackAction("contact_info")
        fragment.onRequestedToShowContactInfo()
    }

    override fun handleReminderAction() {
        fragment.trackAction("set_reminder")
        fragment.onRemindMeButtonClicked()
    }

    override fun handleSaveAction() {
        fragment.trackAction("save_contact")

        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__ADD_TO_AB_PRESSED)
        fragment.showTellWhoThisIsDialog(SuggestNameDialogFragment.SuggestNameMode.ADD_TO_AB)
    }

    override fun handleBlockAction() {
        fragment.trackAction("block_contact")
        // Only a known false value blocks. A null value, meaning not yet loaded, falls through to
        // the else branch and just refreshes the items to match the current state.
        if (fragment.isContactBlockedLiveData.value == false) {
            FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__BLOCK_PRESSED)
            fragment.blockContactImmediatelyAndShowReportDialog()
        } else {
            fragment.updateActionsView()
        }
    }

    override fun handleUnblockAction() {
        fragment.trackAction("unblock")

        // A null value counts as not blocked, so the unblock request is sent only when the flag is
        // known to be true.
        val isContactBlocked = fragment.isContactBlockedLiveData.value == true
        if (isContactBlocked) {
            fragment.requestToBlockOrUnblockContact(false)
        } else {
            fragment.updateActionsView()
        }
    }

    override fun handleMoreAction() {
        // The dialog opens and the action is tracked only when a contact exists. Tracking happens
        // after the dialog is shown.
        val contact = fragment.contact ?: return

        MoreDialogFragment()
            .prepareFragment(
                contact,
                screenType = fragment.callType.toAnalyticsValue()
            )
            .show(fragment.childFragmentManager, MoreDialogFragment.TAG)
        fragment.trackAction("more_options")
    }
}

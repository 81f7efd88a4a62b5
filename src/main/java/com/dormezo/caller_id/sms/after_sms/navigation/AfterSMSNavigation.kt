/*
 * Turns after-SMS screen actions into screen launches from the injected Activity: dialing, contact
 * details, adding a contact to the address book, billing screens, call settings and the SMS
 * thread. Each method starts at most one screen and returns nothing. Two methods catch and log
 * exceptions. The others either go through tryStartActivity or have no catch here.
 */
package com.dormezo.caller_id.sms.after_sms.navigation

import android.app.Activity
import com.dormezo.activities.contact_details.ContactDetailsLauncher
import com.dormezo.activities.contact_details.ServerContactDetailsStrategy
import com.dormezo.activities.settings.SettingsActivity
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.caller_id.ICEContact
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.tryStartActivity
import javax.inject.Inject
import unnamed.Logger

class AfterSMSNavigation @Inject constructor(private val activity: Activity) : IAfterSMSNavigation {

    override fun call(phoneNumber: String) {
        ThirdPartyIntentsUtil.dialPhone(activity, phoneNumber)
    }

    /**
     * Any exception from the launcher is logged, not thrown, so a failed launch leaves the user on
     * the current screen.
     */
    override fun openContactDetails(contact: ICEContact, phoneNumber: String) {
        try {
            ContactDetailsLauncher.startContactDetails(activity, contact, null, ServerContactDetailsStrategy::class.java)
        } catch (e: Exception) {
            Logger.logError("Failed to open contact details", e)
        }
    }

    override fun addContactToAddressBook(phoneNumber: String, name: String?, jobTitle: String?) {
        try {
            val addAddressBookIntent = ThirdPartyIntentsUtil.prepareCreateContactIntent(activity, name, phoneNumber)
            // The prepared intent can be null; then no screen is started and nothing is logged.
            addAddressBookIntent?.let { activity.tryStartActivity(it) }
        } catch (e: Exception) {
            Logger.logError("Failed to open address book to add contact", e)
        }
    }

    /**
     * All three upgrade methods open the same BillingActivity and differ only in the
     * PrePurchaseScreen value they pass.
     */
    override fun openUpgradeScreen() {
        activity.tryStartActivity(BillingActivity.createIntent(activity, PrePurchaseScreen.AFTER_SMS_ACTIVITY))
    }

    override fun openAfterSmsPromoUpgradeScreen() {
        activity.tryStartActivity(BillingActivity.createIntent(activity, PrePurchaseScreen.AFTER_SMS_PROMO_DIALOG))
    }

    override fun openSmsVerificationPromoUpgradeScreen() {
        activity.tryStartActivity(BillingActivity.createIntent(activity, PrePurchaseScreen.AFTER_SMS_VERIFICATION_PROMO))
    }

    override fun openCallsSettings() {
        SettingsActivity.start(activity, SettingsActivity.MainCategory.Calls)
    }

    override fun openSMSThread(phone: String) {
        activity.tryStartActivity(ThirdPartyIntentsUtil.prepareSendingSmsIntent(null, phone))
    }
}

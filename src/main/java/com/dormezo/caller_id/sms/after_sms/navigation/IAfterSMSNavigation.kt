/*
 * Lists the navigation actions an after-SMS screen can request. AfterSMSNavigation implements each
 * one by starting a screen from an Activity, and none returns a value.
 */
package com.dormezo.caller_id.sms.after_sms.navigation

import com.dormezo.caller_id.ICEContact

interface IAfterSMSNavigation {
    fun call(phoneNumber: String)
    fun openContactDetails(contact: ICEContact, phoneNumber: String)
    fun addContactToAddressBook(phoneNumber: String, name: String?, jobTitle: String?)
    fun openUpgradeScreen()
    fun openAfterSmsPromoUpgradeScreen()
    fun openSmsVerificationPromoUpgradeScreen()
    fun openCallsSettings()
    fun openSMSThread(phone: String)
}

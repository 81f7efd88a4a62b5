/*
 * Turns the phone fields of device contacts into normalized number strings or PhoneObject entries.
 * It also formats a single normalized number in national style for the country stored in
 * PrefsStore.
 */
package com.dormezo.utils

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dormezo.general.objects.PhoneObject
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.sync.sync_model.SyncDeviceContact
import java.util.ArrayList
import unnamed.Logger
import unnamed.PrefsStore
import unnamed.normalizePhone

object PhoneNumberService {
    fun processPhonesForContact(contact: SyncDeviceContact): ArrayList<PhoneObject> {
        val contactPhones = contact.phones
        val phones = ArrayList<PhoneObject>()
        if (contactPhones != null) {
            //update the phones
            for (phoneSyncField in contactPhones) {
                // Each phone field gives one PhoneObject carrying the type's server number and the
                // normalized number. A null phone list gives an empty result.
                val currPhoneObject = PhoneObject(phoneSyncField.phone.type.serverNum, phoneSyncField.phone.number.normalizePhone())
                phones.add(currPhoneObject)
            }
        }

        return phones
    }

    fun generatePhoneNumbers(deviceContact: SyncDeviceContact): ArrayList<String> {
        val phoneNumbersForSuggest = ArrayList<String>()
        for (phoneField in deviceContact.phones.orEmpty()) {
            // Numbers whose normalization yields null are dropped, so the result can be shorter
            // than the phone list.
            phoneField.phone.number.normalizePhone()?.let {
                phoneNumbersForSuggest.add(it)
            }
        }
        return phoneNumbersForSuggest
    }

    fun generatePhoneNumbers(syncContactHolders: List<SyncContactHolder>): ArrayList<String> {
        // This is an ArrayList, so a number shared by several holders appears once per holder, in
        // holder order.
        val phoneSet = ArrayList<String>()
        for (syncContactHolder in syncContactHolders) {
            val phones = generatePhoneNumbers(syncContactHolder.contact)
            phoneSet.addAll(phones)
        }

        return phoneSet
    }

    @JvmStatic
    fun getNationalPostFix(normalizedPhoneNumber: String): String? {
        val phoneUtil = PhoneNumberUtil.getInstance()
        val countryISO = PrefsStore.countryName
        val isMobileNumber: Boolean = phoneUtil.isPossibleNumber(normalizedPhoneNumber, countryISO)
        // A number that is not possible for the stored country gets a leading plus. That makes
        // parse read its leading digits as a country code instead of as a national number.
        val normalizedPhoneNumberFixed = if(!isMobileNumber) {
            "+$normalizedPhoneNumber"
        } else {
            normalizedPhoneNumber
        }

        val parsedPhoneNumber = try {
            phoneUtil.parse(normalizedPhoneNumberFixed, countryISO)
        } catch (e: Exception) {
            Logger.logThrowable(e)
            return null
        }
        return phoneUtil.format(parsedPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
    }
}

/*
 * Opens the contact details screen. Each overload builds an explicit Intent for
 * ContactDetailsActivity and lets the activity's prepareIntent pack in the contact, the optional
 * bitmap and the strategy class. It then starts the activity from the given context.
 */
package com.dormezo.activities.contact_details

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.dormezo.sync.sync_model.SyncDeviceContact
import unnamed.ContactDetails

object ContactDetailsLauncher {

    /**
     * Both the contact details and the bitmap may be null, and they are handed to prepareIntent
     * unchanged.
     */
    fun startContactDetails(context: Context, contactDetailsObject: ContactDetails?,
                            bitmap: Bitmap?, strategyClass: Class<out ContactDetailsStrategy>) {

        val contactDetailsIntent = Intent(context, ContactDetailsActivity::class.java)
        // The strategy is passed as a class, not an instance.
        ContactDetailsActivity.prepareIntent(contactDetailsIntent, contactDetailsObject, bitmap, strategyClass)
        context.startActivity(contactDetailsIntent)
    }

    /** An address-book contact: the details screen shows it with its address-book data. */
    fun startContactDetails(context: Context, deviceContact: SyncDeviceContact,
                            bitmap: Bitmap?, strategyClass: Class<out ContactDetailsStrategy>) {
        val contactDetailsIntent = Intent(context, ContactDetailsActivity::class.java)
        ContactDetailsActivity.prepareIntent(contactDetailsIntent, deviceContact, bitmap, strategyClass)
        context.startActivity(contactDetailsIntent)
    }
}

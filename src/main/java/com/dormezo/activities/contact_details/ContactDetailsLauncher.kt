package com.dormezo.activities.contact_details

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import unnamed.ContactDetails

object ContactDetailsLauncher {

    fun startContactDetails(context: Context, contactDetailsObject: ContactDetails?,
                            bitmap: Bitmap?, strategyClass: Class<out ContactDetailsStrategy>) {

        val contactDetailsIntent = Intent(context, ContactDetailsActivity::class.java)
        // Null details or bitmap are passed through as they are; the strategy is sent as a class,
        // not an instance.
        ContactDetailsActivity.prepareIntent(contactDetailsIntent, contactDetailsObject, bitmap, strategyClass)
        context.startActivity(contactDetailsIntent)
    }
}

/*
 * Overrides the inherited showFragment step so it shows a server contact fragment set up for the
 * after-call pre-purchase screen.
 */
package com.dormezo.activities.contact_details

import android.os.Bundle
import com.dormezo.activities.contact_details.server.ServerContactDetailsFragment
import com.dormezo.general.enums.PrePurchaseScreen

class ServerContactDetailsStrategy : ContactDetailsAnalyzer() {

    override fun showFragment(isABContact: Boolean, args: Bundle): Boolean {
        // If args hold no contact details, it returns false without assigning fragment.
        val contactDetails = ContactDetailsActivity.getContactDetails(args) ?: return false

        fragment = ServerContactDetailsFragment()
        // deviceContactUri is the inherited field, passed through unchanged.
        fragment!!.setupArguments(isABContact, contactDetails, deviceContactUri, PrePurchaseScreen.CONTACT_DETAILS_FROM_AFTER_CALL)
        return true
    }
}

/*
 * Base type for strategies that build a contact details fragment from a Bundle of parameters, in a
 * suspending call.
 */
package com.dormezo.activities.contact_details

import android.os.Bundle
import java.io.Serializable

abstract class ContactDetailsStrategy : Serializable {
    abstract suspend fun loadFragment(params: Bundle): BaseContactDetailsFragment

    companion object {
        private const val serialVersionUID = -105L
    }
}

/*
 * Builds an explicit intent for the contact details screen, fills it through the activity's
 * companion with a contact and the ContactDetailsAnalyzer class, then starts it from the given
 * context. Both entry points keep the same order: putContact, then prepareIntent with a null third
 * argument, then startActivity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer

object ContactDetailsNavigator{

    fun startContactDetails(context: Context, item: SpamCheckableContact) {
        val intent = Intent(context, ContactDetailsActivity::class.java)
        val companion = ContactDetailsActivity.Companion
        companion.putContact(intent, item.deviceContact)
        companion.prepareIntent(intent, item.deviceContact, null, ContactDetailsAnalyzer::class.java)
        // Both companion calls have to run before this, because extras added to an intent after
        // startActivity do not reach the launched activity.
        context.startActivity(intent)
    }
}

/**
 * Opens the details of a full-search call-log row: its device contact when it has one, else its
 * caller-ID entity.
 */
fun Context.launchContactDetails(item: FullSearchCallLogItem) {
    val intent = Intent(this, ContactDetailsActivity::class.java)
    val companion = ContactDetailsActivity.Companion
    val deviceContact = item.data.deviceContact
    if (deviceContact != null) {
        companion.putContact(intent, deviceContact)
        companion.prepareIntent(intent, deviceContact, null, ContactDetailsAnalyzer::class.java)
    } else {
        companion.putContact(intent, item.data.contactIdEntity)
        companion.prepareIntent(intent, item.data.contactIdEntity, null, ContactDetailsAnalyzer::class.java)
    }
    startActivity(intent)
}

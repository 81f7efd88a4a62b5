package unnamed

import android.content.Context
import android.content.Intent
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer

object ContactDetailsNavigator{

    /**
     * Uses the given context's startActivity without adding FLAG_ACTIVITY_NEW_TASK, so a
     * non-Activity context may fail to launch it.
     */
    fun startContactDetails(context: Context, item: SpamCheckableContact) {
        val i = Intent(context, ContactDetailsActivity::class.java)
        val companion = ContactDetailsActivity.Companion
        companion.putContact(i, item.deviceContact)
        companion.prepareIntent(i, item.deviceContact, null, ContactDetailsAnalyzer::class.java)
        context.startActivity(i)
    }
}

/**
 * Opens the details of a full-search call-log row: its device contact when it has one, else its
 * caller-ID entity.
 */
fun Context.launchContactDetails(item: FullSearchCallLogItem) {
    val i = Intent(this, ContactDetailsActivity::class.java)
    val companion = ContactDetailsActivity.Companion
    val deviceContact = item.data.deviceContact
    if (deviceContact != null) {
        companion.putContact(i, deviceContact)
        companion.prepareIntent(i, deviceContact, null, ContactDetailsAnalyzer::class.java)
    } else {
        companion.putContact(i, item.data.contactIdEntity)
        companion.prepareIntent(i, item.data.contactIdEntity, null, ContactDetailsAnalyzer::class.java)
    }
    startActivity(i)
}

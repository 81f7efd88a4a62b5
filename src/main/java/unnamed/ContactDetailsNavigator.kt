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

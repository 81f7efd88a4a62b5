/*
 * Supplies ReferenceIconFilter with a log tag and the spam drawable as its reference resource, as
 * one injected singleton instance.
 */
package unnamed

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.calleridsdk.notifications.R

@Singleton
class ContactSpamIconMatcher @Inject constructor(context: Context) :
    ReferenceIconFilter(context) {

    override val logTag: String = "GetContactSpamIconMatcher"
    override val referenceResId: Int = R.drawable.ic_gc_spam

}

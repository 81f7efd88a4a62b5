/*
 * Builds an ICEContact from a stored remind-me-later record by copying its key, number and name,
 * and marks it as loaded from the database with no spam flags or photos.
 */
package unnamed

import com.dormezo.caller_id.ICEContact
import com.dormezo.db.remind_me_later.RemindMeLaterDTO

class CallerInfoMapper {

    fun toContact(rml: RemindMeLaterDTO): ICEContact {
        val builder = ICEContact.Builder()
        builder.contactPhotoThumbnailPath = null
        builder.contactPhotoPath = null
        builder.reportedAsSpam = 0
        builder.isBigSpammer = false
        // A null or empty contactKey marks the caller as not a device contact.
        builder.isDeviceContact = !rml.contactKey.isNullOrEmpty()
        builder.contactKey = rml.contactKey
        builder.calledNumber = rml.phoneNumber
        builder.contactName = rml.displayName
        builder.isFetchedFromDB = true
        builder.isRetryFetchRequired = false
        return builder.build()
    }

}

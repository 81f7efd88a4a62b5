package unnamed

import com.dormezo.caller_id.ICEContact
import com.dormezo.db.remind_me_later.RemindMeLaterDTO

class CallerInfoMapper {

    fun toContact(rml: RemindMeLaterDTO): ICEContact {
        val b = ICEContact.Builder()
        b.contactPhotoThumbnailPath = null
        b.contactPhotoPath = null
        b.reportedAsSpam = 0
        b.isBigSpammer = false
        // A device contact only when the entry has a non-empty contact key.
        b.isDeviceContact = !rml.contactKey.isNullOrEmpty()
        b.contactKey = rml.contactKey
        b.calledNumber = rml.phoneNumber
        b.contactName = rml.displayName
        // Marked as read from the database, with no photos, no spam data and no retry needed.
        b.isFetchedFromDB = true
        b.isRetryFetchRequired = false
        return b.build()
    }

}

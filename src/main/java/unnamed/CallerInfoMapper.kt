package unnamed

import com.dormezo.caller_id.ICEContact
import com.dormezo.db.remind_me_later.RemindMeLaterDTO

class CallerInfoMapper {

    fun toContact(rml: RemindMeLaterDTO): ICEContact {
        val b = ICEContact.Builder()
        b.setContactPhotoThumbnailPath(null)
        b.setContactPhotoPath(null)
        b.setReportedAsSpam(0)
        b.setBigSpammer(false)
        // A device contact only when the entry has a non-empty contact key.
        b.setDeviceContact(!rml.contactKey.isNullOrEmpty())
        b.setContactKey(rml.contactKey)
        b.setCalledNumber(rml.phoneNumber)
        b.setContactName(rml.displayName)
        // Marked as read from the database, with no photos, no spam data and no retry needed.
        b.setFetchedFromDB(true)
        b.setRetryFetchRequired(false)
        return b.build()
    }

}

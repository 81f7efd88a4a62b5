package unnamed

import androidx.room.Dao

/**
 * Numbers sent to voicemail.
 */
@Dao
interface VoicemailContactDao

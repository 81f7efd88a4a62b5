package unnamed

import androidx.room.Dao

/**
 * Numbers reported as spam.
 */
@Dao
interface SpamNumberDao

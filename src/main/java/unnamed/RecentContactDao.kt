package unnamed

import androidx.room.Dao

/**
 * Recently called contacts.
 */
@Dao
interface RecentContactDao

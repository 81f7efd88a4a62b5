package unnamed

import androidx.room.Dao

/**
 * The dialer's recent searches.
 */
@Dao
interface RecentSearchDaoContract

/*
 * Declares a Room DAO with no queries.
 */
package unnamed

import androidx.room.Dao

@Dao
interface PlaceholderDao

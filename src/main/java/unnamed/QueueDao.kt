/*
 * Room DAO base class that declares no queries of its own.
 */
package unnamed

import androidx.room.Dao

@Dao
abstract class QueueDao {
}

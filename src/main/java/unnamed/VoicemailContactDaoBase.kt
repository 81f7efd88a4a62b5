/*
 * Room DAO interface with no queries of its own.
 */
package unnamed

import androidx.room.Dao

@Dao
internal interface VoicemailContactDaoBase

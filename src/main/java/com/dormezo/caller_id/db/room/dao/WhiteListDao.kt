/*
 * Reads and writes the whitelist_numbers table, keyed by phone string, through suspending,
 * blocking Sync and, for the full list, Flow methods.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dormezo.caller_id.db.room.entity.WhiteListEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface WhiteListDao {
    /**
     * True when at least one row has exactly this phone string; the number must be formatted the
     * same way as the stored values.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM whitelist_numbers WHERE phone = :phoneNumber)")
    fun isWhitelistedSync(phoneNumber: String): Boolean

    @Query("SELECT EXISTS(SELECT 1 FROM whitelist_numbers WHERE phone = :phoneNumber)")
    suspend fun isWhitelisted(phoneNumber: String): Boolean

    /**
     * Deletes every row with this phone; when none match, nothing changes and no error is raised.
     */
    @Query("DELETE FROM whitelist_numbers WHERE phone = :phoneNumber")
    suspend fun deleteByPhone(phoneNumber: String)

    @Query("DELETE FROM whitelist_numbers WHERE phone = :phoneNumber")
    fun deleteByPhoneSync(phoneNumber: String)

    @Query("SELECT * FROM whitelist_numbers")
    fun getAllSync(): List<WhiteListEntity>

    @Query("SELECT * FROM whitelist_numbers")
    suspend fun getAll(): List<WhiteListEntity>

    /**
     * Room emits the whole list again after each change to whitelist_numbers, while the Flow is
     * collected.
     */
    @Query("SELECT * FROM whitelist_numbers")
    fun getAllFlow(): Flow<List<WhiteListEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSync(entity: WhiteListEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: WhiteListEntity)
}

/*
 * Room data access for the contact_id_caller_history table, with most operations offered twice: a
 * blocking Sync form and a suspend form running the same SQL. Inserts replace clashing rows,
 * single-number lookups pick the row with the highest _id, and time-based queries order by
 * reached_at, newest first. Text search comes in two kinds: a full-text MATCH against
 * contact_id_caller_history_fts, joined back to the history row on rowid = _id, and plain LIKE
 * substring scans. The ContactIdDAO and SearchContactIdDAO members are fulfilled here for
 * CallerIdEntity, so generic callers reach these same queries.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dormezo.caller_id.db.room.entity.CallerIdEntity

@Dao
interface CallerIdDao : ContactIdDAO<CallerIdEntity>, SearchContactIdDAO<CallerIdEntity> {
    // ------------------------------------Insert------------------------------------//

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insertSync(entity: CallerIdEntity)

    /**
     * REPLACE deletes any existing row that clashes on a unique key before writing, applied to
     * each list element in turn.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insertAllSync(entities: List<CallerIdEntity>)

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insert(entity: CallerIdEntity)

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insertAll(entities: List<CallerIdEntity>)

    //------------------------------------Update---------------------------------//

    @Update
    override fun updateSync(entity: CallerIdEntity)

    /**
     * Room matches the row by primary key; an entity with no matching row changes nothing.
     */
    @Update
    suspend fun update(entity: CallerIdEntity)

    //------------------------------------Select---------------------------------//

    @Query("SELECT * FROM contact_id_caller_history")
    fun getAllSync(): List<CallerIdEntity>

    /**
     * Unlike getRecentSync, rows are ordered by _id, so the highest key comes first, not the
     * latest reached_at.
     */
    @Query("SELECT * FROM contact_id_caller_history WHERE phone_number = :phoneNumber ORDER BY _id DESC")
    override fun getAllByPhoneSync(phoneNumber: String): List<CallerIdEntity>

    /**
     * Returns null when the number has no row; otherwise the single row with the largest _id.
     */
    @Query("SELECT * FROM contact_id_caller_history WHERE phone_number = :phoneNumber ORDER BY _id DESC LIMIT 1")
    fun getByPhoneSync(phoneNumber: String): CallerIdEntity?

    @Query("SELECT * FROM contact_id_caller_history WHERE reached_at >= :startTime ORDER BY reached_at DESC")
    fun getRecentSync(startTime: Long): List<CallerIdEntity>

    /**
     * LIMIT caps the combined result, not each number: with maxItems 3 and numbers A and B, all
     * three rows may belong to A.
     */
    @Query("SELECT * FROM contact_id_caller_history WHERE phone_number IN (:phoneNumbers) ORDER BY reached_at DESC LIMIT :maxItems")
    fun getLastCallsSync(maxItems: Long, phoneNumbers: List<String>): List<CallerIdEntity>

    /**
     * Picks by reached_at, so it can differ from the highest-_id row that getByPhoneSync returns.
     */
    @Query("SELECT * FROM contact_id_caller_history ORDER BY reached_at DESC LIMIT 1")
    fun getMostRecentSync(): CallerIdEntity?

    @Query("SELECT * FROM contact_id_caller_history")
    suspend fun getAll(): List<CallerIdEntity>

    /**
     * Suspend form of getByPhoneSync, same highest-_id rule.
     */
    @Query("SELECT * FROM contact_id_caller_history WHERE phone_number = :phoneNumber ORDER BY _id DESC LIMIT 1")
    suspend fun getByPhone(phoneNumber: String): CallerIdEntity?

    @Query("SELECT * FROM contact_id_caller_history WHERE _id IN (SELECT MAX(_id) FROM contact_id_caller_history WHERE phone_number IN (:phoneNumbers) GROUP BY phone_number)")
    suspend fun getByPhones(phoneNumbers: List<String>): List<CallerIdEntity>

    /**
     * startTime is inclusive: a row with reached_at equal to startTime is returned.
     */
    @Query("SELECT * FROM contact_id_caller_history WHERE reached_at >= :startTime ORDER BY reached_at DESC")
    suspend fun getRecent(startTime: Long): List<CallerIdEntity>

    /**
     * Same combined LIMIT as getLastCallsSync.
     */
    @Query("SELECT * FROM contact_id_caller_history WHERE phone_number IN (:phoneNumbers) ORDER BY reached_at DESC LIMIT :maxItems")
    suspend fun getLastCalls(maxItems: Long, phoneNumbers: List<String>): List<CallerIdEntity>

    /**
     * Null when the table is empty.
     */
    @Query("SELECT * FROM contact_id_caller_history ORDER BY reached_at DESC LIMIT 1")
    suspend fun getMostRecent(): CallerIdEntity?

    @Query(
        """
        SELECT c.*
        FROM contact_id_caller_history c
        JOIN contact_id_caller_history_fts fts
        ON c._id = fts.rowid
        WHERE contact_id_caller_history_fts MATCH :query
        ORDER BY reached_at DESC
    """
    )
    /**
     * The query uses FTS MATCH syntax, so a term such as ann* matches by prefix, not as a
     * substring.
     */
    override fun searchByNameOrPhoneSync(query: String): List<CallerIdEntity>

    @Query(
        """
    SELECT *
    FROM contact_id_caller_history
    WHERE name LIKE '%' || :query || '%' OR phone_number LIKE '%' || :query || '%'
    ORDER BY reached_at DESC
"""
    )
    /**
     * Substring match: query 555 matches +15551234; a % or _ inside query acts as a wildcard, and
     * SQLite LIKE ignores ASCII case.
     */
    fun searchByNameOrPhoneSyncLike(query: String): List<CallerIdEntity>

    @Query(
        """
    SELECT *
    FROM contact_id_caller_history
    WHERE phone_number LIKE '%' || :query || '%'
    ORDER BY reached_at DESC
"""
    )
    /**
     * Like searchByNameOrPhoneSyncLike but ignores name.
     */
    fun searchByPhoneSyncLike(query: String): List<CallerIdEntity>

    // ------------------------------------ Suspend ------------------------------------ //
    @Query(
        """
        SELECT c.*
        FROM contact_id_caller_history c
        JOIN contact_id_caller_history_fts fts
        ON c._id = fts.rowid
        WHERE contact_id_caller_history_fts MATCH :query
        ORDER BY reached_at DESC
    """
    )
    /**
     * Suspend form of searchByNameOrPhoneSync.
     */
    override suspend fun searchByNameOrPhone(query: String): List<CallerIdEntity>

    @Query(
        """
    SELECT *
    FROM contact_id_caller_history
    WHERE name LIKE '%' || :query || '%' OR phone_number LIKE '%' || :query || '%'
    ORDER BY reached_at DESC
"""
    )
    /**
     * Suspend form of searchByNameOrPhoneSyncLike.
     */
    suspend fun searchByNameOrPhoneLike(query: String): List<CallerIdEntity>

    @Query(
        """
    SELECT *
    FROM contact_id_caller_history
    WHERE phone_number LIKE '%' || :query || '%'
    ORDER BY reached_at DESC
"""
    )
    /**
     * Suspend form of searchByPhoneSyncLike.
     */
    suspend fun searchByPhoneLike(query: String): List<CallerIdEntity>

    //------------------------------------Delete---------------------------------//
    @Query("DELETE FROM contact_id_caller_history WHERE _id=:id")
    fun deleteByIdSync(id: Long)

    /**
     * Ids with no row are skipped without error.
     */
    @Query("DELETE FROM contact_id_caller_history WHERE _id IN (:ids)")
    fun deleteByIdsSync(ids: List<Long>)

    /**
     * Returns how many rows were deleted, 0 on an empty table.
     */
    @Query("DELETE FROM contact_id_caller_history")
    fun deleteAllSync(): Int

    /**
     * Suspend form of deleteByIdSync.
     */
    @Query("DELETE FROM contact_id_caller_history WHERE _id=:id")
    suspend fun deleteById(id: Long)

    /**
     * Suspend form of deleteByIdsSync.
     */
    @Query("DELETE FROM contact_id_caller_history WHERE _id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    /**
     * Returns the deleted row count like deleteAllSync.
     */
    @Query("DELETE FROM contact_id_caller_history")
    suspend fun deleteAll(): Int

    /**
     * Unlinks every history row tied to contactKey at once, clearing the key and is_device_contact
     * while name, number and other fields stay as stored.
     */
    @Query(
        "UPDATE contact_id_caller_history SET contact_key = NULL, " +
                "is_device_contact = 0 " +
                "WHERE contact_key = :contactKey"
    )
    /**
     * Blocking call with no suspend form.
     */
    fun removeContactKey(contactKey: String)
}

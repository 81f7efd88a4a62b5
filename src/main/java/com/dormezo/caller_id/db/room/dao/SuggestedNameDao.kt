/*
 * Declares Room access to the suggested_names table, with each query or insert in a suspending
 * form and a blocking Sync form that run the same SQL.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dormezo.caller_id.db.room.entity.SuggestedNameEntity

@Dao
interface SuggestedNameDao {
    @Query("SELECT * FROM suggested_names")
    suspend fun getAll(): List<SuggestedNameEntity>

    @Query("SELECT * FROM suggested_names")
    fun getAllSync(): List<SuggestedNameEntity>

    /**
     * Yields the first row whose phone matches, or null if none; with duplicate phones, which row
     * comes first is undefined.
     */
    @Query("SELECT * FROM suggested_names WHERE phone = :phoneNumber LIMIT 1")
    suspend fun getByPhone(phoneNumber: String): SuggestedNameEntity?

    @Query("SELECT * FROM suggested_names WHERE phone = :phoneNumber LIMIT 1")
    fun getByPhoneSync(phoneNumber: String): SuggestedNameEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: SuggestedNameEntity)

    /**
     * REPLACE overwrites a row that conflicts on a key; an id of 0 is bound as NULL, so a new id
     * is assigned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSync(entity: SuggestedNameEntity)
}

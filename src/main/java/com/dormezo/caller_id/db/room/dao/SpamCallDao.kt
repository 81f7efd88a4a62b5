/*
 * Declares Room queries on the spam_numbers table keyed by phone number, each in a suspending form
 * and a blocking Sync form, along with overrides of two ContactIdDAO members. Every insert
 * replaces a conflicting row.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dormezo.caller_id.db.room.entity.SpamCallEntity

@Dao
interface SpamCallDao : ContactIdDAO<SpamCallEntity> {

    /**
     * EXISTS yields 1 or 0, which Room returns as true or false; the match is exact string
     * equality.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM spam_numbers WHERE phone_number = :phoneNumber)")
    suspend fun isSpamPhone(phoneNumber: String): Boolean

    @Query("SELECT EXISTS(SELECT 1 FROM spam_numbers WHERE phone_number = :phoneNumber)")
    fun isSpamPhoneSync(phoneNumber: String): Boolean

    /**
     * LIMIT 1 returns one matching row, or null when none matches; with no ORDER BY, nothing
     * decides which duplicate is returned.
     */
    @Query("SELECT * FROM spam_numbers WHERE phone_number = :phoneNumber LIMIT 1")
    suspend fun getByPhone(phoneNumber: String): SpamCallEntity?

    @Query("SELECT * FROM spam_numbers WHERE phone_number = :phoneNumber LIMIT 1")
    fun getByPhoneSync(phoneNumber: String): SpamCallEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSync(entity: SpamCallEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: SpamCallEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<SpamCallEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllSync(entities: List<SpamCallEntity>)

    @Query("DELETE FROM spam_numbers WHERE phone_number = :phoneNumber")
    suspend fun deleteByPhone(phoneNumber: String)

    @Query("DELETE FROM spam_numbers WHERE phone_number = :phoneNumber")
    fun deleteByPhoneSync(phoneNumber: String)

    @Query("SELECT * FROM spam_numbers")
    suspend fun getAll(): List<SpamCallEntity>

    @Query("SELECT * FROM spam_numbers")
    fun getAllSync(): List<SpamCallEntity>

    /**
     * Unlike getByPhone, returns every matching row, highest _id first.
     */
    @Query("SELECT * FROM spam_numbers WHERE phone_number = :phoneNumber ORDER BY _id DESC")
    override fun getAllByPhoneSync(phoneNumber: String): List<SpamCallEntity>

    @Update
    override fun updateSync(entity: SpamCallEntity)
}

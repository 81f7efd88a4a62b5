/*
 * Room access to the premium_metadata table, keyed by phone number for lookups. Each read and
 * insert exists as a blocking Sync call and a suspend call with identical SQL, and inserts replace
 * a clashing row.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dormezo.caller_id.db.room.entity.PremiumMetadataEntity

@Dao
interface PremiumMetadataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSync(entity: PremiumMetadataEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: PremiumMetadataEntity)

    @Query("SELECT * FROM premium_metadata")
    fun getAllSync(): List<PremiumMetadataEntity>

    /**
     * Without ORDER BY, if several rows share a number, which one LIMIT 1 returns is unspecified;
     * null when none match.
     */
    @Query("SELECT * FROM premium_metadata WHERE phone_number = :phoneNumber LIMIT 1")
    fun getByPhoneSync(phoneNumber: String): PremiumMetadataEntity?

    @Query("SELECT * FROM premium_metadata")
    suspend fun getAll(): List<PremiumMetadataEntity>

    @Query("SELECT * FROM premium_metadata WHERE phone_number = :phoneNumber LIMIT 1")
    suspend fun getByPhone(phoneNumber: String): PremiumMetadataEntity?
}

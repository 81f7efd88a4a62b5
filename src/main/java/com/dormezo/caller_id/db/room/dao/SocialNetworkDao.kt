/*
 * Room DAO for the social_networks table, where a phone number can match several rows. Reads and
 * inserts replace on conflict, and deletes filter by phone number. Room generates both the
 * blocking and the suspending forms.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dormezo.caller_id.db.room.entity.SocialNetworkEntity

@Dao
interface SocialNetworkDao {
	@Query("SELECT * FROM social_networks")
	suspend fun getAll(): List<SocialNetworkEntity>

	@Query("SELECT * FROM social_networks")
	fun getAllSync(): List<SocialNetworkEntity>

	/**
	 * Each entity in the list is written with REPLACE, and an empty list writes nothing.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllSync(entities: List<SocialNetworkEntity>)

	/**
	 * Returns every row for the number, or an empty list when there are none.
	 */
	@Query("SELECT * FROM social_networks WHERE phone_number = :phoneNumber")
	suspend fun getByPhone(phoneNumber: String): List<SocialNetworkEntity>

	@Query("SELECT * FROM social_networks WHERE phone_number = :phoneNumber")
	fun getByPhoneSync(phoneNumber: String): List<SocialNetworkEntity>

	/**
	 * Removes every row stored for the number at once.
	 */
	@Query("DELETE FROM social_networks WHERE phone_number = :phoneNumber")
	suspend fun deleteByPhone(phoneNumber: String)

	@Query("DELETE FROM social_networks WHERE phone_number = :phoneNumber")
	fun deleteByPhoneSync(phoneNumber: String)
}

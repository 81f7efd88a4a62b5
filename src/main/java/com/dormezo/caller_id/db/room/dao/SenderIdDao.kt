/*
 * Room DAO that binds ContactIdDAO to SenderIdEntity, with blocking "Sync" and suspending forms of
 * most operations. Lookups by phone number sort by _id descending, so the single-row reads return
 * the entry with the highest _id. Inserts replace on conflict, and the delete-all queries report
 * how many rows they removed.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.dormezo.caller_id.db.room.entity.SenderIdEntity

/**
 * Database access object for the contact_id_sender_history table
 */
@Dao
interface SenderIdDao : ContactIdDAO<SenderIdEntity> {
	/**
	 * REPLACE deletes any row whose key clashes, then inserts this one.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertSync(entity: SenderIdEntity)

	@Update
	override fun updateSync(entity: SenderIdEntity)

	/**
	 * LIMIT 1 after the descending sort picks the highest _id for the number, or null when there
	 * is none.
	 */
	@Query("SELECT * FROM contact_id_sender_history WHERE phone_number = :phoneNumber ORDER BY _id DESC LIMIT 1")
	fun getByPhoneSync(phoneNumber: String): SenderIdEntity?

	@Query("SELECT * FROM contact_id_sender_history WHERE phone_number = :phoneNumber ORDER BY _id DESC LIMIT 1")
	suspend fun getByPhone(phoneNumber: String): SenderIdEntity?

	@Query("SELECT * FROM contact_id_sender_history")
	fun getAllSync(): List<SenderIdEntity>

	/**
	 * Same sort as getByPhoneSync but with no limit, so it returns every row for the number.
	 */
	@Query("SELECT * FROM contact_id_sender_history WHERE phone_number = :phoneNumber ORDER BY _id DESC")
	override fun getAllByPhoneSync(phoneNumber: String): List<SenderIdEntity>

	@Query("DELETE FROM contact_id_sender_history WHERE _id=:id")
	fun deleteByIdSync(id: Long)

	@Query("DELETE FROM contact_id_sender_history WHERE _id IN (:ids)")
	fun deleteByIdsSync(ids: List<Long>)

	/**
	 * Returns the number of rows deleted, which is 0 on an empty table.
	 */
	@Query("DELETE FROM contact_id_sender_history")
	fun deleteAllSync(): Int

	@Query("SELECT * FROM contact_id_sender_history")
	suspend fun getAll(): List<SenderIdEntity>

	@Query("DELETE FROM contact_id_sender_history WHERE _id IN (:ids)")
	suspend fun deleteByIds(ids: List<Long>)

	@Query("DELETE FROM contact_id_sender_history WHERE _id=:id")
	suspend fun deleteById(id: Long)

	/**
	 * Suspending twin of deleteAllSync, with the same deleted-row count.
	 */
	@Query("DELETE FROM contact_id_sender_history")
	suspend fun deleteAll(): Int
}

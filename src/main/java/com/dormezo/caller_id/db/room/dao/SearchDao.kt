/*
 * Room DAO for the search_history table that binds ContactIdDAO to SearchEntity. Room generates
 * the implementation from these annotations. Each operation comes in a blocking "Sync" form and
 * usually a suspending one: reads, inserts that replace on conflict, and deletes by one id, a list
 * of ids or every row.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.dormezo.caller_id.db.room.entity.SearchEntity

@Dao
interface SearchDao : ContactIdDAO<SearchEntity> {
	@Query("SELECT * FROM search_history")
	fun getAllSync(): List<SearchEntity>

	/**
	 * Rows for one number come highest _id first, and a number with no rows gives an empty list.
	 */
	@Query("SELECT * FROM search_history WHERE phone_number = :phoneNumber ORDER BY _id DESC")
	override fun getAllByPhoneSync(phoneNumber: String): List<SearchEntity>

	/**
	 * Returns the row id written; under REPLACE a row with a clashing key is deleted first, so the
	 * id may be new.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertSync(entity: SearchEntity): Long

	@Update
	override fun updateSync(entity: SearchEntity)

	@Query("DELETE FROM search_history WHERE _id=:id")
	fun deleteByIdSync(id: Long)

	/**
	 * Room expands the list into one placeholder per id, and ids with no row are simply skipped.
	 */
	@Query("DELETE FROM search_history WHERE _id IN (:ids)")
	fun deleteByIdsSync(ids: List<Long>)

	@Query("DELETE FROM search_history")
	fun clearAllSync()

	/**
	 * Unlike insertSync, this suspending form discards the new row id.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun insert(entity: SearchEntity)

	@Query("SELECT * FROM search_history")
	suspend fun getAll(): List<SearchEntity>

	@Query("DELETE FROM search_history")
	suspend fun clearAll()

	@Query("DELETE FROM search_history WHERE _id IN (:ids)")
	suspend fun deleteByIds(ids: List<Long>)

	@Query("DELETE FROM search_history WHERE _id=:id")
	suspend fun deleteById(id: Long)
}

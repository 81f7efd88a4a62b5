/*
 * Declares a name-or-phone search for a query string, in blocking and suspending forms, each
 * returning CallerIdEntity rows.
 */
package com.dormezo.caller_id.db.room.dao

import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.ContactIdEntity

interface SearchContactIdDAO<T : ContactIdEntity> {
	fun searchByNameOrPhoneSync(query: String): List<CallerIdEntity>

	suspend fun searchByNameOrPhone(query: String): List<CallerIdEntity>
}

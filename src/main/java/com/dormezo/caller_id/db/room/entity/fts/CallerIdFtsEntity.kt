/*
 * Room FTS4 table over CallerIdEntity's name and phone_number columns, tokenized with unicode61 so
 * both can be searched with MATCH.
 */
package com.dormezo.caller_id.db.room.entity.fts

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Fts4

import com.dormezo.caller_id.db.room.entity.CallerIdEntity

@Entity(tableName = "contact_id_caller_history_fts")
@Fts4(contentEntity = CallerIdEntity::class, tokenizer = "unicode61")
data class CallerIdFtsEntity(
  @ColumnInfo(name = "name")
  val name : String?,

  @ColumnInfo(name = "phone_number")
  val phoneNumber : String?
)

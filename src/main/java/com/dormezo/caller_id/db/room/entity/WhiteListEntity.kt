/*
 * Room entity for whitelist_numbers, keyed by phone so each number is stored once, with an
 * optional name.
 */
package com.dormezo.caller_id.db.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "whitelist_numbers")
data class WhiteListEntity (
  @PrimaryKey
  @ColumnInfo(name = "phone")
  val phone : String,

  @ColumnInfo(name = "name")
  val name : String? = null
)

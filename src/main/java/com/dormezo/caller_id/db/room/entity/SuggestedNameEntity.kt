/*
 * Room entity for the suggested_names table: each row pairs a phone number with a suggested name
 * and two optional byte-array hint blobs. It is Serializable, and it overrides equals and hashCode
 * so both compare the arrays by content.
 */
package com.dormezo.caller_id.db.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import java.io.Serializable

/**
 * The index on phone is not unique, so several rows may share a number while lookups by phone stay
 * indexed.
 */
@Entity(
  tableName = "suggested_names",
  indices = arrayOf(Index(name = "suggested_names_phone_idx", value = ["phone"]))
)
data class SuggestedNameEntity(
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "_id")
  val id : Long = 0,

  @ColumnInfo(name = "phone")
  var phone : String? = null,

  @ColumnInfo(name = "suggested_name")
  var suggestedName : String? = null,

  @ColumnInfo(name = "suggested_hints")
  var suggestedHints:ByteArray? = null,

  @ColumnInfo(name = "deleted_hints")
  var deletedHints:ByteArray? = null

) : Serializable {

  // byte arrays are compared by content
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as SuggestedNameEntity
    if (id != other.id) return false
    if (phone != other.phone) return false
    if (suggestedName != other.suggestedName) return false
    // Both arrays null counts as equal, and one null with one present is unequal; otherwise
    // contents are compared, because the generated data-class equals would compare array
    // references.
    if (suggestedHints != null) {
      if (other.suggestedHints == null) return false
      if (!suggestedHints.contentEquals(other.suggestedHints)) return false
    } else if (other.suggestedHints != null) return false
    if (deletedHints != null) {
      if (other.deletedHints == null) return false
      if (!deletedHints.contentEquals(other.deletedHints)) return false
    } else if (other.deletedHints != null) return false
    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (phone?.hashCode() ?: 0)
    result = 31 * result + (suggestedName?.hashCode() ?: 0)
    // contentHashCode keeps the hash consistent with the content-based equals, so equal entities
    // always hash alike.
    result = 31 * result + (suggestedHints?.contentHashCode() ?: 0)
    result = 31 * result + (deletedHints?.contentHashCode() ?: 0)
    return result
  }
}

/*
 * Room entity for caller reports, kept free of duplicates by a composite key string built from the
 * report fields.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Because the index on composite_key is unique, inserting a row whose key already exists is a
 * conflict.
 */
@Entity(
    tableName = "competitor_caller_data",
    indices = [Index("composite_key", unique = true)]
)
data class CompetitorCallerDataDTO(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long = 0,
    @ColumnInfo(name = "phone")
    val phone: String?,
    @ColumnInfo(name = "caller_name")
    val callerName: String?,
    @ColumnInfo(name = "is_spam")
    val isSpam: Boolean,
    @ColumnInfo(name = "is_fraud")
    val isFraud: Boolean,
    @ColumnInfo(name = "is_business")
    val isBusiness: Boolean,
    @ColumnInfo(name = "source")
    val source: String,
    @ColumnInfo(name = "composite_key")
    val compositeKey: String,
    @ColumnInfo(name = "sent_at")
    val sentAt: Long? = null,
    @ColumnInfo(name = "created_at")
    val createdAt: Long = System.currentTimeMillis(),
) {
    companion object {
        /**
         * Joins the fields with '|' in a fixed order. For example, phone "123", no caller name,
         * spam only and source "x" give "123||true|false|false|x".
         */
        fun buildCompositeKey(
            phone: String?,
            callerName: String?,
            isSpam: Boolean,
            isFraud: Boolean,
            isBusiness: Boolean,
            source: String,
        ): String = buildString {
            // A null phone and an empty phone produce the same key, so the two rows count as
            // duplicates; callerName behaves the same way.
            append(phone.orEmpty())
            append('|')
            append(callerName.orEmpty())
            append('|')
            append(isSpam)
            append('|')
            append(isFraud)
            append('|')
            append(isBusiness)
            append('|')
            append(source)
        }
    }
}

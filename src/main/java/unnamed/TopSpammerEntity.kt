/*
 * Defines the Room table of top spammers, with one row per phone number. The unique index stops a
 * second row with the same number from being stored, and rowId is generated when it is left at 0.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "top_spammers",
    indices = [Index(
        value = ["phone_number"],
        unique = true
    )]
)
class TopSpammerEntity(
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true) var rowId: Long,

    @ColumnInfo(name = "name")
    val displayName: String?,

    @ColumnInfo(name = "phone_number")
    val phoneNumber: String,

    @ColumnInfo(name = "reported_as_spam")
    val reportedAsSpam: Int,

    @ColumnInfo(name = "is_blocked")
    var isBlocked: Boolean,
) {
    companion object
}

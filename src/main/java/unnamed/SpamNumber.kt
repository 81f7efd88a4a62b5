package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A number reported as spam.
 */
@Entity(tableName = "spam_number")
data class SpamNumber(
    @ColumnInfo(name = "phone_number")
    @PrimaryKey
    val phoneNumber: String,
)

package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A blocked phone number, stored in normalized form.
 */
@Entity(tableName = "blocked_number")
data class BlockedNumberEntity(
	@ColumnInfo(name = "phone_number")
	@PrimaryKey
	val normalizedPhoneNumber: String
)

package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A blocked country, by its phone code and ISO code. An id of 0 lets Room generate the key on
 * insert.
 */
@Entity(tableName = "blocked_country")
data class BlockedCountry(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = "phone_code")
    val phoneCode: Int,
    @ColumnInfo(name = "country_code")
    val countryCode: String,
)

package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room generate the key on insert.
 */
@Entity(tableName = "whitelist_country")
data class WhitelistCountryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long,

    @ColumnInfo(name = "phone_code")
    val phoneCode: Int,

    @ColumnInfo(name = "country_code")
    val countryCode: String,
)

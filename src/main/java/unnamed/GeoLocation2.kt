package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A stored geo location of one phone number (table geo_location, one row per number).
 */
@Entity(tableName = "geo_location", indices = [Index(value = ["phone_number"], unique = true)])
data class GeoLocation2(
    @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "phone_number") val phoneNumber: String,
    @ColumnInfo(name = "latitude") val latitude: Double? = null,
    @ColumnInfo(name = "longitude") val longitude: Double? = null,
    @ColumnInfo(name = "country") val country: String? = null,
    @ColumnInfo(name = "country_code") val countryCode: String? = null,
    @ColumnInfo(name = "region") val region: String? = null,
) : Serializable

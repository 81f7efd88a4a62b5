package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A social network profile of an offline caller ID (table offline_social_networks).
 */
@Entity(tableName = "offline_social_networks", indices = [Index(value = ["phone_number"])])
data class SocialNetworkEntry(
    @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "social_network_type") val socialNetworkType: String? = null,
    @ColumnInfo(name = "social_network_id") val socialNetworkId: String? = null,
    @ColumnInfo(name = "id_type") val idType: Int = 0,
    @ColumnInfo(name = "thumbnail") val thumbnail: String? = null,
    @ColumnInfo(name = "phone_number") val phoneNumber: String,
    @ColumnInfo(name = "first_name") val firstName: String? = null,
    @ColumnInfo(name = "middle_name") val middleName: String? = null,
    @ColumnInfo(name = "last_name") val lastName: String? = null,
    @ColumnInfo(name = "profile_url") val profileUrl: String? = null,
    @ColumnInfo(name = "username") val username: String? = null,
) : Serializable

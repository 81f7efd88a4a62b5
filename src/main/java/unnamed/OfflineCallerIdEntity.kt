package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.dormezo.caller_id.db.room.entity.PremiumMetadataEntity

import kotlin.jvm.JvmField

/**
 * Stored in the offline_caller_id table, with phone_number indexed for lookups.
 */
@Entity(tableName = "offline_caller_id")
class OfflineCallerIdEntity(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var rowId: Long,

    @ColumnInfo(name = "name")
    var displayName: String?,

    @ColumnInfo(name = "phone_number", index = true)
    var phoneNumber: String,

    @ColumnInfo(name = "thumbnail_path")
    var thumbnailPath: String?,

    @ColumnInfo(name = "photo_path")
    var photoPath: String?,

    @ColumnInfo(name = "reported_as_spam")
    var reportedAsSpam: Int,

    @ColumnInfo(name = "is_big_spammer")
    var isBigSpammer: Boolean,
) {

    @Ignore
    var linkedProfile: GeoLocation2? = null

    @Ignore
    var premiumMetadata: PremiumMetadataEntity? = null

    @Ignore
    var selected: Boolean = false

    @Ignore
    @JvmField
    var items: List<SocialNetworkEntry>? = null

    companion object
}

package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A friend's avatar waiting to be uploaded; one row per data source and upload key.
 */
@Entity(
    tableName = "avatar_upload_queue",
    indices = [Index(value = ["data_source_num", "upload_key"], unique = true)],
)
data class AvatarUploadItem(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long = 0,
    @ColumnInfo(name = "contact_id")
    val contactId: String?,
    @ColumnInfo(name = "social_network_type")
    val socialNetworkType: String,
    @ColumnInfo(name = "social_network_id")
    val socialNetworkId: String?,
    @ColumnInfo(name = "data_source_num")
    val dataSourceNum: Int,
    @ColumnInfo(name = "upload_key")
    val uploadKey: String,
    @ColumnInfo(name = "image_url")
    val imageUrl: String,
    @ColumnInfo(name = "created_at")
    val createdAt: Long,
)

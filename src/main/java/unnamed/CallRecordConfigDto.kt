package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A recording configuration of one device model, SDK level and audio source, with the state
 * reported to the server (table call_record_config).
 */
@Entity(
    tableName = "call_record_config",
    indices = [Index(value = ["manufacturer", "model", "os_sdk", "audio_source"], unique = true)]
)
data class CallRecordConfigDto(
    @ColumnInfo(name = "call_record_config_id") @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "reported_state") val reportedState: String,
    @ColumnInfo(name = "manufacturer") val manufacturer: String,
    @ColumnInfo(name = "model") val model: String,
    @ColumnInfo(name = "os_sdk") val osSdk: Int,
    @ColumnInfo(name = "audio_source") val audioSource: Int,
)

package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A stored call recording (table call_record); configId points at the recording configuration it
 * was made with, if any.
 */
@Entity(
    tableName = "call_record",
    foreignKeys = [ForeignKey(
        entity = CallRecordConfigDto::class,
        parentColumns = ["call_record_config_id"],
        childColumns = ["config_id"]
    )],
    indices = [Index(value = ["config_id"], name = "call_record_config_id_index")]
)
data class CallRecordDto(
    @ColumnInfo(name = "call_record_id") @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "phoneNumber") val phoneNumber: String?,
    @ColumnInfo(name = "filePath") val filePath: String,
    @ColumnInfo(name = "startTime") val startTime: Long,
    @ColumnInfo(name = "duration") val duration: Long,
    @ColumnInfo(name = "callType") val callType: String,
    @ColumnInfo(name = "config_id") var configId: Long?,
)

typealias CallRecord2 = CallRecordDto

package unnamed

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A stored call recording with the recording configuration its config_id points at (null when
 * it has none), as CallRecordDao2 reads and inserts them together.
 */
class CallRecordWithConfigDto(
    @Embedded val callRecordDto: CallRecordDto,
) {
    @Relation(parentColumn = "config_id", entityColumn = "call_record_config_id")
    var config: CallRecordConfigDto? = null
}

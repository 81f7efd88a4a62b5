/*
 * Room row combining a CallRecord2 with its optional embedded config.
 */
package unnamed

import androidx.room.Embedded

data class CallRecordWithConfigDTO(
    @Embedded val callRecordDTO: CallRecord2
) {
    @Embedded
    var config: CallRecordConfigDto? = null
}

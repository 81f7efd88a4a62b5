/*
 * Room row in missed_call_pending_trigger that holds a phone number, a LocalDate and a pending
 * batch tag id under a generated id.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate

/**
 * With autoGenerate, passing an id of 0 lets Room assign the next id on insert.
 */
@Entity(tableName = "missed_call_pending_trigger")
class MissedCallPendingTrigger(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long,

    @ColumnInfo(name = "pending_batch_tag_id")
    var pendingBatchTagId: Long,

    @ColumnInfo(name = "phone_number")
    var phoneNumber: String,

    @ColumnInfo(name = "date")
    var date: LocalDate,
) {
    companion object
}

/*
 * Room entity for the missed_call_trigger_count table, holding a mutable trigger count for a phone
 * number on a date. Because the key is autoGenerate, inserting with rowId 0 lets Room assign it.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate

@Entity(tableName = "missed_call_trigger_count")
class MissedCallTriggerCount(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val rowId: Long,
    @ColumnInfo(name = "phone_number")
    val phoneNumber: String,
    @ColumnInfo(name = "date")
    val date: LocalDate,
    @ColumnInfo(name = "trigger_count")
    var triggerCount: Int,
) {
    companion object
}

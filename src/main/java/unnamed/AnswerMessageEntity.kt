package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A quick reply for declining a call with a message, and when it was last sent.
 */
@Entity(tableName = "answer_message")
data class AnswerMessageEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = "message")
    val message: String,
    @ColumnInfo(name = "last_use_millis")
    val lastUseMillis: Long,
)

package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per Google person queued for deletion. An id of 0 lets Room assign the next row id on
 * insert.
 */
@Entity(tableName = "pending_google_people_to_delete")
data class PendingGooglePeopleToDeleteDTO(

    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    val id: Long,

    @ColumnInfo(name = "resource_name")
    val resourceName: String,

    @ColumnInfo(name = "email")
    val email: String

) {
    companion object
}

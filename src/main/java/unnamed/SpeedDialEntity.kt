package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert. Only the number is required; the contact links
 * may be null.
 */
@Entity(tableName = "speed_dial")
data class SpeedDialEntity(

    @PrimaryKey(autoGenerate = true)
    var id: Long,

    @ColumnInfo(name = "phone_number")
    var phoneNumber: String,

    @ColumnInfo(name = "phone_number_id")
    var phoneNumberId: Long?,

    @ColumnInfo(name = "contact_id")
    var contactId: Long?,

    @ColumnInfo(name = "contact_lookup_key")
    var contactLookupKey: String?
)

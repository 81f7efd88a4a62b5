/*
 * Room row in sim_call_default that links a contact lookup key and a phone number id to a SIM
 * subscription id. An id of 0 lets Room generate the key.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sim_call_default")
data class SimCallDefaultEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    @ColumnInfo(name = "contact_lookup_key")
    val contactLookupKey: String,

    @ColumnInfo(name = "phone_number_id")
    val phoneNumberId: Long,

    @ColumnInfo(name = "sim_subscription_id")
    val simSubscriptionId: Int,
)

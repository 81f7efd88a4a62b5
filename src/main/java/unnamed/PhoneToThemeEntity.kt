package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ThemeType

/**
 * A row of caller_id_phone_to_theme: the caller ID theme chosen for one phone number. themeId is
 * the server id of a remote theme and null for the built-in one. An id of 0 lets the database
 * assign one on insert.
 */
@Entity(
    tableName = "caller_id_phone_to_theme",
    indices = [Index(value = ["phoneNumber"], unique = true)]
)
data class PhoneToThemeEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val phoneToThemeItemId: Long,
    val phoneNumber: String,
    val themeId: String?,
    @ColumnInfo(name = "themeType")
    val type: ThemeType,
)

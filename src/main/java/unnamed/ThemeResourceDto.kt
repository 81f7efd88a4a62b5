package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of caller_id_theme_resource: one file of a caller ID theme (thumbnail, full resource,
 * preview photo or video) with its server url and, once downloaded, its path on the device.
 * An id of 0 lets the database assign one on insert.
 */
@Entity(tableName = "caller_id_theme_resource")
data class ThemeResourceDto(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val _id: Long,
    var deviceFilePath: String?,
    var format: String,
    var width: Int?,
    var height: Int?,
    var type: String,
    var url: String,
) {
    val id: Long
        get() = _id
}

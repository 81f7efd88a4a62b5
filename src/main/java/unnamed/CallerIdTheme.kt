/*
 * Maps one row of the caller_id_themes table for Room. Each of its four resource columns holds the
 * _id of a ThemeResourceDto row, and updates and deletes cascade, so removing a referenced
 * resource row also removes every theme that points at it. The unique index on themeId allows only
 * one row per theme identifier, and inserting a duplicate fails under Room's default conflict
 * handling.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * CallerIdTheme represents a caller ID theme, containing thumbnail, full resource, and preview photo.
 */
@Entity(
    tableName = "caller_id_themes",
    foreignKeys = [
        ForeignKey(
            entity = ThemeResourceDto::class,
            parentColumns = ["_id"],
            childColumns = ["thumbnail"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
        ), ForeignKey(
            entity = ThemeResourceDto::class,
            parentColumns = ["_id"],
            childColumns = ["fullResource"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
        ), ForeignKey(
            entity = ThemeResourceDto::class,
            parentColumns = ["_id"],
            childColumns = ["previewPhoto"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
        ), ForeignKey(
            entity = ThemeResourceDto::class,
            parentColumns = ["_id"],
            childColumns = ["previewVideo"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
        )
    ],
    indices = [
        Index(value = ["themeId"], unique = true),
    ],
)
/**
 * With autoGenerate, an id of 0 on insert lets SQLite assign the key. previewVideo is nullable, so
 * a theme can exist without a video, and SQLite does not check a NULL foreign key. The other three
 * resource columns must match existing resource rows whenever foreign keys are enforced. Each
 * foreign-key column is indexed so cascades avoid full table scans.
 */
class CallerIdTheme(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long,

    @ColumnInfo(name = "themeId")
    val themeId: String,

    @ColumnInfo(name = "title")
    var title: String?,

    @ColumnInfo(name = "category")
    var category: String,

    @ColumnInfo(name = "isPremium")
    var isPremium: Boolean,

    @ColumnInfo(name = "thumbnail", index = true)
    val thumbnail: Long,

    @ColumnInfo(name = "fullResource", index = true)
    val fullResource: Long,

    @ColumnInfo(name = "previewPhoto", index = true)
    val previewPhoto: Long,

    @ColumnInfo(name = "previewVideo", index = true)
    var previewVideo: Long?
) {
    // The output is labelled ThemeDTO rather than CallerIdTheme, so logs show that name.
    override fun toString(): String {
        // Only themeId and category are wrapped in quotes, so a null title prints as the bare word
        // null.
        return "ThemeDTO(" +
            "id=$id, " +
            "themeId='$themeId', " +
            "title=$title, " +
            "category='$category', " +
            "isPremium=$isPremium, " +
            "thumbnail=$thumbnail, " +
            "fullResource=$fullResource, " +
            "previewPhoto=$previewPhoto, " +
            "previewVideo=$previewVideo)"
    }

    // This empty companion gives companion extension functions a receiver.
    companion object
}

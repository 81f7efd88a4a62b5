/*
 * Room type converters that map ThemeType to and from its enum name, and LocalDate to and from ISO
 * strings.
 */
package unnamed

import androidx.room.TypeConverter
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ThemeType
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class RoomTypeConverters {

    @TypeConverter
    fun themeTypeToString(themeType: ThemeType): String = themeType.name

    @TypeConverter
    fun stringToThemeType(string: String): ThemeType = ThemeType.valueOf(string)

    @TypeConverter
    fun stringToDate(string: String?): LocalDate? {
        // A null column stays null.
        return string?.let { LocalDate.parse(string) }
    }

    @TypeConverter
    fun dateToString(date: LocalDate?): String {
        return DateTimeFormatter.ISO_LOCAL_DATE.format(date)
    }
}

package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Adds the contact name history table of version 9, in the shape the version-14 schema expects.
 */
class Migration8To9 : Migration(8, 9) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `contact_name_history` (`contact_id` TEXT NOT NULL, `contact_key` TEXT, `display_name` TEXT, `last_update_timestamp` INTEGER, PRIMARY KEY(`contact_id`))")
    }
}

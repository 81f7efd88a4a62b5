/*
 * Room migration from schema 7 to 8 that adds three missed-call tables. One holds trigger counts
 * per phone number and date, one holds pending triggers tied to a batch tag id, and one holds
 * exact timestamps. IF NOT EXISTS makes a repeated run harmless.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class MissedCallMigration7To8 : Migration(7, 8) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `missed_call_trigger_count` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL, `date` TEXT NOT NULL, `trigger_count` INTEGER NOT NULL)"
        )

        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `missed_call_pending_trigger` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pending_batch_tag_id` INTEGER NOT NULL, `phone_number` TEXT NOT NULL, `date` TEXT NOT NULL)"
        )

        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `missed_call_exact_time` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)"
        )

        // The unique index rejects a second row with the same timestamp; Room checks the migrated
        // schema against its entities, so this must match them.
        connection.execSQL(
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_missed_call_exact_time_timestamp` ON `missed_call_exact_time` (`timestamp`)"
        )
    }
}

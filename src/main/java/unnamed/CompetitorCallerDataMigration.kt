/*
 * Room migration from schema 9 to 10 that adds the competitor_caller_data table and its index. IF
 * NOT EXISTS on both statements makes a rerun on a database that already has them a no-op.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

class CompetitorCallerDataMigration: Migration(9, 10) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `competitor_caller_data` (" +
                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`phone` TEXT, " +
                    "`caller_name` TEXT, " +
                    "`is_spam` INTEGER NOT NULL, " +
                    "`is_fraud` INTEGER NOT NULL, " +
                    "`is_business` INTEGER NOT NULL, " +
                    "`source` TEXT NOT NULL, " +
                    "`composite_key` TEXT NOT NULL, " +
                    "`sent_at` INTEGER, " +
                    "`created_at` INTEGER NOT NULL" +
                    ")"
        )
        // The unique index makes composite_key the row identity: inserting a second row with an
        // existing key violates the constraint.
        connection.execSQL(
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_competitor_caller_data_composite_key` " +
                    "ON `competitor_caller_data` (`composite_key`)"
        )
    }
}

/*
 * Room migration from schema 13 to 14 adding product, billing_period and is_trial columns to
 * validated_purchases.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class ValidatedPurchasesMigration13To14 : Migration(13, 14) {

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `validated_purchases` ADD COLUMN `product` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `validated_purchases` ADD COLUMN `billing_period` TEXT DEFAULT NULL")
        // SQLite requires a non-null default when adding a NOT NULL column, so existing rows get
        // 0.
        connection.execSQL("ALTER TABLE `validated_purchases` ADD COLUMN `is_trial` INTEGER NOT NULL DEFAULT 0")
    }
}

/*
 * A Room migration from schema version 12 to 13 that creates two purchase tables: one for
 * purchases not yet validated and one for validation results. It only adds tables and leaves
 * existing ones untouched.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration12To13 : Migration(12, 13) {
    override fun migrate(connection: SQLiteConnection) {
        // IF NOT EXISTS lets the step succeed when the table is already present. In that case the
        // existing table keeps its old columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `not_validated_purchases` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT, `platform_type` INTEGER NOT NULL, `data_context` TEXT, `price` REAL NOT NULL, `currency` TEXT, `order_id` TEXT, `package_name` TEXT, `developer_payload` TEXT, `purchase_data_product_id` TEXT, `purchase_time` INTEGER NOT NULL, `purchase_state` INTEGER NOT NULL, `purchase_token` TEXT, `base_plan_id` TEXT, `offer_id` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `validated_purchases` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT NOT NULL, `error_code` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `purchase_date` INTEGER NOT NULL, `platform_type` INTEGER NOT NULL, `data_context` TEXT, `title` TEXT, `order_id` TEXT, `is_canceled` INTEGER NOT NULL, `revenue` REAL, `payment_state` TEXT, `base_plan_id` TEXT, `offer_id` TEXT)")
    }
}

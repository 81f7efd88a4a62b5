/*
 * Moves the schema from version 11 to 12: drops social_image_cache, creates avatar_upload_queue
 * with its unique index, then runs the spec's post-migrate hook.
 */
package com.dormezo.db

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration11To12 : Migration(11, 12) {

    @JvmField
    val autoMigrationSpec: AutoMigrationSpec = DBProvider.AutoMigrationSpec11To12Provider()

    override fun migrate(connection: SQLiteConnection) {
        // Needs social_image_cache to exist at version 11, because without IF EXISTS a missing
        // table makes execSQL throw and the migration fail.
        connection.execSQL("DROP TABLE `social_image_cache`")

        connection.execSQL("CREATE TABLE IF NOT EXISTS `avatar_upload_queue` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_id` TEXT, `social_network_type` TEXT NOT NULL, `social_network_id` TEXT, `data_source_num` INTEGER NOT NULL, `upload_key` TEXT NOT NULL, `image_url` TEXT NOT NULL, `created_at` INTEGER NOT NULL)")

        // Each data_source_num and upload_key pair may appear only once in the queue.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_avatar_upload_queue_data_source_num_upload_key` ON `avatar_upload_queue` (`data_source_num`, `upload_key`)")

        autoMigrationSpec.onPostMigrate(connection)
    }
}

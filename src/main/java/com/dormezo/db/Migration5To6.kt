/*
 * Upgrades the schema from version 5 to 6 by creating four tables keyed by phone_number, each with
 * an index, and then calling onPostMigrate on the same connection. The SQL is identical to
 * Migration5To7. Migration6To7 runs only the hook, so going 5 to 6 to 7 calls onPostMigrate twice,
 * while the direct path calls it once.
 */
package com.dormezo.db

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration5To6 : Migration(5, 6) {

    @JvmField
    val autoMigrationSpec: AutoMigrationSpec = DBProvider.AutoMigrationSpecProvider()

    override fun migrate(connection: SQLiteConnection) {
        // IF NOT EXISTS leaves an existing table untouched, even one with other columns, so
        // rerunning the statement does no harm.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `top_spammers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `phone_number` TEXT NOT NULL, `reported_as_spam` INTEGER NOT NULL, `is_blocked` INTEGER NOT NULL)")
        // Unique, so a second top_spammers row with the same phone_number is rejected on insert.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_top_spammers_phone_number` ON `top_spammers` (`phone_number`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `offline_caller_id` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `phone_number` TEXT NOT NULL, `thumbnail_path` TEXT, `photo_path` TEXT, `reported_as_spam` INTEGER NOT NULL, `is_big_spammer` INTEGER NOT NULL)")
        // Not unique, unlike the top_spammers and geo_location indexes, so one number can have
        // several offline_caller_id rows.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_offline_caller_id_phone_number` ON `offline_caller_id` (`phone_number`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `geo_location` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `country` TEXT, `country_code` TEXT, `region` TEXT)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_geo_location_phone_number` ON `geo_location` (`phone_number`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `offline_social_networks` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `social_network_type` TEXT, `social_network_id` TEXT, `id_type` INTEGER NOT NULL, `thumbnail` TEXT, `phone_number` TEXT NOT NULL, `first_name` TEXT, `middle_name` TEXT, `last_name` TEXT, `profile_url` TEXT, `username` TEXT)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_offline_social_networks_phone_number` ON `offline_social_networks` (`phone_number`)")
        // Runs last, so the hook sees every table already created.
        autoMigrationSpec.onPostMigrate(connection)
    }
}

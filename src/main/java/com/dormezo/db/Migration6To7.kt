/*
 * Moves version 6 to 7 with no schema change: migrate only hands the connection to the spec's
 * onPostMigrate hook.
 */
package com.dormezo.db

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

class Migration6To7 : Migration(6, 7) {

    @JvmField
    val autoMigrationSpec: AutoMigrationSpec = DBProvider.AutoMigrationSpecProvider()

    override fun migrate(connection: SQLiteConnection) {
        autoMigrationSpec.onPostMigrate(connection)
    }
}

/*
 * Wraps a RoomDatabase as a QueueDao; its companion reports no required converters and no
 * auto-migration specs.
 */
package unnamed

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

internal class DatabaseWrapper(val database: RoomDatabase) : QueueDao() {
    companion object {
        /** The config DAO needs no type converters. */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        fun getAutoMigrationSpecs(): List<KClass<*>> =
            emptyList()
    }
}

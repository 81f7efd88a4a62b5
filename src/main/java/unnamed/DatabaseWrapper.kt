package unnamed

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

internal class DatabaseWrapper(val database: RoomDatabase) : QueueDao() {
    companion object {
        /**
         * No auto-migration specs; the list is always empty.
         */
        fun getAutoMigrationSpecs(): List<KClass<*>> =
            emptyList()
    }
}

package unnamed

import android.content.Context
import androidx.room.Room
import me.sync.phone_call_recording_library.data.db.CallRecordsDatabase

/**
 * Provides access to the application-wide CallRecordsDatabase instance.
 *
 * Access to the instance is synchronized.
 */
object CallRecordsDatabaseHolder {

    private var database: CallRecordsDatabase? = null

    /**
     * Initializes the database instance using the application context.
     *
     * This method is idempotent: calling it multiple times will not create
     * multiple database instances.
     *
     * @param context any context from which the application context can be obtained
     */
    @Synchronized
    fun init(context: Context) {
        // The first built instance is kept; later calls with any context change nothing.
        if (database != null) return

        // Always use the application context
        val applicationContext = context.applicationContext

        database = Room.databaseBuilder(
            applicationContext,
            CallRecordsDatabase::class.java,
            "call_records"
        ).build()
    }

    /**
     * Returns the initialized database instance.
     *
     * @throws IllegalStateException if [init] was not called before access
     */
    @Synchronized
    fun getDatabase(): CallRecordsDatabase {
        // Fails instead of building lazily, so init must run first.
        return database ?: error(
            "CallRecordsDatabase is not initialized. Call init() first."
        )
    }
}

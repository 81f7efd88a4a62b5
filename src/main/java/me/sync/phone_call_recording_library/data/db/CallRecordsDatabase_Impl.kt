/*
 * Room database implementation backing two tables, call_record and call_record_config, where a
 * call_record row may point through the nullable config_id to a call_record_config row. Room
 * drives the open delegate. createAllTables builds the schema on first creation. onOpen turns on
 * foreign keys and starts invalidation tracking for each connection. onValidateSchema compares the
 * tables found on disk with the expected columns, keys and indices and reports the first mismatch.
 * DAOs are built on first use through the companion factories and then reused.
 */
package me.sync.phone_call_recording_library.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import unnamed.QueueDao as CallRecordConfigDao
import unnamed.CallRecordDaoImpl
import unnamed.CallRecordDao2
import unnamed.DatabaseWrapper

@Suppress("ktlint:standard:property-naming")
class CallRecordsDatabase_Impl : me.sync.phone_call_recording_library.data.db.CallRecordsDatabase() {
    /**
     * Built on first getCallRecordDao call and then reused; Kotlin's default lazy is synchronized,
     * so concurrent callers share a single instance.
     */
    private val _callRecordDao: Lazy<CallRecordDao2> = lazy { createCallRecordDao(this) }
    private val _callRecordConfigDao: Lazy<CallRecordConfigDao> = lazy { createCallRecordConfigDao(this) }

    /**
     * The schema is at version 1 with no auto-migrations, so both the migration list and the
     * required spec set are empty.
     */
    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = listOf<Migration>()

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = setOf<KClass<out AutoMigrationSpec>>()

    /**
     * Room uses this map to match each DAO type with the type converter classes it declares it
     * needs.
     */
    public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(CallRecordDao2::class, CallRecordDaoImpl.requiredConverterClasses())
        _typeConvertersMap.put(CallRecordConfigDao::class, DatabaseWrapper.getRequiredConverters())
        return _typeConvertersMap
    }

    override fun getCallRecordDao(): CallRecordDao2 = _callRecordDao.value

    /**
     * true tells Room the schema has foreign keys, because call_record references
     * call_record_config, so the constraint is handled while both tables are emptied.
     */
    public override fun clearAllTables() {
        super.performClear(true, "call_record", "call_record_config")
    }

    /**
     * Both tables are observed for changes; the empty maps mean there are no shadow tables and no
     * views.
     */
    public override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(
            this,
            mapOf<kotlin.String, kotlin.String>(),
            mapOf<kotlin.String, kotlin.collections.Set<kotlin.String>>(),
            "call_record",
            "call_record_config"
        )

    /**
     * Version 1 plus the identity hash; the first hash is the string createAllTables stores in
     * room_master_table, which lets Room tell whether the file on disk matches this schema.
     */
    public override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(1, "4b9401ccbc055146ea8c3c685d37b29d", "6c4c373c0be9d217eeef8d3e9c3d1190") {
            // The non-unique index on config_id speeds joins and lookups from a config to its
            // records. The unique index on call_record_config allows only one row per
            // manufacturer, model, os_sdk and audio_source combination, so a second row with the
            // same four values violates it.
            public override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `call_record` (`call_record_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phoneNumber` TEXT, `filePath` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `callType` TEXT NOT NULL, `config_id` INTEGER, FOREIGN KEY(`config_id`) REFERENCES `call_record_config`(`call_record_config_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `call_record_config_id_index` ON `call_record` (`config_id`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `call_record_config` (`call_record_config_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reported_state` TEXT NOT NULL, `manufacturer` TEXT NOT NULL, `model` TEXT NOT NULL, `os_sdk` INTEGER NOT NULL, `audio_source` INTEGER NOT NULL)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_call_record_config_manufacturer_model_os_sdk_audio_source` ON `call_record_config` (`manufacturer`, `model`, `os_sdk`, `audio_source`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps this fixed row holding the identity hash current when
                // the tables are recreated.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b9401ccbc055146ea8c3c685d37b29d')")
            }

            // Drops only the two entity tables; room_master_table stays.
            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `call_record`")
                connection.execSQL("DROP TABLE IF EXISTS `call_record_config`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                connection.execSQL("PRAGMA foreign_keys = ON")
                internalInitInvalidationTracker(connection)
            }

            // Clears full-text-search sync triggers before a migration runs.
            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Rebuilds the expected layout of each table and compares it with what read() finds on
            // the connection. call_record is checked first. Each Column takes a name, type,
            // notNull flag, primary key position and default. For example, call_record_id is
            // INTEGER, not null, and key position 1, while phoneNumber and config_id are nullable
            // with position 0.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsCallRecord: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCallRecord.put("call_record_id", TableInfo.Column("call_record_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCallRecord.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCallRecord.put("filePath", TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCallRecord.put("startTime", TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCallRecord.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCallRecord.put("callType", TableInfo.Column("callType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCallRecord.put("config_id", TableInfo.Column("config_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCallRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // The key links config_id to call_record_config_id, with NO ACTION on both update
                // and delete, as created above.
                _foreignKeysCallRecord.add(TableInfo.ForeignKey("call_record_config", "NO ACTION", "NO ACTION", listOf("config_id"), listOf("call_record_config_id")))
                val _indicesCallRecord: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesCallRecord.add(TableInfo.Index("call_record_config_id_index", false, listOf("config_id"), listOf("ASC")))
                val _infoCallRecord: TableInfo = TableInfo("call_record", _columnsCallRecord, _foreignKeysCallRecord, _indicesCallRecord)
                val _existingCallRecord: TableInfo = read(connection, "call_record")
                // On mismatch it returns a failed result whose message shows both the expected and
                // found layouts.
                if (!_infoCallRecord.equals(_existingCallRecord)) {
                    return RoomOpenDelegate.ValidationResult(false, "call_record(me.sync.phone_call_recording_library.data.db.dto.CallRecordDTO).\n Expected:\n" + _infoCallRecord + "\n Found:\n" + _existingCallRecord)
                }
                val _columnsCallRecordConfig: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCallRecordConfig.put("call_record_config_id", TableInfo.Column("call_record_config_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCallRecordConfig.put("reported_state", TableInfo.Column("reported_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCallRecordConfig.put("manufacturer", TableInfo.Column("manufacturer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCallRecordConfig.put("model", TableInfo.Column("model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCallRecordConfig.put("os_sdk", TableInfo.Column("os_sdk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCallRecordConfig.put("audio_source", TableInfo.Column("audio_source", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCallRecordConfig: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesCallRecordConfig: MutableSet<TableInfo.Index> = mutableSetOf()
                // The unique flag and the four columns in this order must match the index created
                // in createAllTables, or validation fails.
                _indicesCallRecordConfig.add(TableInfo.Index("index_call_record_config_manufacturer_model_os_sdk_audio_source", true, listOf("manufacturer", "model", "os_sdk", "audio_source"), listOf("ASC", "ASC", "ASC", "ASC")))
                val _infoCallRecordConfig: TableInfo = TableInfo("call_record_config", _columnsCallRecordConfig, _foreignKeysCallRecordConfig, _indicesCallRecordConfig)
                val _existingCallRecordConfig: TableInfo = read(connection, "call_record_config")
                if (!_infoCallRecordConfig.equals(_existingCallRecordConfig)) {
                    return RoomOpenDelegate.ValidationResult(false, "call_record_config(me.sync.phone_call_recording_library.data.db.dto.CallRecordConfigDTO).\n Expected:\n" + _infoCallRecordConfig + "\n Found:\n" + _existingCallRecordConfig)
                }
                // Reached only when both tables match their expected layouts.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }

    public companion object {
        /**
         * Factory used by the lazy DAO property; the DAO receives this database instance.
         */
        private fun createCallRecordDao(_db: CallRecordsDatabase_Impl): CallRecordDao2 = CallRecordDaoImpl(_db)

        private fun createCallRecordConfigDao(_db: CallRecordsDatabase_Impl): DatabaseWrapper = DatabaseWrapper(_db)
    }
}

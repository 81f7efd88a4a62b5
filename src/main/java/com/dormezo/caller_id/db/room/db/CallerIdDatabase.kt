/*
 * Builds the app's single Room database over nine entities, one of them a full-text table for
 * caller history, and hands out one shared instance through getInstance. On a fresh install Room
 * creates the tables from the entities, and the onCreate callback then adds SQL triggers that cap
 * several history tables at fixed row counts. On an existing file Room instead runs the Migration
 * objects in MIGRATIONS in sequence, from the stored version up to 23. Several migrations rebuild
 * a table by copying it, dropping it and renaming the copy; SQLite drops a table's triggers and
 * indexes with it, so later steps recreate them.
 */
package com.dormezo.caller_id.db.room.db

import android.annotation.SuppressLint
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dormezo.caller_id.db.room.dao.CallerIdDao
import com.dormezo.caller_id.db.room.dao.PremiumMetadataDao
import com.dormezo.caller_id.db.room.dao.SearchDao
import com.dormezo.caller_id.db.room.dao.SenderIdDao
import com.dormezo.caller_id.db.room.dao.SocialNetworkDao
import com.dormezo.caller_id.db.room.dao.SpamCallDao
import com.dormezo.caller_id.db.room.dao.SuggestedNameDao
import com.dormezo.caller_id.db.room.dao.WhiteListDao
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.PremiumMetadataEntity
import com.dormezo.caller_id.db.room.entity.SearchEntity
import com.dormezo.caller_id.db.room.entity.SenderIdEntity
import com.dormezo.caller_id.db.room.entity.SocialNetworkEntity
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.caller_id.db.room.entity.SuggestedNameEntity
import com.dormezo.caller_id.db.room.entity.WhiteListEntity
import com.dormezo.caller_id.db.room.entity.fts.CallerIdFtsEntity
import com.dormezo.syncmeapp.App
import com.dormezo.utils.Debug
import com.dormezo.utils.logError
import java.util.Locale

/**
 * The version here has to equal the end version of the last entry in MIGRATIONS, which is 23.
 * Raising it needs a matching Migration(23, 24), or Room cannot bring an older file up to date.
 * With exportSchema false, Room writes no JSON schema file for this database.
 */
@Database(
    entities = [SpamCallEntity::class, WhiteListEntity::class, CallerIdEntity::class, CallerIdFtsEntity::class, SenderIdEntity::class, SearchEntity::class, SocialNetworkEntity::class, SuggestedNameEntity::class, PremiumMetadataEntity::class],
    version = 23,
    exportSchema = false
)
/**
 * Single Room database backed by com_dormezo_caller_id.db. Callers obtain it through getInstance so
 * that they all share one instance.
 */
abstract class CallerIdDatabase : RoomDatabase() {
    /**
     * The Data Access Objects for this app
     */
    abstract fun spamCallDao(): SpamCallDao

    /**
     * Room supplies the body of every abstract DAO getter in a subclass it generates, so a new DAO
     * needs only a new abstract function here.
     */
    abstract fun whiteListDao(): WhiteListDao

    abstract fun callerIdDao(): CallerIdDao

    abstract fun senderIdDao(): SenderIdDao

    abstract fun searchDao(): SearchDao

    abstract fun socialNetworkDao(): SocialNetworkDao

    abstract fun suggestedNameDao(): SuggestedNameDao

    abstract fun premiumMetadataDao(): PremiumMetadataDao

    companion object {
        /**
         * Internal, so other classes in the same module can log under the same tag.
         */
        internal const val TAG = "CallerIdDatabase"

        /**
         * The cached database instance; it is created and assigned only in [getInstance],
         * inside a [synchronized] block.
         */
        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var INSTANCE: CallerIdDatabase? = null

        /**
         * Returns the shared database, building it on the first call. Later calls return the
         * cached object without taking the lock. Building uses the application context from App,
         * so App.appContext has to be set before the first call.
         */
        fun getInstance(): CallerIdDatabase {
            // Double-checked locking: the fast path reads the volatile field with no lock. Only
            // when it is null does the caller synchronize on the companion object. It then checks
            // again, because another thread may have finished building while this one waited.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    // The file name passed here fixes which database file on disk is opened.
                    // Changing it would start an empty database rather than migrate the existing
                    // one.
                    val dbBuilder =
                        Room.databaseBuilder(App.appContext, CallerIdDatabase::class.java, "com_dormezo_caller_id.db")
                            .addCallback(object : RoomDatabase.Callback() {
                                // Runs only when Room creates the file from scratch, never after a
                                // migration. Triggers are added after super.onCreate so that the
                                // tables they attach to already exist.
                                override fun onCreate(db: SupportSQLiteDatabase) {
                                    Debug.Log.v(TAG, "onCreate : version : ${db.version}")
                                    super.onCreate(db)
                                    // Migrations do not run on a fresh install, so this call is
                                    // what gives a new database the same row-cap triggers that
                                    // upgraded databases get from their migrations.
                                    createTriggers(db)
                                }

                                // Only logs. The builder shown here does not enable destructive
                                // fallback.
                                override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                                    Debug.Log.v(TAG, "onDestructiveMigration : version : ${db.version}")
                                    super.onDestructiveMigration(db)
                                }

                                // Runs every time the database is opened, after any create or
                                // migrate step. It only logs the version.
                                override fun onOpen(db: SupportSQLiteDatabase) {
                                    Debug.Log.v(TAG, "onOpen : version : ${db.version}")
                                    super.onOpen(db)
                                }
                            })
                    // Room runs only the migrations that link the stored version to 23, in order.
                    // For example, a file at version 20 gets 20→21, 21→22 and 22→23. If a step in
                    // the chain is missing, Room throws when the database is first opened.
                    INSTANCE = dbBuilder.addMigrations(*MIGRATIONS).build()
                    // Reads back the field just assigned inside the lock, so the double bang
                    // cannot see null here.
                    INSTANCE!!
                }
            }
        }

        /**
         * Installs the five row-cap triggers on a newly created database. Each one fires after
         * every INSERT on its table and deletes rows beyond the table's limit, so the caps are
         * enforced in SQL and not by the DAOs.
         */
        private fun createTriggers(db: SupportSQLiteDatabase) {
            // The trigger this defines keeps contact_id_caller_history at 1000 rows by deleting a
            // single row per insert: the one at offset 1000 when rows are sorted newest first by
            // reached_at. For example, with 1001 rows after an insert, the oldest is removed; with
            // 1000 or fewer, the subquery returns no row and nothing is deleted. The second DELETE
            // reruns the same subquery on the table as it stands after the first DELETE.
            db.execSQL(
                """
    CREATE TRIGGER caller_history_delete_till_1000 AFTER INSERT ON contact_id_caller_history 
    BEGIN 
        DELETE FROM contact_id_caller_history 
        WHERE _id = (
            SELECT _id 
            FROM contact_id_caller_history 
            ORDER BY reached_at DESC 
            LIMIT 1 OFFSET 1000
        );
        DELETE FROM contact_id_caller_history_fts 
        WHERE rowid = (
            SELECT _id 
            FROM contact_id_caller_history 
            ORDER BY reached_at DESC 
            LIMIT 1 OFFSET 1000
        );
    END;
"""
            )
            // The SQL drops any trigger of the same name and then defines one that keeps only the
            // ten search_history rows with the largest reached_at. With 11 rows, the one with the
            // smallest reached_at is removed. Rows that tie on reached_at have no set order, so
            // which of them survive is not fixed.
            db.execSQL(
                """
            DROP TRIGGER IF EXISTS search_history_delete_till_10;
            CREATE TRIGGER search_history_delete_till_10 
            AFTER INSERT ON search_history 
            BEGIN
                DELETE FROM search_history
                WHERE _id NOT IN (
                    SELECT _id FROM search_history
                    ORDER BY reached_at DESC
                    LIMIT 10
                );
            END;
        """
            )
            // Same pattern as the search trigger, with a cap of 100 rows on
            // contact_id_sender_history, ranked by reached_at.
            db.execSQL(
                """
    DROP TRIGGER IF EXISTS sender_history_delete_till_100;
    CREATE TRIGGER sender_history_delete_till_100 
    AFTER INSERT ON contact_id_sender_history 
    BEGIN 
        DELETE FROM contact_id_sender_history 
        WHERE _id NOT IN (
            SELECT _id 
            FROM contact_id_sender_history 
            ORDER BY reached_at DESC 
            LIMIT 100
        ); 
    END;
"""
            )
            // Caps social_networks at 300 rows, ranked by _id rather than by a timestamp. Because
            // _id is AUTOINCREMENT, the 300 most recently inserted rows are the ones kept.
            db.execSQL(
                """
    DROP TRIGGER IF EXISTS social_networks_delete_till_300;
    CREATE TRIGGER social_networks_delete_till_300 
    AFTER INSERT ON social_networks 
    BEGIN 
        DELETE FROM social_networks 
        WHERE _id NOT IN (
            SELECT _id 
            FROM social_networks 
            ORDER BY _id DESC  
            LIMIT 300
        ); 
    END;
"""
            )
            // Caps premium_metadata at 300 rows ranked by phone_number in descending text order,
            // not by insert time. A new row whose phone_number sorts below the current top 300 is
            // deleted by the same insert that added it.
            db.execSQL(
                """
    DROP TRIGGER IF EXISTS premium_metadata_300;
    CREATE TRIGGER premium_metadata_300 
    AFTER INSERT ON premium_metadata 
    BEGIN 
        DELETE FROM premium_metadata 
        WHERE phone_number NOT IN (
            SELECT phone_number 
            FROM premium_metadata 
            ORDER BY phone_number DESC 
            LIMIT 300
        ); 
    END;
"""
            )
        }

        /**
         * Ordered list of schema steps, each taking the file from one version to the next. Room
         * picks entries by their start and end versions, not by their position in the array, but
         * every version from 1 to 23 must be covered.
         */
        private val MIGRATIONS = arrayOf(
            object : Migration(1, 2) {
                // Adds the social_networks table and its 300-row cap trigger.
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(1, 2)")
                    db.execSQL(
                        """CREATE TABLE social_networks (
    _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
    phone_number TEXT,
    thumbnail TEXT,
    first_name TEXT,
    middle_name TEXT,
    last_name TEXT
)"""
                    )
                    // This local val shadows the private constant of the same name in the
                    // companion object. The code below uses this local copy.
                    val SOCIAL_DELETE_TRIGGER = """
    DROP TRIGGER IF EXISTS social_networks_delete_till_300;
    CREATE TRIGGER social_networks_delete_till_300 
    AFTER INSERT ON social_networks 
    BEGIN 
        DELETE FROM social_networks 
        WHERE _id NOT IN (
            SELECT _id 
            FROM social_networks 
            ORDER BY _id DESC  
            LIMIT 300
        ); 
    END;
"""
                    // String.format with Locale.US leaves this text unchanged, because it contains
                    // no format specifiers. If a '%' were ever added to the SQL, it would be
                    // treated as a specifier.
                    db.execSQL(
                        String.format(
                            Locale.US,
                            SOCIAL_DELETE_TRIGGER
                        )
                    )
                }
            },
            object : Migration(2, 3) {
                // Adds five nullable text columns to social_networks. Nullable columns need no
                // default, so existing rows simply get NULL.
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(2, 3)")
                    db.execSQL("ALTER TABLE social_networks ADD COLUMN thumbnail TEXT")
                    db.execSQL("ALTER TABLE social_networks ADD COLUMN phone_number TEXT")
                    db.execSQL("ALTER TABLE social_networks ADD COLUMN first_name TEXT")
                    db.execSQL("ALTER TABLE social_networks ADD COLUMN middle_name TEXT")
                    db.execSQL("ALTER TABLE social_networks ADD COLUMN last_name TEXT")
                }
            },
            object : Migration(3, 4) {
                // Existing social_networks rows get NULL for profile_url.
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(3, 4)")
                    db.execSQL("ALTER TABLE social_networks ADD COLUMN profile_url TEXT")
                }
            },
            object : Migration(4, 5) {
                // Empty migration. It exists only so that Room has a path from version 4 to 5 and
                // does not treat the file as unmigratable.
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(4, 5)")
                    // no schema changes in this version
                }
            },
            object : Migration(5, 6) {
                // Empty step kept for the same reason as 4→5.
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(5, 6)")
                    // no schema changes in this version
                }
            },
            object : Migration(6, 7) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(6, 7)")
                    // Existing social_networks rows get NULL for username.
                    db.execSQL("ALTER TABLE social_networks ADD COLUMN username TEXT")
                }
            },
            object : Migration(7, 8) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(7, 8)")
                    // SQLite only allows a NOT NULL column to be added if it has a non-null
                    // default. Every existing row therefore gets 0, and a reached_at of 0 ranks
                    // such rows as the oldest in the reached_at-based caps.
                    db.execSQL("ALTER TABLE search_history ADD COLUMN is_big_spammer INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE search_history ADD COLUMN reached_at INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE search_history ADD COLUMN reported_as_spam INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE spam_numbers ADD COLUMN reported_as_spam INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE spam_numbers ADD COLUMN is_big_spammer INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE spam_numbers ADD COLUMN reached_at INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE spam_numbers ADD COLUMN phone_number TEXT")
                    db.execSQL("ALTER TABLE suggested_names ADD COLUMN suggested_hints BLOB")
                    db.execSQL("ALTER TABLE suggested_names ADD COLUMN deleted_hints BLOB")
                }
            },
            object : Migration(8, 9) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(8, 9)")
                    // Adds the is_fetch_retry flag to the four number tables, defaulting to 0 for
                    // rows already stored.
                    db.execSQL("ALTER TABLE contact_id_caller_history ADD COLUMN is_fetch_retry INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE search_history ADD COLUMN is_fetch_retry INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE contact_id_sender_history ADD COLUMN is_fetch_retry INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE spam_numbers ADD COLUMN is_fetch_retry INTEGER NOT NULL DEFAULT 0")
                }
            },
            object : Migration(9, 10) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(9, 10)")
                    // premium_metadata starts here with only the phone number as its text primary
                    // key. Migration 16→17 later rebuilds it with the count columns.
                    db.execSQL(
                        """CREATE TABLE premium_metadata (
    phone_number TEXT PRIMARY KEY NOT NULL
)"""
                    )

                    // Local copy of the premium cap trigger, shadowing the companion constant of
                    // the same name.
                    val PREMIUM_DELETE_TRIGGER = """
    DROP TRIGGER IF EXISTS premium_metadata_300;
    CREATE TRIGGER premium_metadata_300 
    AFTER INSERT ON premium_metadata 
    BEGIN 
        DELETE FROM premium_metadata 
        WHERE phone_number NOT IN (
            SELECT phone_number 
            FROM premium_metadata 
            ORDER BY phone_number DESC 
            LIMIT 300
        ); 
    END;
"""

                    // Passed to execSQL directly, unlike the social trigger in 1→2, which went
                    // through String.format.
                    db.execSQL(PREMIUM_DELETE_TRIGGER)
                }
            },
            object : Migration(10, 11) {
                // Empty step that only completes the version chain.
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(10, 11)")
                    // no schema changes in this version
                }
            },
            object : Migration(11, 12) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(11, 12)")
                    // Added as a nullable SMALLINT, so rows stored before this version hold NULL.
                    // Migration 16→17 turns those NULLs into 0.
                    db.execSQL("ALTER TABLE contact_id_caller_history ADD COLUMN is_missed SMALLINT")
                }
            },
            object : Migration(12, 13) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(12, 13)")
                    // no schema changes in this version
                }
            },
            object : Migration(13, 14) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(13, 14)")
                    // Removes the trigger named for a 100-row cap before the 400-row trigger is
                    // installed, so each insert is not pruned by two triggers with different
                    // limits.
                    db.execSQL("DROP TRIGGER IF EXISTS caller_history_delete_till_100")
                    // Uses DELETE_FROM_CALL_LOG_TILL_TRIGGER_400, which has no IF NOT EXISTS. If a
                    // trigger with that name already existed, the statement would throw and the
                    // migration would fail.
                    db.execSQL(DELETE_FROM_CALL_LOG_TILL_TRIGGER_400)
                }
            },
            object : Migration(14, 15) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(14, 15)")
                    // Every drop uses IF EXISTS, so the step succeeds whether or not a given table
                    // or trigger is present in this file.
                    db.execSQL("DROP TABLE IF EXISTS `geo_location`")
                    db.execSQL("DROP TABLE IF EXISTS `top_spammers`")
                    db.execSQL("DROP TRIGGER IF EXISTS `hints_300`")
                    db.execSQL("DROP TABLE IF EXISTS `hints`")
                    db.execSQL("DROP TABLE IF EXISTS `offline_caller_id`")
                    db.execSQL("DROP TABLE IF EXISTS `offline_social_networks`")
                }
            },
            object : Migration(15, 16) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(15, 16)")
                    // Creates whitelist_numbers with every column nullable. Migration 16→17 then
                    // tightens the flag columns, and 17→18 narrows the table to phone and name.
                    db.execSQL(
                        """CREATE TABLE
     `whitelist_numbers` (
     `phone` VARCHAR ,
     `contact_key` VARCHAR ,
     `is_device_contact` SMALLINT ,
     `is_fetch_retry` SMALLINT ,
     `reached_at` BIGINT ,
     `_id` INTEGER PRIMARY KEY AUTOINCREMENT ,
     `is_big_spammer` SMALLINT ,
     `name` VARCHAR ,
     `phone_number` VARCHAR ,
     `photo_path` VARCHAR ,
     `reported_as_spam` INTEGER ,
     `thumbnail_path` VARCHAR
     )"""
                    )
                }
            },
            object : Migration(16, 17) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    Debug.Log.v(TAG, "migrate: Migration(16, 17)")
                    // Drop the indexes before the tables are rebuilt
                    try { db.execSQL("DROP INDEX IF EXISTS `contact_id_caller_history_phone_number_idx`") } catch (e: Throwable) { logError(e) }
                    try { db.execSQL("DROP INDEX IF EXISTS `contact_id_sender_history_phone_number_idx`") } catch (e: Throwable) { logError(e) }
                    try { db.execSQL("DROP INDEX IF EXISTS `search_history_phone_number_idx`") } catch (e: Throwable) { logError(e) }
                    try { db.execSQL("DROP INDEX IF EXISTS `premium_metadata__id_idx`") } catch (e: Throwable) { logError(e) }
                    try { db.execSQL("DROP INDEX IF EXISTS `social_networks_phone_number_idx`") } catch (e: Throwable) { logError(e) }
                    try { db.execSQL("DROP INDEX IF EXISTS `spam_numbers_phone_number_idx`") } catch (e: Throwable) { logError(e) }
                    try { db.execSQL("DROP INDEX IF EXISTS `suggested_names_phone_idx`") } catch (e: Throwable) { logError(e) }
                    try { db.execSQL("DROP INDEX IF EXISTS `whitelist_numbers_phone_number_idx`") } catch (e: Throwable) { logError(e) }
                    // spam_numbers: make phone and the flag columns NOT NULL
                    db.execSQL("""CREATE TABLE new_spam_numbers (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, phone TEXT NOT NULL, contact_key TEXT, is_device_contact INTEGER NOT NULL, is_fetch_retry INTEGER NOT NULL, reached_at INTEGER NOT NULL, is_big_spammer INTEGER NOT NULL, name TEXT, phone_number TEXT, photo_path TEXT, reported_as_spam INTEGER NOT NULL, thumbnail_path TEXT)""")
                    // Copies every row and keeps its _id. COALESCE turns NULLs into the values the
                    // new NOT NULL columns accept. For example, a row with phone NULL, reached_at
                    // NULL and is_big_spammer NULL arrives as phone '', reached_at 0 and
                    // is_big_spammer 0. The new table declares no defaults, so later inserts must
                    // supply these columns.
                    db.execSQL("""INSERT INTO new_spam_numbers (_id, phone, contact_key, is_device_contact, is_fetch_retry, reached_at, is_big_spammer, name, phone_number, photo_path, reported_as_spam, thumbnail_path) SELECT _id, COALESCE(phone, ''), contact_key, COALESCE(is_device_contact, 0), COALESCE(is_fetch_retry, 0), COALESCE(reached_at, 0), COALESCE(is_big_spammer, 0), name, phone_number, photo_path, COALESCE(reported_as_spam, 0), thumbnail_path FROM spam_numbers""")
                    // The copy has to finish before the drop, or the data is lost. The rename then
                    // gives the copy the name that the entity and the queries use.
                    db.execSQL("DROP TABLE spam_numbers")
                    db.execSQL("ALTER TABLE new_spam_numbers RENAME TO spam_numbers")
                    // whitelist_numbers: make phone and the flag columns NOT NULL
                    db.execSQL("""CREATE TABLE new_whitelist_numbers (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, phone TEXT NOT NULL, contact_key TEXT, is_device_contact INTEGER NOT NULL, is_fetch_retry INTEGER NOT NULL, reached_at INTEGER NOT NULL, is_big_spammer INTEGER NOT NULL, name TEXT, phone_number TEXT, photo_path TEXT, reported_as_spam INTEGER NOT NULL, thumbnail_path TEXT)""")
                    // Same copy pattern as spam_numbers, with the same COALESCE fallbacks: '' for
                    // phone and 0 for the flags.
                    db.execSQL("""INSERT INTO new_whitelist_numbers (_id, phone, contact_key, is_device_contact, is_fetch_retry, reached_at, is_big_spammer, name, phone_number, photo_path, reported_as_spam, thumbnail_path) SELECT _id, COALESCE(phone, ''), contact_key, COALESCE(is_device_contact, 0), COALESCE(is_fetch_retry, 0), COALESCE(reached_at, 0), COALESCE(is_big_spammer, 0), name, phone_number, photo_path, COALESCE(reported_as_spam, 0), thumbnail_path FROM whitelist_numbers""")
                    db.execSQL("DROP TABLE whitelist_numbers")
                    db.execSQL("ALTER TABLE new_whitelist_numbers RENAME TO whitelist_numbers")
                    // contact_id_caller_history: make the flag columns NOT NULL
                    db.execSQL("""CREATE TABLE new_contact_id_caller_history (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, is_blocked INTEGER NOT NULL, is_incoming_call INTEGER NOT NULL, is_missed INTEGER NOT NULL, contact_key TEXT, is_device_contact INTEGER NOT NULL, is_fetch_retry INTEGER NOT NULL, reached_at INTEGER NOT NULL, is_big_spammer INTEGER NOT NULL, name TEXT, phone_number TEXT, photo_path TEXT, reported_as_spam INTEGER NOT NULL, thumbnail_path TEXT)""")
                    // Keeping _id matters here because _id is the INTEGER PRIMARY KEY and
                    // therefore the rowid. The full-text table added in 19→20 matches rows by that
                    // rowid. A NULL is_missed from before 11→12 becomes 0.
                    db.execSQL("""INSERT INTO new_contact_id_caller_history (_id, is_blocked, is_incoming_call, is_missed, contact_key, is_device_contact, is_fetch_retry, reached_at, is_big_spammer, name, phone_number, photo_path, reported_as_spam, thumbnail_path) SELECT _id, COALESCE(is_blocked, 0), COALESCE(is_incoming_call, 0), COALESCE(is_missed, 0), contact_key, COALESCE(is_device_contact, 0), COALESCE(is_fetch_retry, 0), COALESCE(reached_at, 0), COALESCE(is_big_spammer, 0), name, phone_number, photo_path, COALESCE(reported_as_spam, 0), thumbnail_path FROM contact_id_caller_history""")
                    // Dropping this table also drops its row-cap trigger, which is why migration
                    // 18→19 installs the caller history trigger again.
                    db.execSQL("DROP TABLE contact_id_caller_history")
                    db.execSQL("ALTER TABLE new_contact_id_caller_history RENAME TO contact_id_caller_history")
                    // contact_id_sender_history: make the flag columns NOT NULL
                    db.execSQL("""CREATE TABLE new_contact_id_sender_history (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, contact_key TEXT, is_device_contact INTEGER NOT NULL, is_fetch_retry INTEGER NOT NULL, reached_at INTEGER NOT NULL, is_big_spammer INTEGER NOT NULL, name TEXT, phone_number TEXT, photo_path TEXT, reported_as_spam INTEGER NOT NULL, thumbnail_path TEXT)""")
                    // Same copy with COALESCE fallbacks. This drop also removes the sender cap
                    // trigger, which 17→18 recreates.
                    db.execSQL("""INSERT INTO new_contact_id_sender_history (_id, contact_key, is_device_contact, is_fetch_retry, reached_at, is_big_spammer, name, phone_number, photo_path, reported_as_spam, thumbnail_path) SELECT _id, contact_key, COALESCE(is_device_contact, 0), COALESCE(is_fetch_retry, 0), COALESCE(reached_at, 0), COALESCE(is_big_spammer, 0), name, phone_number, photo_path, COALESCE(reported_as_spam, 0), thumbnail_path FROM contact_id_sender_history""")
                    db.execSQL("DROP TABLE contact_id_sender_history")
                    db.execSQL("ALTER TABLE new_contact_id_sender_history RENAME TO contact_id_sender_history")
                    // search_history: make the flag columns NOT NULL
                    db.execSQL("""CREATE TABLE new_search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, contact_key TEXT, is_device_contact INTEGER NOT NULL, is_fetch_retry INTEGER NOT NULL, reached_at INTEGER NOT NULL, is_big_spammer INTEGER NOT NULL, name TEXT, phone_number TEXT, photo_path TEXT, reported_as_spam INTEGER NOT NULL, thumbnail_path TEXT)""")
                    // Rebuilds search_history. Dropping the old table removes its ten-row trigger,
                    // which is restored in 17→18.
                    db.execSQL("""INSERT INTO new_search_history (_id, contact_key, is_device_contact, is_fetch_retry, reached_at, is_big_spammer, name, phone_number, photo_path, reported_as_spam, thumbnail_path) SELECT _id, contact_key, COALESCE(is_device_contact, 0), COALESCE(is_fetch_retry, 0), COALESCE(reached_at, 0), COALESCE(is_big_spammer, 0), name, phone_number, photo_path, COALESCE(reported_as_spam, 0), thumbnail_path FROM search_history""")
                    db.execSQL("DROP TABLE search_history")
                    db.execSQL("ALTER TABLE new_search_history RENAME TO search_history")
                    // social_networks: change contact_id and id_type to non-nullable
                    db.execSQL("""CREATE TABLE new_social_networks (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, contact_id INTEGER NOT NULL, first_name TEXT, id_type INTEGER NOT NULL, last_name TEXT, middle_name TEXT, phone_number TEXT, profile_url TEXT, sn_id TEXT, sn_type TEXT, thumbnail TEXT, username TEXT)""")
                    // contact_id and id_type become NOT NULL, and existing NULLs are stored as 0.
                    // Other columns copy as they are. Dropping the old table removes the 300-row
                    // trigger, which 17→18 recreates.
                    db.execSQL("""INSERT INTO new_social_networks (_id, contact_id, first_name, id_type, last_name, middle_name, phone_number, profile_url, sn_id, sn_type, thumbnail, username) SELECT _id, COALESCE(contact_id, 0), first_name, COALESCE(id_type, 0), last_name, middle_name, phone_number, profile_url, sn_id, sn_type, thumbnail, username FROM social_networks""")
                    db.execSQL("DROP TABLE social_networks")
                    db.execSQL("ALTER TABLE new_social_networks RENAME TO social_networks")
                    // suggested_names: rebuild the table
                    db.execSQL("""CREATE TABLE new_suggested_names (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, phone TEXT, suggested_name TEXT, suggested_hints BLOB, deleted_hints BLOB)""")
                    // Copies the five columns unchanged. No COALESCE is needed because none of the
                    // new columns is NOT NULL apart from _id, which is carried over.
                    db.execSQL("""INSERT INTO new_suggested_names (_id, phone, suggested_name, suggested_hints, deleted_hints) SELECT _id, phone, suggested_name, suggested_hints, deleted_hints FROM suggested_names""")
                    db.execSQL("DROP TABLE suggested_names")
                    db.execSQL("ALTER TABLE new_suggested_names RENAME TO suggested_names")
                    // premium_metadata: rename _id to phone_number
                    db.execSQL("""CREATE TABLE new_premium_metadata (phone_number TEXT NOT NULL, emails INTEGER NOT NULL, social_networks INTEGER NOT NULL, jobs INTEGER NOT NULL, address INTEGER NOT NULL, phones INTEGER NOT NULL, educations INTEGER NOT NULL, languages INTEGER NOT NULL, names INTEGER NOT NULL, dob INTEGER NOT NULL, gender INTEGER NOT NULL, origin_countries INTEGER NOT NULL, PRIMARY KEY (phone_number))""")
                    // The old _id value is copied into the new phone_number primary key. If any
                    // old _id were NULL or repeated, this INSERT would hit the primary key or NOT
                    // NULL constraint and the migration would throw. NULL counts become 0.
                    db.execSQL("""INSERT INTO new_premium_metadata (phone_number, emails, social_networks, jobs, address, phones, educations, languages, names, dob, gender, origin_countries) SELECT _id, COALESCE(emails, 0), COALESCE(social_networks, 0), COALESCE(jobs, 0), COALESCE(address, 0), COALESCE(phones, 0), COALESCE(educations, 0), COALESCE(languages, 0), COALESCE(names, 0), COALESCE(dob, 0), COALESCE(gender, 0), COALESCE(origin_countries, 0) FROM premium_metadata""")
                    db.execSQL("DROP TABLE premium_metadata")
                    db.execSQL("ALTER TABLE new_premium_metadata RENAME TO premium_metadata")
                    // Recreate indexes in alphabetical order
                    db.execSQL("CREATE INDEX IF NOT EXISTS `contact_id_caller_history_phone_number_idx` ON `contact_id_caller_history` ( `phone_number` )")
                    db.execSQL("CREATE INDEX IF NOT EXISTS `contact_id_sender_history_phone_number_idx` ON `contact_id_sender_history` ( `phone_number` )")
                    db.execSQL("CREATE INDEX IF NOT EXISTS `search_history_phone_number_idx` ON `search_history` ( `phone_number` )")
                    db.execSQL("CREATE INDEX IF NOT EXISTS `social_networks_phone_number_idx` ON `social_networks` ( `phone_number` )")
                    db.execSQL("CREATE INDEX IF NOT EXISTS `spam_numbers_phone_number_idx` ON `spam_numbers` ( `phone_number` )")
                    db.execSQL("CREATE INDEX IF NOT EXISTS `suggested_names_phone_idx` ON `suggested_names` ( `phone` )")
                    db.execSQL("CREATE INDEX IF NOT EXISTS `whitelist_numbers_phone_number_idx` ON `whitelist_numbers` ( `phone_number` )")
                    // premium_metadata has no index
                }
            },
            object : Migration(17, 18) {
                // Reinstalls the search, sender, social and premium cap triggers that the table
                // drops in 16→17 removed. Each SQL text starts with DROP TRIGGER IF EXISTS, so a
                // trigger that somehow survived does not collide by name.
                override fun migrate(db: SupportSQLiteDatabase) {
                    db.execSQL(
                        """
            DROP TRIGGER IF EXISTS search_history_delete_till_10;
            CREATE TRIGGER search_history_delete_till_10 
            AFTER INSERT ON search_history 
            BEGIN
                DELETE FROM search_history
                WHERE _id NOT IN (
                    SELECT _id FROM search_history
                    ORDER BY reached_at DESC
                    LIMIT 10
                );
            END;
        """
                    );
                    db.execSQL(
                        """
    DROP TRIGGER IF EXISTS sender_history_delete_till_100;
    CREATE TRIGGER sender_history_delete_till_100 
    AFTER INSERT ON contact_id_sender_history 
    BEGIN 
        DELETE FROM contact_id_sender_history 
        WHERE _id NOT IN (
            SELECT _id 
            FROM contact_id_sender_history 
            ORDER BY reached_at DESC 
            LIMIT 100
        ); 
    END;
"""
                    );
                    db.execSQL(
                        """
    DROP TRIGGER IF EXISTS social_networks_delete_till_300;
    CREATE TRIGGER social_networks_delete_till_300 
    AFTER INSERT ON social_networks 
    BEGIN 
        DELETE FROM social_networks 
        WHERE _id NOT IN (
            SELECT _id 
            FROM social_networks 
            ORDER BY _id DESC  
            LIMIT 300
        ); 
    END;
"""
                    );
                    db.execSQL(
                        """
    DROP TRIGGER IF EXISTS premium_metadata_300;
    CREATE TRIGGER premium_metadata_300 
    AFTER INSERT ON premium_metadata 
    BEGIN 
        DELETE FROM premium_metadata 
        WHERE phone_number NOT IN (
            SELECT phone_number 
            FROM premium_metadata 
            ORDER BY phone_number DESC 
            LIMIT 300
        ); 
    END;
"""
                    );

                    // The new whitelist keeps only phone, as a NOT NULL text primary key, and
                    // name. Every other column of the old table is discarded.
                    db.execSQL(
                        """CREATE TABLE IF NOT EXISTS `whitelist_numbers_new` (
`phone` TEXT NOT NULL PRIMARY KEY,
`name` TEXT
 )"""
                    );

                    // INSERT OR IGNORE skips any row that would break the new primary key or NOT
                    // NULL constraint. If two old rows share the phone 'x', one is kept and the
                    // other is dropped without an error.
                    db.execSQL(
                        """INSERT OR IGNORE INTO `whitelist_numbers_new` (`phone`, `name`)
SELECT `phone`, `name` FROM `whitelist_numbers`"""
                    );

                    // Drop and rename must come after the copy. Otherwise the whitelist is
                    // emptied.
                    db.execSQL("DROP TABLE `whitelist_numbers`");
                    db.execSQL("ALTER TABLE `whitelist_numbers_new` RENAME TO `whitelist_numbers`");
                }
            },
            object : Migration(18, 19) {
                @Suppress("FoldInitializerAndIfToElvis")
                override fun migrate(db: SupportSQLiteDatabase) {
                    // Wraps the step in its own transaction. If an execSQL throws,
                    // setTransactionSuccessful is skipped and endTransaction in the finally block
                    // ends the transaction as failed, so none of this step's trigger changes are
                    // kept.
                    db.beginTransaction()
                    try {
                        Debug.Log.v(TAG, "migrate: Migration(18, 19)")

                        // Both names are dropped first: the 400-row trigger from 13→14, and any
                        // 1000-row trigger. The CREATE TRIGGER below has no IF NOT EXISTS and
                        // would throw if the name were taken.
                        db.execSQL("DROP TRIGGER IF EXISTS caller_history_delete_till_400")
                        db.execSQL("DROP TRIGGER IF EXISTS caller_history_delete_till_1000")
                        // Installs the 1000-row cap on caller history. Its body refers to
                        // contact_id_caller_history_fts, which SQLite only looks up when the
                        // trigger fires, not when it is created.
                        db.execSQL(
                            """
    CREATE TRIGGER caller_history_delete_till_1000 AFTER INSERT ON contact_id_caller_history 
    BEGIN 
        DELETE FROM contact_id_caller_history 
        WHERE _id = (
            SELECT _id 
            FROM contact_id_caller_history 
            ORDER BY reached_at DESC 
            LIMIT 1 OFFSET 1000
        );
        DELETE FROM contact_id_caller_history_fts 
        WHERE rowid = (
            SELECT _id 
            FROM contact_id_caller_history 
            ORDER BY reached_at DESC 
            LIMIT 1 OFFSET 1000
        );
    END;
"""
                        )

                        // Must stay the last statement inside try. Anything that throws after it
                        // would still be committed.
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                }
            },
            object : Migration(19, 20) {
                @Suppress("FoldInitializerAndIfToElvis")
                override fun migrate(db: SupportSQLiteDatabase) {
                    db.beginTransaction()
                    try {
                        Debug.Log.v(TAG, "migrate: Migration(19, 20)")

                        // Replaces the trigger from 18→19 with an identical definition. The drop
                        // keeps the CREATE below from failing on a duplicate name.
                        db.execSQL("DROP TRIGGER IF EXISTS caller_history_delete_till_1000")

                        db.execSQL(
                            """
    CREATE TRIGGER caller_history_delete_till_1000 AFTER INSERT ON contact_id_caller_history 
    BEGIN 
        DELETE FROM contact_id_caller_history 
        WHERE _id = (
            SELECT _id 
            FROM contact_id_caller_history 
            ORDER BY reached_at DESC 
            LIMIT 1 OFFSET 1000
        );
        DELETE FROM contact_id_caller_history_fts 
        WHERE rowid = (
            SELECT _id 
            FROM contact_id_caller_history 
            ORDER BY reached_at DESC 
            LIMIT 1 OFFSET 1000
        );
    END;
"""
                        )

                        // Creates an FTS4 index over name and phone_number that draws its content
                        // from contact_id_caller_history, tokenized with unicode61. As an
                        // external-content table, it holds only the index, and its rows are
                        // matched to the base table by rowid. No IF NOT EXISTS is used, so the
                        // table must not already exist.
                        db.execSQL(
                            """
            CREATE VIRTUAL TABLE contact_id_caller_history_fts
            USING FTS4(name, phone_number, content=`contact_id_caller_history`, tokenize=unicode61)
        """
                        )

                        // Fills the new index from every existing caller history row. Rows stored
                        // before this step could not be found by a full-text query without it. The
                        // rowid copied here equals each row's _id.
                        db.execSQL(
                            """
            INSERT INTO contact_id_caller_history_fts(rowid, name, phone_number)
            SELECT rowid, name, phone_number FROM contact_id_caller_history
        """
                        )

                        // Marks the table creation and the backfill as done together. A failure in
                        // either leaves neither in place.
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                }
            },
            object : Migration(20, 21) {
                @Suppress("FoldInitializerAndIfToElvis")
                override fun migrate(db: SupportSQLiteDatabase) {
                    db.beginTransaction()
                    try {
                        Debug.Log.v(TAG, "migrate: Migration(20, 21)")

                        // contact_id_caller_history table
                        db.execSQL("ALTER TABLE contact_id_caller_history ADD COLUMN company_domain TEXT")
                        db.execSQL("ALTER TABLE contact_id_caller_history ADD COLUMN website_domain TEXT")
                        db.execSQL("ALTER TABLE contact_id_caller_history ADD COLUMN is_business INTEGER NOT NULL DEFAULT 0")
                        db.execSQL("ALTER TABLE contact_id_caller_history ADD COLUMN job_title TEXT")
                        db.execSQL("ALTER TABLE contact_id_caller_history ADD COLUMN company TEXT")

                        db.execSQL("ALTER TABLE search_history ADD COLUMN company_domain TEXT")
                        db.execSQL("ALTER TABLE search_history ADD COLUMN website_domain TEXT")
                        db.execSQL("ALTER TABLE search_history ADD COLUMN is_business INTEGER NOT NULL DEFAULT 0")
                        db.execSQL("ALTER TABLE search_history ADD COLUMN job_title TEXT")
                        db.execSQL("ALTER TABLE search_history ADD COLUMN company TEXT")

                        db.execSQL("ALTER TABLE contact_id_sender_history ADD COLUMN company_domain TEXT")
                        db.execSQL("ALTER TABLE contact_id_sender_history ADD COLUMN website_domain TEXT")
                        db.execSQL("ALTER TABLE contact_id_sender_history ADD COLUMN is_business INTEGER NOT NULL DEFAULT 0")
                        db.execSQL("ALTER TABLE contact_id_sender_history ADD COLUMN job_title TEXT")
                        db.execSQL("ALTER TABLE contact_id_sender_history ADD COLUMN company TEXT")

                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                }
            },
            object : Migration(21, 22) {
                @Suppress("FoldInitializerAndIfToElvis")
                override fun migrate(db: SupportSQLiteDatabase) {
                    db.beginTransaction()
                    try {
                        Debug.Log.v(TAG, "migrate: Migration(21, 22)")

                        // is_fraud defaults to 0, so every row stored before this version reads as
                        // not flagged.
                        db.execSQL("ALTER TABLE contact_id_caller_history ADD COLUMN is_fraud INTEGER NOT NULL DEFAULT 0")
                        db.execSQL("ALTER TABLE contact_id_sender_history ADD COLUMN is_fraud INTEGER NOT NULL DEFAULT 0")
                        db.execSQL("ALTER TABLE search_history ADD COLUMN is_fraud INTEGER NOT NULL DEFAULT 0")

                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                }
            },
            object : Migration(22, 23) {
                @Suppress("FoldInitializerAndIfToElvis")
                override fun migrate(db: SupportSQLiteDatabase) {
                    db.beginTransaction()
                    try {
                        Debug.Log.v(TAG, "migrate: Migration(22, 23)")

                        // has_remote_caller_id is only added to contact_id_caller_history.
                        // Existing rows get 0.
                        db.execSQL("ALTER TABLE contact_id_caller_history ADD COLUMN has_remote_caller_id INTEGER NOT NULL DEFAULT 0")

                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                }
            }
        )

        private const val DELETE_FROM_CALL_LOG_TILL_TRIGGER = """
    CREATE TRIGGER caller_history_delete_till_1000 AFTER INSERT ON contact_id_caller_history 
    BEGIN 
        DELETE FROM contact_id_caller_history 
        WHERE _id = (
            SELECT _id 
            FROM contact_id_caller_history 
            ORDER BY reached_at DESC 
            LIMIT 1 OFFSET 1000
        );
        DELETE FROM contact_id_caller_history_fts 
        WHERE rowid = (
            SELECT _id 
            FROM contact_id_caller_history 
            ORDER BY reached_at DESC 
            LIMIT 1 OFFSET 1000
        );
    END;
"""

        /**
         * Used only by migration 13→14. It caps caller history at 400 by deleting, on each insert,
         * the one row at offset 400 in newest-first reached_at order. Migration 18→19 drops this
         * trigger by name.
         */
        private const val DELETE_FROM_CALL_LOG_TILL_TRIGGER_400 = """
            CREATE TRIGGER caller_history_delete_till_400 AFTER INSERT ON contact_id_caller_history 
            BEGIN 
                DELETE FROM contact_id_caller_history 
                WHERE _id = (
                    SELECT _id 
                    FROM contact_id_caller_history 
                    ORDER BY reached_at DESC 
                    LIMIT 1 OFFSET 400
                ); 
            END;
        """

        /**
         * Unlike the text inline in createTriggers, this constant's SQL is indented with leading
         * spaces. SQLite ignores that whitespace.
         */
        private const val SEARCH_DELETE_TRIGGER = """
            DROP TRIGGER IF EXISTS search_history_delete_till_10;
            CREATE TRIGGER search_history_delete_till_10 
            AFTER INSERT ON search_history 
            BEGIN
                DELETE FROM search_history
                WHERE _id NOT IN (
                    SELECT _id FROM search_history
                    ORDER BY reached_at DESC
                    LIMIT 10
                );
            END;
        """

        private const val SENDER_DELETE_TRIGGER = """
    DROP TRIGGER IF EXISTS sender_history_delete_till_100;
    CREATE TRIGGER sender_history_delete_till_100 
    AFTER INSERT ON contact_id_sender_history 
    BEGIN 
        DELETE FROM contact_id_sender_history 
        WHERE _id NOT IN (
            SELECT _id 
            FROM contact_id_sender_history 
            ORDER BY reached_at DESC 
            LIMIT 100
        ); 
    END;
"""

        private const val SOCIAL_DELETE_TRIGGER = """
    DROP TRIGGER IF EXISTS social_networks_delete_till_300;
    CREATE TRIGGER social_networks_delete_till_300 
    AFTER INSERT ON social_networks 
    BEGIN 
        DELETE FROM social_networks 
        WHERE _id NOT IN (
            SELECT _id 
            FROM social_networks 
            ORDER BY _id DESC  
            LIMIT 300
        ); 
    END;
"""

        private const val PREMIUM_DELETE_TRIGGER = """
    DROP TRIGGER IF EXISTS premium_metadata_300;
    CREATE TRIGGER premium_metadata_300 
    AFTER INSERT ON premium_metadata 
    BEGIN 
        DELETE FROM premium_metadata 
        WHERE phone_number NOT IN (
            SELECT phone_number 
            FROM premium_metadata 
            ORDER BY phone_number DESC 
            LIMIT 300
        ); 
    END;
"""

        private const val maxLeaderSqlParamsSize = 10
        /**
         * Public, unlike the other constants in this object, so code outside this class can read
         * it.
         */
        const val maxSqlParamsSize = 989
    }
}

/*
 * Defines the Room database that stores spam numbers, a whitelist, caller, sender and search
 * histories, social network profiles, suggested names and premium metadata, plus a full-text index
 * over caller history. When a connection opens, Room asks this class for an open delegate. The
 * delegate builds the schema on a fresh file, checks it against the expected layout on every open,
 * and wraps migrations. Before a migration it drops the triggers that keep the full-text index in
 * sync, and afterwards it recreates them. Each DAO is built on first request, given this database,
 * and reused afterwards. The invalidation tracker receives the same nine table names used for
 * creating, dropping and clearing tables, so observers learn of writes to any of them.
 */
package com.dormezo.caller_id.db.room.db

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.FtsTableInfo
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.dormezo.caller_id.db.room.dao.CallerIdDao
import com.dormezo.caller_id.db.room.dao.CallerIdDao_Impl
import com.dormezo.caller_id.db.room.dao.PremiumMetadataDao
import com.dormezo.caller_id.db.room.dao.PremiumMetadataDao_Impl
import com.dormezo.caller_id.db.room.dao.SearchDao
import com.dormezo.caller_id.db.room.dao.SearchDao_Impl
import com.dormezo.caller_id.db.room.dao.SenderIdDao
import com.dormezo.caller_id.db.room.dao.SenderIdDao_Impl
import com.dormezo.caller_id.db.room.dao.SocialNetworkDao
import com.dormezo.caller_id.db.room.dao.SocialNetworkDao_Impl
import com.dormezo.caller_id.db.room.dao.SpamCallDao
import com.dormezo.caller_id.db.room.dao.SpamCallDao_Impl
import com.dormezo.caller_id.db.room.dao.SuggestedNameDao
import com.dormezo.caller_id.db.room.dao.SuggestedNameDao_Impl
import com.dormezo.caller_id.db.room.dao.WhiteListDao
import com.dormezo.caller_id.db.room.dao.WhiteListDao_Impl
import kotlin.reflect.KClass

/**
 * Local names here start with an underscore, and this suppression keeps lint from flagging each of
 * them.
 */
@Suppress("LocalVariableName")
@StabilityInferred(parameters = 0)
class CallerIdDatabase_Impl : CallerIdDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to spamCallDao() still
   * construct a single SpamCallDao_Impl, and that instance is shared from then on.
   */
  private val _spamCallDao: Lazy<SpamCallDao> = lazy {
    SpamCallDao_Impl(this)
  }

  /**
   * Backs whiteListDao(). It is built on first access and then shared.
   */
  private val _whiteListDao: Lazy<WhiteListDao> = lazy {
    WhiteListDao_Impl(this)
  }

  /**
   * Backs callerIdDao(). The same instance serves every later caller.
   */
  private val _callerIdDao: Lazy<CallerIdDao> = lazy {
    CallerIdDao_Impl(this)
  }

  /**
   * Backs senderIdDao(). It is not constructed until first requested.
   */
  private val _senderIdDao: Lazy<SenderIdDao> = lazy {
    SenderIdDao_Impl(this)
  }

  /**
   * Backs searchDao(). It is built once and then reused.
   */
  private val _searchDao: Lazy<SearchDao> = lazy {
    SearchDao_Impl(this)
  }

  /**
   * Backs socialNetworkDao(). It is built once and then reused.
   */
  private val _socialNetworkDao: Lazy<SocialNetworkDao> = lazy {
    SocialNetworkDao_Impl(this)
  }

  /**
   * Backs suggestedNameDao(). It is built once and then reused.
   */
  private val _suggestedNameDao: Lazy<SuggestedNameDao> = lazy {
    SuggestedNameDao_Impl(this)
  }

  /**
   * Backs premiumMetadataDao(). It is built once and then reused.
   */
  private val _premiumMetadataDao: Lazy<PremiumMetadataDao> = lazy {
    PremiumMetadataDao_Impl(this)
  }

  /**
   * Builds the tracker that lets queries observe table changes. A table left out of the name list
   * would never notify its observers.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap = mutableMapOf<String, String>()
    // Pairs the FTS table with the table whose rows it indexes, so the tracker can relate changes
    // to contact_id_caller_history with the full-text table built on it.
    shadowTablesMap["contact_id_caller_history_fts"] = "contact_id_caller_history"
    // No database views are declared, so no view maps to underlying tables.
    val _viewTables = mutableMapOf<String, Set<String>>()
    // These nine names must match the tables created in createAllTables and cleared in
    // clearAllTables. The FTS table is listed alongside its content table.
    return InvalidationTracker(this, shadowTablesMap, _viewTables, "spam_numbers",
        "whitelist_numbers", "contact_id_caller_history", "contact_id_caller_history_fts",
        "contact_id_sender_history", "search_history", "social_networks", "suggested_names",
        "premium_metadata")
  }

  /**
   * The delegate carries schema version 23 and an identity hash. The first string is the value
   * that createAllTables writes into room_master_table, and Room compares the two on open to
   * detect a schema that differs from this code.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate = object : RoomOpenDelegate(23, "772dda68548b3380a86048bcad61c9bd",
        "f7b3fa9e4cca2a157f0eb2cb46e2cfa6") {
      // Runs against a brand-new database file. IF NOT EXISTS turns each statement into a no-op
      // when the object is already there. contact_id_caller_history is created before its FTS
      // table and triggers, because each trigger is attached ON that table.
      public override fun createAllTables(connection: SQLiteConnection) {
        // _id is INTEGER PRIMARY KEY, so it aliases SQLite's rowid. AUTOINCREMENT stops ids of
        // deleted rows from being handed out again. The table holds both a required phone column
        // and a nullable phone_number column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `spam_numbers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone` TEXT NOT NULL, `contact_key` TEXT, `is_device_contact` INTEGER NOT NULL, `is_fetch_retry` INTEGER NOT NULL, `reached_at` INTEGER NOT NULL, `is_big_spammer` INTEGER NOT NULL, `name` TEXT, `phone_number` TEXT, `photo_path` TEXT, `reported_as_spam` INTEGER NOT NULL, `thumbnail_path` TEXT)")
        // Only phone_number is indexed. Lookups filtering on the phone column get no help from
        // this index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `spam_numbers_phone_number_idx` ON `spam_numbers` (`phone_number`)")
        // The whitelist is keyed by the phone text itself. Inserting the same phone twice hits the
        // primary key constraint unless the insert chooses a conflict strategy.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `whitelist_numbers` (`phone` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`phone`))")
        // Caller history has 21 columns. Booleans such as is_blocked, is_missed and is_fraud are
        // INTEGER NOT NULL, so every row must supply them. Text details may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `contact_id_caller_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_blocked` INTEGER NOT NULL, `is_incoming_call` INTEGER NOT NULL, `is_missed` INTEGER NOT NULL, `contact_key` TEXT, `is_device_contact` INTEGER NOT NULL, `is_fetch_retry` INTEGER NOT NULL, `reached_at` INTEGER NOT NULL, `is_big_spammer` INTEGER NOT NULL, `name` TEXT, `phone_number` TEXT, `photo_path` TEXT, `reported_as_spam` INTEGER NOT NULL, `thumbnail_path` TEXT, `company_domain` TEXT, `website_domain` TEXT, `is_business` INTEGER NOT NULL, `job_title` TEXT, `company` TEXT, `is_fraud` INTEGER NOT NULL, `has_remote_caller_id` INTEGER NOT NULL)")
        // Non-unique index, so many calls from the same number can coexist and still be found by
        // phone_number.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `contact_id_caller_history_phone_number_idx` ON `contact_id_caller_history` (`phone_number`)")
        // External-content FTS4 table: it stores only the search index over name and phone_number
        // and reads row text from contact_id_caller_history by rowid. The unicode61 tokenizer
        // splits on Unicode word boundaries and ignores letter case.
        connection.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `contact_id_caller_history_fts` USING FTS4(`name` TEXT, `phone_number` TEXT, tokenize=unicode61, content=`contact_id_caller_history`)")
        // FTS4 external-content tables need the old terms removed before a content row changes.
        // For example, renaming rowid 7 from "Ann" to "Bob" first deletes docid 7 here.
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_contact_id_caller_history_fts_BEFORE_UPDATE BEFORE UPDATE ON `contact_id_caller_history` BEGIN DELETE FROM `contact_id_caller_history_fts` WHERE `docid`=OLD.`rowid`; END")
        // Deleting a caller row removes its index entry first. Without this, a search could return
        // a docid whose content row no longer exists.
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_contact_id_caller_history_fts_BEFORE_DELETE BEFORE DELETE ON `contact_id_caller_history` BEGIN DELETE FROM `contact_id_caller_history_fts` WHERE `docid`=OLD.`rowid`; END")
        // Second half of an update: re-indexes the row under the same docid with its new name and
        // phone_number, so the "Bob" example above becomes searchable again.
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_contact_id_caller_history_fts_AFTER_UPDATE AFTER UPDATE ON `contact_id_caller_history` BEGIN INSERT INTO `contact_id_caller_history_fts`(`docid`, `name`, `phone_number`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`phone_number`); END")
        // New rows are indexed under their rowid. Because _id aliases rowid, each FTS docid equals
        // the caller row's _id.
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_contact_id_caller_history_fts_AFTER_INSERT AFTER INSERT ON `contact_id_caller_history` BEGIN INSERT INTO `contact_id_caller_history_fts`(`docid`, `name`, `phone_number`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`phone_number`); END")
        // Same columns as caller history minus is_blocked, is_incoming_call, is_missed and
        // has_remote_caller_id, giving 17 in all.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `contact_id_sender_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_key` TEXT, `is_device_contact` INTEGER NOT NULL, `is_fetch_retry` INTEGER NOT NULL, `reached_at` INTEGER NOT NULL, `is_big_spammer` INTEGER NOT NULL, `name` TEXT, `phone_number` TEXT, `photo_path` TEXT, `reported_as_spam` INTEGER NOT NULL, `thumbnail_path` TEXT, `company_domain` TEXT, `website_domain` TEXT, `is_business` INTEGER NOT NULL, `job_title` TEXT, `company` TEXT, `is_fraud` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `contact_id_sender_history_phone_number_idx` ON `contact_id_sender_history` (`phone_number`)")
        // search_history uses exactly the same 17 columns as contact_id_sender_history, with its
        // own id sequence and index.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_key` TEXT, `is_device_contact` INTEGER NOT NULL, `is_fetch_retry` INTEGER NOT NULL, `reached_at` INTEGER NOT NULL, `is_big_spammer` INTEGER NOT NULL, `name` TEXT, `phone_number` TEXT, `photo_path` TEXT, `reported_as_spam` INTEGER NOT NULL, `thumbnail_path` TEXT, `company_domain` TEXT, `website_domain` TEXT, `is_business` INTEGER NOT NULL, `job_title` TEXT, `company` TEXT, `is_fraud` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `search_history_phone_number_idx` ON `search_history` (`phone_number`)")
        // contact_id is a required integer, but no foreign key is declared. Nothing in the schema
        // forces it to match a row in another table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `social_networks` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_id` INTEGER NOT NULL, `first_name` TEXT, `id_type` INTEGER NOT NULL, `last_name` TEXT, `middle_name` TEXT, `phone_number` TEXT, `profile_url` TEXT, `sn_id` TEXT, `sn_type` TEXT, `thumbnail` TEXT, `username` TEXT)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `social_networks_phone_number_idx` ON `social_networks` (`phone_number`)")
        // Hint lists are stored as opaque BLOBs. phone has no unique constraint, so one number can
        // have several suggested-name rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `suggested_names` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone` TEXT, `suggested_name` TEXT, `suggested_hints` BLOB, `deleted_hints` BLOB)")
        // Indexes phone rather than phone_number, which is the only column name this table has for
        // the number.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `suggested_names_phone_idx` ON `suggested_names` (`phone`)")
        // One row per phone_number because it is the primary key. All eleven other columns are
        // required integers.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `premium_metadata` (`phone_number` TEXT NOT NULL, `emails` INTEGER NOT NULL, `social_networks` INTEGER NOT NULL, `jobs` INTEGER NOT NULL, `address` INTEGER NOT NULL, `phones` INTEGER NOT NULL, `educations` INTEGER NOT NULL, `languages` INTEGER NOT NULL, `names` INTEGER NOT NULL, `dob` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `origin_countries` INTEGER NOT NULL, PRIMARY KEY(`phone_number`))")
        // Room's bookkeeping table. It holds the identity hash that is checked on each later open.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE against a fixed primary key keeps exactly one row. The hash written
        // here must equal the delegate's first argument, or the next open sees a mismatch.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '772dda68548b3380a86048bcad61c9bd')")
      }

      // Room calls this when it rebuilds the database destructively, and createAllTables follows.
      // Dropping contact_id_caller_history also removes its sync triggers, since SQLite drops a
      // table's triggers with it.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `spam_numbers`")
        connection.execSQL("DROP TABLE IF EXISTS `whitelist_numbers`")
        connection.execSQL("DROP TABLE IF EXISTS `contact_id_caller_history`")
        connection.execSQL("DROP TABLE IF EXISTS `contact_id_caller_history_fts`")
        connection.execSQL("DROP TABLE IF EXISTS `contact_id_sender_history`")
        connection.execSQL("DROP TABLE IF EXISTS `search_history`")
        connection.execSQL("DROP TABLE IF EXISTS `social_networks`")
        connection.execSQL("DROP TABLE IF EXISTS `suggested_names`")
        connection.execSQL("DROP TABLE IF EXISTS `premium_metadata`")
      }

      // Nothing is seeded after first creation. New databases start with empty tables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Hands the open connection to the invalidation tracker so it can start recording writes.
      // Skipping this leaves observers built from createInvalidationTracker without notifications.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes the FTS sync triggers before any migration runs. Statements that copy, rename or
        // rebuild contact_id_caller_history then cannot fire triggers into an FTS table that may
        // itself be changing.
        dropFtsSyncTriggers(connection)
      }

      // Restores the four sync triggers once migrations finish. The statements must stay identical
      // to those in createAllTables. Otherwise migrated and freshly created databases would keep
      // the index in step differently.
      public override fun onPostMigrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_contact_id_caller_history_fts_BEFORE_UPDATE BEFORE UPDATE ON `contact_id_caller_history` BEGIN DELETE FROM `contact_id_caller_history_fts` WHERE `docid`=OLD.`rowid`; END")
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_contact_id_caller_history_fts_BEFORE_DELETE BEFORE DELETE ON `contact_id_caller_history` BEGIN DELETE FROM `contact_id_caller_history_fts` WHERE `docid`=OLD.`rowid`; END")
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_contact_id_caller_history_fts_AFTER_UPDATE AFTER UPDATE ON `contact_id_caller_history` BEGIN INSERT INTO `contact_id_caller_history_fts`(`docid`, `name`, `phone_number`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`phone_number`); END")
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_contact_id_caller_history_fts_AFTER_INSERT AFTER INSERT ON `contact_id_caller_history` BEGIN INSERT INTO `contact_id_caller_history_fts`(`docid`, `name`, `phone_number`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`phone_number`); END")
      }

      // Rebuilds the expected layout of each table in turn and compares it with what the live
      // database reports. It returns false with a message at the first mismatch, and only a
      // database where all nine tables match gets true. Room treats a false result as a failed
      // open or migration.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsSpamNumbers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type, not-null flag, primary key position, default value
        // and origin. Position 1 marks _id as the first and only key column; 0 marks a column
        // outside the key.
        _columnsSpamNumbers.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull is true to match phone TEXT NOT NULL. A live column created without NOT NULL
        // would fail the comparison.
        _columnsSpamNumbers.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSpamNumbers.put("contact_key", TableInfo.Column("contact_key", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSpamNumbers.put("is_device_contact", TableInfo.Column("is_device_contact",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSpamNumbers.put("is_fetch_retry", TableInfo.Column("is_fetch_retry", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSpamNumbers.put("reached_at", TableInfo.Column("reached_at", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSpamNumbers.put("is_big_spammer", TableInfo.Column("is_big_spammer", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSpamNumbers.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSpamNumbers.put("phone_number", TableInfo.Column("phone_number", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSpamNumbers.put("photo_path", TableInfo.Column("photo_path", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSpamNumbers.put("reported_as_spam", TableInfo.Column("reported_as_spam", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSpamNumbers.put("thumbnail_path", TableInfo.Column("thumbnail_path", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys are expected. A live table that declared one would not match.
        val _foreignKeysSpamNumbers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSpamNumbers: MutableSet<TableInfo.Index> = mutableSetOf()
        // Must mirror the CREATE INDEX in createAllTables: same name, non-unique, one column in
        // ascending order.
        _indicesSpamNumbers.add(TableInfo.Index("spam_numbers_phone_number_idx", false,
            listOf("phone_number"), listOf("ASC")))
        val _infoSpamNumbers: TableInfo = TableInfo("spam_numbers", _columnsSpamNumbers,
            _foreignKeysSpamNumbers, _indicesSpamNumbers)
        // Reads the columns, foreign keys and indices that the open database actually has for
        // spam_numbers.
        val _existingSpamNumbers: TableInfo = read(connection, "spam_numbers")
        // Any difference in column type, nullability, key position or the indexed columns fails
        // the check.
        if (_infoSpamNumbers != _existingSpamNumbers) {
          // The message names the table and its entity class, then prints expected and found
          // layouts for diagnosis.
          return RoomOpenDelegate.ValidationResult(false,
              "spam_numbers(com.dormezo.caller_id.db.room.entity.SpamCallEntity).\n Expected:\n" +
              _infoSpamNumbers + "\n Found:\n" + _existingSpamNumbers)
        }
        val _columnsWhitelistNumbers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // phone is the whole primary key here (position 1) and is not null, matching PRIMARY
        // KEY(`phone`).
        _columnsWhitelistNumbers.put("phone", TableInfo.Column("phone", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWhitelistNumbers.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWhitelistNumbers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // No secondary index is declared for the whitelist, so the expected index set stays empty.
        val _indicesWhitelistNumbers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWhitelistNumbers: TableInfo = TableInfo("whitelist_numbers",
            _columnsWhitelistNumbers, _foreignKeysWhitelistNumbers, _indicesWhitelistNumbers)
        val _existingWhitelistNumbers: TableInfo = read(connection, "whitelist_numbers")
        if (_infoWhitelistNumbers != _existingWhitelistNumbers) {
          return RoomOpenDelegate.ValidationResult(false,
              "whitelist_numbers(com.dormezo.caller_id.db.room.entity.WhiteListEntity).\n Expected:\n" +
              _infoWhitelistNumbers + "\n Found:\n" + _existingWhitelistNumbers)
        }
        // Expected layout for caller history. All 21 columns from createAllTables must appear here
        // with the same flags.
        val _columnsContactIdCallerHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsContactIdCallerHistory.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("is_blocked", TableInfo.Column("is_blocked", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("is_incoming_call", TableInfo.Column("is_incoming_call",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("is_missed", TableInfo.Column("is_missed", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("contact_key", TableInfo.Column("contact_key", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("is_device_contact",
            TableInfo.Column("is_device_contact", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("is_fetch_retry", TableInfo.Column("is_fetch_retry",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("reached_at", TableInfo.Column("reached_at", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("is_big_spammer", TableInfo.Column("is_big_spammer",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("phone_number", TableInfo.Column("phone_number", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("photo_path", TableInfo.Column("photo_path", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("reported_as_spam", TableInfo.Column("reported_as_spam",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("thumbnail_path", TableInfo.Column("thumbnail_path",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("company_domain", TableInfo.Column("company_domain",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("website_domain", TableInfo.Column("website_domain",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("is_business", TableInfo.Column("is_business", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("job_title", TableInfo.Column("job_title", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("company", TableInfo.Column("company", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdCallerHistory.put("is_fraud", TableInfo.Column("is_fraud", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // has_remote_caller_id exists only in caller history. Sender and search history lack it,
        // as they also lack the three call flags.
        _columnsContactIdCallerHistory.put("has_remote_caller_id",
            TableInfo.Column("has_remote_caller_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysContactIdCallerHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesContactIdCallerHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        // A missing or renamed phone_number index in the live table fails validation as well.
        _indicesContactIdCallerHistory.add(TableInfo.Index("contact_id_caller_history_phone_number_idx",
            false, listOf("phone_number"), listOf("ASC")))
        val _infoContactIdCallerHistory: TableInfo = TableInfo("contact_id_caller_history",
            _columnsContactIdCallerHistory, _foreignKeysContactIdCallerHistory,
            _indicesContactIdCallerHistory)
        // Reads the live layout of the FTS content table.
        val _existingContactIdCallerHistory: TableInfo = read(connection, "contact_id_caller_history")
        if (_infoContactIdCallerHistory != _existingContactIdCallerHistory) {
          return RoomOpenDelegate.ValidationResult(false,
              "contact_id_caller_history(com.dormezo.caller_id.db.room.entity.CallerIdEntity).\n Expected:\n" +
              _infoContactIdCallerHistory + "\n Found:\n" + _existingContactIdCallerHistory)
        }
        // The FTS table is checked by column names plus the options in its CREATE statement, such
        // as the tokenizer and content table, not by column types.
        val _ftsColumnsContactIdCallerHistoryFts: MutableSet<String> = mutableSetOf()
        _ftsColumnsContactIdCallerHistoryFts.add("name")
        _ftsColumnsContactIdCallerHistoryFts.add("phone_number")
        // This SQL string must stay identical to the one in createAllTables. Changing the
        // tokenizer or content option in only one place makes every open fail validation.
        val _infoContactIdCallerHistoryFts: FtsTableInfo =
            FtsTableInfo("contact_id_caller_history_fts", _ftsColumnsContactIdCallerHistoryFts,
            "CREATE VIRTUAL TABLE IF NOT EXISTS `contact_id_caller_history_fts` USING FTS4(`name` TEXT, `phone_number` TEXT, tokenize=unicode61, content=`contact_id_caller_history`)")
        // Reads the live FTS table's columns and its stored creation statement so the options can
        // be compared.
        val _existingContactIdCallerHistoryFts: FtsTableInfo =
            FtsTableInfo.read(connection, "contact_id_caller_history_fts")
        // A mismatch here reports against the FTS entity class rather than the caller history
        // entity.
        if (_infoContactIdCallerHistoryFts != _existingContactIdCallerHistoryFts) {
          return RoomOpenDelegate.ValidationResult(false,
              "contact_id_caller_history_fts(com.dormezo.caller_id.db.room.entity.fts.CallerIdFtsEntity).\n Expected:\n" +
              _infoContactIdCallerHistoryFts + "\n Found:\n" + _existingContactIdCallerHistoryFts)
        }
        // Expected layout for sender history: the 17 shared contact columns.
        val _columnsContactIdSenderHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsContactIdSenderHistory.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("contact_key", TableInfo.Column("contact_key", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("is_device_contact",
            TableInfo.Column("is_device_contact", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("is_fetch_retry", TableInfo.Column("is_fetch_retry",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("reached_at", TableInfo.Column("reached_at", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("is_big_spammer", TableInfo.Column("is_big_spammer",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("phone_number", TableInfo.Column("phone_number", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("photo_path", TableInfo.Column("photo_path", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("reported_as_spam", TableInfo.Column("reported_as_spam",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("thumbnail_path", TableInfo.Column("thumbnail_path",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("company_domain", TableInfo.Column("company_domain",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("website_domain", TableInfo.Column("website_domain",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("is_business", TableInfo.Column("is_business", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("job_title", TableInfo.Column("job_title", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("company", TableInfo.Column("company", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactIdSenderHistory.put("is_fraud", TableInfo.Column("is_fraud", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysContactIdSenderHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesContactIdSenderHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        // The sender table's phone_number index is expected exactly as createAllTables builds it.
        _indicesContactIdSenderHistory.add(TableInfo.Index("contact_id_sender_history_phone_number_idx",
            false, listOf("phone_number"), listOf("ASC")))
        val _infoContactIdSenderHistory: TableInfo = TableInfo("contact_id_sender_history",
            _columnsContactIdSenderHistory, _foreignKeysContactIdSenderHistory,
            _indicesContactIdSenderHistory)
        // Reads the live sender history layout for comparison.
        val _existingContactIdSenderHistory: TableInfo = read(connection, "contact_id_sender_history")
        if (_infoContactIdSenderHistory != _existingContactIdSenderHistory) {
          return RoomOpenDelegate.ValidationResult(false,
              "contact_id_sender_history(com.dormezo.caller_id.db.room.entity.SenderIdEntity).\n Expected:\n" +
              _infoContactIdSenderHistory + "\n Found:\n" + _existingContactIdSenderHistory)
        }
        // Expected layout for search history, column for column the same as sender history.
        val _columnsSearchHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSearchHistory.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("contact_key", TableInfo.Column("contact_key", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("is_device_contact", TableInfo.Column("is_device_contact",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("is_fetch_retry", TableInfo.Column("is_fetch_retry", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("reached_at", TableInfo.Column("reached_at", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("is_big_spammer", TableInfo.Column("is_big_spammer", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("phone_number", TableInfo.Column("phone_number", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("photo_path", TableInfo.Column("photo_path", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("reported_as_spam", TableInfo.Column("reported_as_spam", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("thumbnail_path", TableInfo.Column("thumbnail_path", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("company_domain", TableInfo.Column("company_domain", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("website_domain", TableInfo.Column("website_domain", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("is_business", TableInfo.Column("is_business", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("job_title", TableInfo.Column("job_title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("company", TableInfo.Column("company", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("is_fraud", TableInfo.Column("is_fraud", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSearchHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSearchHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        // Non-unique ascending index on phone_number, as created above.
        _indicesSearchHistory.add(TableInfo.Index("search_history_phone_number_idx", false,
            listOf("phone_number"), listOf("ASC")))
        val _infoSearchHistory: TableInfo = TableInfo("search_history", _columnsSearchHistory,
            _foreignKeysSearchHistory, _indicesSearchHistory)
        // Reads the live search history layout for comparison.
        val _existingSearchHistory: TableInfo = read(connection, "search_history")
        if (_infoSearchHistory != _existingSearchHistory) {
          return RoomOpenDelegate.ValidationResult(false,
              "search_history(com.dormezo.caller_id.db.room.entity.SearchEntity).\n Expected:\n" +
              _infoSearchHistory + "\n Found:\n" + _existingSearchHistory)
        }
        // Expected layout for social network profiles.
        val _columnsSocialNetworks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSocialNetworks.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // contact_id and id_type are the only required columns besides _id. Every name and URL
        // field may be null.
        _columnsSocialNetworks.put("contact_id", TableInfo.Column("contact_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSocialNetworks.put("first_name", TableInfo.Column("first_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSocialNetworks.put("id_type", TableInfo.Column("id_type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSocialNetworks.put("last_name", TableInfo.Column("last_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSocialNetworks.put("middle_name", TableInfo.Column("middle_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSocialNetworks.put("phone_number", TableInfo.Column("phone_number", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSocialNetworks.put("profile_url", TableInfo.Column("profile_url", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSocialNetworks.put("sn_id", TableInfo.Column("sn_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSocialNetworks.put("sn_type", TableInfo.Column("sn_type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSocialNetworks.put("thumbnail", TableInfo.Column("thumbnail", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSocialNetworks.put("username", TableInfo.Column("username", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSocialNetworks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSocialNetworks: MutableSet<TableInfo.Index> = mutableSetOf()
        // Expected index on phone_number for profile lookups by number.
        _indicesSocialNetworks.add(TableInfo.Index("social_networks_phone_number_idx", false,
            listOf("phone_number"), listOf("ASC")))
        val _infoSocialNetworks: TableInfo = TableInfo("social_networks", _columnsSocialNetworks,
            _foreignKeysSocialNetworks, _indicesSocialNetworks)
        // Reads the live social_networks layout for comparison.
        val _existingSocialNetworks: TableInfo = read(connection, "social_networks")
        if (_infoSocialNetworks != _existingSocialNetworks) {
          return RoomOpenDelegate.ValidationResult(false,
              "social_networks(com.dormezo.caller_id.db.room.entity.SocialNetworkEntity).\n Expected:\n" +
              _infoSocialNetworks + "\n Found:\n" + _existingSocialNetworks)
        }
        // Expected layout for suggested names. Only _id is not null, so a row may lack a phone or
        // a name.
        val _columnsSuggestedNames: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSuggestedNames.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSuggestedNames.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSuggestedNames.put("suggested_name", TableInfo.Column("suggested_name", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // BLOB type for both hint columns. A live TEXT column here would fail the check.
        _columnsSuggestedNames.put("suggested_hints", TableInfo.Column("suggested_hints", "BLOB",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuggestedNames.put("deleted_hints", TableInfo.Column("deleted_hints", "BLOB", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSuggestedNames: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSuggestedNames: MutableSet<TableInfo.Index> = mutableSetOf()
        // The index is over phone, matching suggested_names_phone_idx.
        _indicesSuggestedNames.add(TableInfo.Index("suggested_names_phone_idx", false,
            listOf("phone"), listOf("ASC")))
        val _infoSuggestedNames: TableInfo = TableInfo("suggested_names", _columnsSuggestedNames,
            _foreignKeysSuggestedNames, _indicesSuggestedNames)
        // Reads the live suggested_names layout for comparison.
        val _existingSuggestedNames: TableInfo = read(connection, "suggested_names")
        if (_infoSuggestedNames != _existingSuggestedNames) {
          return RoomOpenDelegate.ValidationResult(false,
              "suggested_names(com.dormezo.caller_id.db.room.entity.SuggestedNameEntity).\n Expected:\n" +
              _infoSuggestedNames + "\n Found:\n" + _existingSuggestedNames)
        }
        // phone_number is the sole primary key column and is not null, matching PRIMARY
        // KEY(`phone_number`).
        val _columnsPremiumMetadata: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPremiumMetadata.put("phone_number", TableInfo.Column("phone_number", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPremiumMetadata.put("emails", TableInfo.Column("emails", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPremiumMetadata.put("social_networks", TableInfo.Column("social_networks", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPremiumMetadata.put("jobs", TableInfo.Column("jobs", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPremiumMetadata.put("address", TableInfo.Column("address", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPremiumMetadata.put("phones", TableInfo.Column("phones", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPremiumMetadata.put("educations", TableInfo.Column("educations", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPremiumMetadata.put("languages", TableInfo.Column("languages", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPremiumMetadata.put("names", TableInfo.Column("names", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPremiumMetadata.put("dob", TableInfo.Column("dob", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPremiumMetadata.put("gender", TableInfo.Column("gender", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPremiumMetadata.put("origin_countries",
            TableInfo.Column("origin_countries", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPremiumMetadata: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPremiumMetadata: MutableSet<TableInfo.Index> = mutableSetOf()
        // No secondary indices are expected because lookups go through the primary key.
        val _infoPremiumMetadata: TableInfo = TableInfo("premium_metadata", _columnsPremiumMetadata,
            _foreignKeysPremiumMetadata, _indicesPremiumMetadata)
        // Reads the live premium_metadata layout for comparison.
        val _existingPremiumMetadata: TableInfo = read(connection, "premium_metadata")
        if (_infoPremiumMetadata != _existingPremiumMetadata) {
          return RoomOpenDelegate.ValidationResult(false,
              "premium_metadata(com.dormezo.caller_id.db.room.entity.PremiumMetadataEntity).\n Expected:\n" +
              _infoPremiumMetadata + "\n Found:\n" + _existingPremiumMetadata)
        }
        // Reached only when every table and the FTS table matched. The null message signals
        // success.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation needs, so Room can
   * confirm those converters were supplied when the database is built.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SpamCallDao::class, SpamCallDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WhiteListDao::class, WhiteListDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CallerIdDao::class, CallerIdDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SenderIdDao::class, SenderIdDao_Impl.getRequiredConverters())
    // Read as a property rather than through a getter call, but it fills the same slot as the
    // other entries.
    _typeConvertersMap.put(SearchDao::class, SearchDao_Impl.requiredConverters)
    _typeConvertersMap.put(SocialNetworkDao::class, SocialNetworkDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SuggestedNameDao::class, SuggestedNameDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PremiumMetadataDao::class,
        PremiumMetadataDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are required, so the set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no auto-migrations. No version step to schema 23 comes from this method.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * The first call builds the implementation, and every later call returns that same object.
   */
  public override fun spamCallDao(): SpamCallDao = _spamCallDao.value

  public override fun whiteListDao(): WhiteListDao = _whiteListDao.value

  public override fun callerIdDao(): CallerIdDao = _callerIdDao.value

  public override fun senderIdDao(): SenderIdDao = _senderIdDao.value

  public override fun searchDao(): SearchDao = _searchDao.value

  public override fun socialNetworkDao(): SocialNetworkDao = _socialNetworkDao.value

  public override fun suggestedNameDao(): SuggestedNameDao = _suggestedNameDao.value

  public override fun premiumMetadataDao(): PremiumMetadataDao = _premiumMetadataDao.value

  /**
   * Deletes all rows from all nine tables but keeps the schema, triggers and room_master_table.
   * The FTS table is listed so its index empties together with the caller history.
   */
  public override fun clearAllTables() {
    super.performClear(false, "spam_numbers", "whitelist_numbers", "contact_id_caller_history",
        "contact_id_caller_history_fts", "contact_id_sender_history", "search_history",
        "social_networks", "suggested_names", "premium_metadata")
  }
}

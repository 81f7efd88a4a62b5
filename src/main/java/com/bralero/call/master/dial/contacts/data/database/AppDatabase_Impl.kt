/*
 * Defines the Room database for this package at schema version 1. It creates, drops and checks
 * eleven tables, and it gives out DAO objects that are built only when first requested. Room gets
 * its open delegate from createOpenDelegate. That delegate builds every table on a fresh database,
 * compares the live tables with the expected layout in onValidateSchema, and starts the
 * invalidation tracker in onOpen. The lazy fields, the table-name lists and the converter map are
 * the state shared across the class. Each DAO receives this database instance, so a DAO should not
 * be used after the database is closed.
 */
package com.bralero.call.master.dial.contacts.data.database

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import unnamed.AnswerMessageDao
import unnamed.AnswerMessageDao2
import unnamed.AnswerMessageDaoImpl
import unnamed.BlockedCountryDao
import unnamed.BlockedCountryDao2
import unnamed.BlockedCountryDaoImpl
import unnamed.BlockedNumberDao2
import unnamed.BlockedRangeDao
import unnamed.BlockedRangeDaoImpl
import unnamed.CountryWhitelistDao
import unnamed.RecentContactDao
import unnamed.RecentContactDaoImpl
import unnamed.RecentSearchDao
import unnamed.RecentSearchDaoContract
import unnamed.SimCallDefaultDaoImpl
import unnamed.PlaceholderDao
import unnamed.SpamNumberDaoImpl
import unnamed.VoicemailContactDaoBase
import unnamed.VoicemailContactDao2
import unnamed.WhitelistCountryDaoImpl

/**
 * Concrete database class whose abstract parent declares the DAO getters overridden below. Every
 * DAO it returns is created once per database instance and then reused.
 */
@StabilityInferred(parameters = 0)
class `AppDatabase_Impl` : `AppDatabase`() {
  /**
   * A Kotlin lazy block runs on the first read of value and stores the result, so the DAO is built
   * at most once. The default lazy mode is synchronized, so two threads reading it together still
   * share one object.
   */
  private val `blockedNumberDao`: Lazy<BlockedNumberDao2> = lazy {
    `AppDatabase_Impl`.`createBlockedNumberDao`(this)
  }

  /**
   * Built lazily, the same way as the other DAO fields, through its factory in the companion
   * object.
   */
  private val `blockedCountryDao`: Lazy<BlockedCountryDao> = lazy {
    `AppDatabase_Impl`.`createBlockedCountryDao`(this)
  }

  /**
   * Lazily built DAO for blocked_range. That table is keyed by its pattern text, so one pattern
   * can hold only one row.
   */
  private val `blockedRangeDao`: Lazy<BlockedRangeDao> = lazy {
    `AppDatabase_Impl`.`createBlockedRangeDao`(this)
  }

  /**
   * Lazily created on first access and stored for the life of this database instance.
   */
  private val `whitelistCountryDao`: Lazy<CountryWhitelistDao> = lazy {
    `AppDatabase_Impl`.`createWhitelistCountryDao`(this)
  }

  /**
   * Lazily built DAO. voicemail_contact uses phone_number as its primary key, so each number can
   * appear there only once.
   */
  private val `voicemailContactDao`: Lazy<VoicemailContactDaoBase> = lazy {
    `AppDatabase_Impl`.`createVoicemailContactDao`(this)
  }

  /**
   * Lazily built DAO. recent_contact is keyed by lookup_key, so saving the same key again needs an
   * update or replace, not a plain second insert.
   */
  private val `recentContactDao`: Lazy<RecentContactDao> = lazy {
    `AppDatabase_Impl`.`createRecentContactDao`(this)
  }

  /**
   * Lazily built DAO. recent_search uses the query text itself as its primary key.
   */
  private val `recentSearchDao`: Lazy<RecentSearchDaoContract> = lazy {
    `AppDatabase_Impl`.`createRecentSearchDao`(this)
  }

  /**
   * Field for the sim call default DAO. It is returned by answerMessageDao2, not by a getter named
   * after the field.
   */
  private val `simCallDefaultDao`: Lazy<AnswerMessageDao2> = lazy {
    `AppDatabase_Impl`.`createSimCallDefaultDao`(this)
  }

  /**
   * Lazily built DAO whose rows carry an autoincrement id, a message and a last_use_millis
   * timestamp.
   */
  private val `answerMessageDao`: Lazy<AnswerMessageDao> = lazy {
    `AppDatabase_Impl`.`createAnswerMessageDao`(this)
  }

  /**
   * Lazily built DAO. spam_number holds one row per phone number.
   */
  private val `spamNumberDao`: Lazy<PlaceholderDao> = lazy {
    `AppDatabase_Impl`.`createSpamNumberDao`(this)
  }

  /**
   * Removes every row from all eleven tables and leaves the tables in place. The table list has to
   * stay in step with createAllTables, or rows in any table left out will survive a clear.
   */
  public override fun clearAllTables() {
    // The first argument tells Room whether foreign keys need handling while clearing. It is false
    // here, which agrees with every table's foreign-key set being empty in onValidateSchema.
    super.performClear(false, "blocked_number", "blocked_country", "blocked_range", "whitelist_country", "voicemail_contact", "recent_contact", "recent_search", "sim_call_default", "answer_message", "speed_dial", "spam_number")
  }

  /**
   * Builds the delegate Room uses to open the file. It bundles creation, dropping, validation and
   * the open hooks for this one schema version.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first number is the schema version. The first hash string is the identity that
    // createAllTables writes into room_master_table, so an existing file can be matched to this
    // schema. The second string is a further identity value that Room also accepts.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "ad0a31501ab5ecc9cfe4177dcdcfba77", "7e8eae52a4ab452c5cd5c1b872af1371") {
      // Every statement uses IF NOT EXISTS, so running this on a file that already has some of
      // these tables skips them and does not fail.
      public override fun createAllTables(connection: SQLiteConnection) {
        // A single TEXT primary key means each phone number is stored at most once. Inserting the
        // same number twice fails unless the DAO uses a conflict strategy.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `blocked_number` (`phone_number` TEXT NOT NULL, PRIMARY KEY(`phone_number`))")
        // The id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing ids and does
        // not reuse ids of deleted rows. phone_code and country_code have no unique constraint, so
        // the same country can be added more than once.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `blocked_country` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_code` INTEGER NOT NULL, `country_code` TEXT NOT NULL)")
        // Both columns are required. Only pattern forms the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `blocked_range` (`pattern` TEXT NOT NULL, `placement` TEXT NOT NULL, PRIMARY KEY(`pattern`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `whitelist_country` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_code` INTEGER NOT NULL, `country_code` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `voicemail_contact` (`phone_number` TEXT NOT NULL, PRIMARY KEY(`phone_number`))")
        // Stores the time of the last contact and a contact counter for each lookup key. Both
        // numbers are NOT NULL, so every insert must supply them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recent_contact` (`lookup_key` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `times_contacted` INTEGER NOT NULL, PRIMARY KEY(`lookup_key`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recent_search` (`search_query` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`search_query`))")
        // No unique constraint joins contact_lookup_key and phone_number_id. Several rows can
        // therefore name the same contact and number, each with its own autoincrement id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sim_call_default` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_lookup_key` TEXT NOT NULL, `phone_number_id` INTEGER NOT NULL, `sim_subscription_id` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `answer_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT NOT NULL, `last_use_millis` INTEGER NOT NULL)")
        // This is the only table with nullable columns: phone_number_id, contact_id and
        // contact_lookup_key may be NULL. A speed dial entry can therefore hold just a phone
        // number.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `speed_dial` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL, `phone_number_id` INTEGER, `contact_id` INTEGER, `contact_lookup_key` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `spam_number` (`phone_number` TEXT NOT NULL, PRIMARY KEY(`phone_number`))")
        // Room's bookkeeping table. It holds the schema identity and is not part of the data
        // tables listed in clearAllTables or dropAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Writes the identity hash into the fixed row id 42. INSERT OR REPLACE overwrites that
        // single row instead of adding a second one. The value must equal the first hash given to
        // the delegate.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ad0a31501ab5ecc9cfe4177dcdcfba77')")
      }

      // Drops the eleven data tables in the same order they are created. room_master_table is not
      // dropped here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        // IF EXISTS lets this run on a partly built or empty file without error.
        connection.execSQL("DROP TABLE IF EXISTS `blocked_number`")
        connection.execSQL("DROP TABLE IF EXISTS `blocked_country`")
        connection.execSQL("DROP TABLE IF EXISTS `blocked_range`")
        connection.execSQL("DROP TABLE IF EXISTS `whitelist_country`")
        connection.execSQL("DROP TABLE IF EXISTS `voicemail_contact`")
        connection.execSQL("DROP TABLE IF EXISTS `recent_contact`")
        connection.execSQL("DROP TABLE IF EXISTS `recent_search`")
        connection.execSQL("DROP TABLE IF EXISTS `sim_call_default`")
        connection.execSQL("DROP TABLE IF EXISTS `answer_message`")
        connection.execSQL("DROP TABLE IF EXISTS `speed_dial`")
        connection.execSQL("DROP TABLE IF EXISTS `spam_number`")
      }

      // Left empty. No rows are inserted after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs each time a connection to the database is opened.
      public override fun onOpen(connection: SQLiteConnection) {
        // Hooks the invalidation tracker to the open connection, so changes to the tracked tables
        // can be reported to observers. The tracker itself comes from createInvalidationTracker.
        `AppDatabase_Impl`.`initInvalidationTracker`(this@`AppDatabase_Impl`, connection)
      }

      // Runs before migrations start. It removes Room's FTS sync triggers so that table changes
      // during a migration are not blocked by them.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Left empty. Nothing extra happens after a migration finishes.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks each table in a fixed order and returns on the first mismatch. Only that table is
      // named in the failure text, and tables after it are not checked. If every table matches, it
      // reports success.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Expected columns are keyed by name, so the comparison with the live table does not
        // depend on the order the columns were declared in.
        val _columnsBlockedNumber: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, SQL type, notNull, position in the primary key, default
        // value and source. Position 1 marks the first key column and 0 marks a column outside the
        // key. The null default means no DEFAULT clause is expected.
        _columnsBlockedNumber.put("phone_number", TableInfo.Column("phone_number", "TEXT", true, 1, null, 1))
        val _foreignKeysBlockedNumber: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBlockedNumber: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBlockedNumber: TableInfo = TableInfo("blocked_number", _columnsBlockedNumber, _foreignKeysBlockedNumber, _indicesBlockedNumber)
        // Reads the live table's columns, foreign keys and indices from the open connection, so
        // they can be compared field by field with the expected TableInfo.
        val _existingBlockedNumber: TableInfo = read(connection, "blocked_number")
        // A mismatch here covers any differing column type, nullability, key position, foreign key
        // or index. For example, an existing blocked_number whose phone_number allowed NULL would
        // fail this check.
        if (!_infoBlockedNumber.equals(_existingBlockedNumber)) {
          // The message joins the table name with its entity class, then the expected layout and
          // the layout found, so the log shows both side by side.
          return RoomOpenDelegate.ValidationResult(false, """
              |blocked_number(com.bralero.call.master.dial.contacts.data.database.entity.BlockedNumberEntity).
              | Expected:
              |""".trimMargin() + _infoBlockedNumber + """
              |
              | Found:
              |""".trimMargin() + _existingBlockedNumber)
        }
        val _columnsBlockedCountry: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The id column is expected with key position 1 and type INTEGER, which matches the
        // INTEGER PRIMARY KEY AUTOINCREMENT created above.
        _columnsBlockedCountry.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsBlockedCountry.put("phone_code", TableInfo.Column("phone_code", "INTEGER", true, 0, null, 1))
        _columnsBlockedCountry.put("country_code", TableInfo.Column("country_code", "TEXT", true, 0, null, 1))
        val _foreignKeysBlockedCountry: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBlockedCountry: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBlockedCountry: TableInfo = TableInfo("blocked_country", _columnsBlockedCountry, _foreignKeysBlockedCountry, _indicesBlockedCountry)
        val _existingBlockedCountry: TableInfo = read(connection, "blocked_country")
        if (!_infoBlockedCountry.equals(_existingBlockedCountry)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |blocked_country(com.bralero.call.master.dial.contacts.data.database.entity.BlockedCountryEntity).
              | Expected:
              |""".trimMargin() + _infoBlockedCountry + """
              |
              | Found:
              |""".trimMargin() + _existingBlockedCountry)
        }
        val _columnsBlockedRange: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Only pattern has key position 1. placement has position 0, so it is not part of the key.
        _columnsBlockedRange.put("pattern", TableInfo.Column("pattern", "TEXT", true, 1, null, 1))
        _columnsBlockedRange.put("placement", TableInfo.Column("placement", "TEXT", true, 0, null, 1))
        val _foreignKeysBlockedRange: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBlockedRange: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBlockedRange: TableInfo = TableInfo("blocked_range", _columnsBlockedRange, _foreignKeysBlockedRange, _indicesBlockedRange)
        val _existingBlockedRange: TableInfo = read(connection, "blocked_range")
        if (!_infoBlockedRange.equals(_existingBlockedRange)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |blocked_range(com.bralero.call.master.dial.contacts.data.database.entity.BlockedRangeEntity).
              | Expected:
              |""".trimMargin() + _infoBlockedRange + """
              |
              | Found:
              |""".trimMargin() + _existingBlockedRange)
        }
        val _columnsWhitelistCountry: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWhitelistCountry.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsWhitelistCountry.put("phone_code", TableInfo.Column("phone_code", "INTEGER", true, 0, null, 1))
        _columnsWhitelistCountry.put("country_code", TableInfo.Column("country_code", "TEXT", true, 0, null, 1))
        val _foreignKeysWhitelistCountry: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWhitelistCountry: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWhitelistCountry: TableInfo = TableInfo("whitelist_country", _columnsWhitelistCountry, _foreignKeysWhitelistCountry, _indicesWhitelistCountry)
        val _existingWhitelistCountry: TableInfo = read(connection, "whitelist_country")
        if (!_infoWhitelistCountry.equals(_existingWhitelistCountry)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |whitelist_country(com.bralero.call.master.dial.contacts.data.database.entity.WhitelistCountryEntity).
              | Expected:
              |""".trimMargin() + _infoWhitelistCountry + """
              |
              | Found:
              |""".trimMargin() + _existingWhitelistCountry)
        }
        val _columnsVoicemailContact: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVoicemailContact.put("phone_number", TableInfo.Column("phone_number", "TEXT", true, 1, null, 1))
        val _foreignKeysVoicemailContact: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVoicemailContact: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVoicemailContact: TableInfo = TableInfo("voicemail_contact", _columnsVoicemailContact, _foreignKeysVoicemailContact, _indicesVoicemailContact)
        val _existingVoicemailContact: TableInfo = read(connection, "voicemail_contact")
        if (!_infoVoicemailContact.equals(_existingVoicemailContact)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |voicemail_contact(com.bralero.call.master.dial.contacts.data.database.entity.VoicemailContactEntity).
              | Expected:
              |""".trimMargin() + _infoVoicemailContact + """
              |
              | Found:
              |""".trimMargin() + _existingVoicemailContact)
        }
        val _columnsRecentContact: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // lookup_key is the sole key column, matching PRIMARY KEY(lookup_key) in createAllTables.
        _columnsRecentContact.put("lookup_key", TableInfo.Column("lookup_key", "TEXT", true, 1, null, 1))
        _columnsRecentContact.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
        _columnsRecentContact.put("times_contacted", TableInfo.Column("times_contacted", "INTEGER", true, 0, null, 1))
        val _foreignKeysRecentContact: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentContact: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentContact: TableInfo = TableInfo("recent_contact", _columnsRecentContact, _foreignKeysRecentContact, _indicesRecentContact)
        val _existingRecentContact: TableInfo = read(connection, "recent_contact")
        if (!_infoRecentContact.equals(_existingRecentContact)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |recent_contact(com.bralero.call.master.dial.contacts.data.database.entity.RecentContactEntity).
              | Expected:
              |""".trimMargin() + _infoRecentContact + """
              |
              | Found:
              |""".trimMargin() + _existingRecentContact)
        }
        val _columnsRecentSearch: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRecentSearch.put("search_query", TableInfo.Column("search_query", "TEXT", true, 1, null, 1))
        _columnsRecentSearch.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
        val _foreignKeysRecentSearch: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentSearch: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentSearch: TableInfo = TableInfo("recent_search", _columnsRecentSearch, _foreignKeysRecentSearch, _indicesRecentSearch)
        val _existingRecentSearch: TableInfo = read(connection, "recent_search")
        if (!_infoRecentSearch.equals(_existingRecentSearch)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |recent_search(com.bralero.call.master.dial.contacts.data.database.entity.RecentSearchEntity).
              | Expected:
              |""".trimMargin() + _infoRecentSearch + """
              |
              | Found:
              |""".trimMargin() + _existingRecentSearch)
        }
        val _columnsSimCallDefault: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSimCallDefault.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsSimCallDefault.put("contact_lookup_key", TableInfo.Column("contact_lookup_key", "TEXT", true, 0, null, 1))
        _columnsSimCallDefault.put("phone_number_id", TableInfo.Column("phone_number_id", "INTEGER", true, 0, null, 1))
        _columnsSimCallDefault.put("sim_subscription_id", TableInfo.Column("sim_subscription_id", "INTEGER", true, 0, null, 1))
        val _foreignKeysSimCallDefault: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSimCallDefault: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSimCallDefault: TableInfo = TableInfo("sim_call_default", _columnsSimCallDefault, _foreignKeysSimCallDefault, _indicesSimCallDefault)
        val _existingSimCallDefault: TableInfo = read(connection, "sim_call_default")
        if (!_infoSimCallDefault.equals(_existingSimCallDefault)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sim_call_default(com.bralero.call.master.dial.contacts.data.database.entity.SimCallDefaultEntity).
              | Expected:
              |""".trimMargin() + _infoSimCallDefault + """
              |
              | Found:
              |""".trimMargin() + _existingSimCallDefault)
        }
        val _columnsAnswerMessage: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAnswerMessage.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsAnswerMessage.put("message", TableInfo.Column("message", "TEXT", true, 0, null, 1))
        _columnsAnswerMessage.put("last_use_millis", TableInfo.Column("last_use_millis", "INTEGER", true, 0, null, 1))
        val _foreignKeysAnswerMessage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAnswerMessage: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAnswerMessage: TableInfo = TableInfo("answer_message", _columnsAnswerMessage, _foreignKeysAnswerMessage, _indicesAnswerMessage)
        val _existingAnswerMessage: TableInfo = read(connection, "answer_message")
        if (!_infoAnswerMessage.equals(_existingAnswerMessage)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |answer_message(com.bralero.call.master.dial.contacts.data.database.entity.AnswerMessageEntity).
              | Expected:
              |""".trimMargin() + _infoAnswerMessage + """
              |
              | Found:
              |""".trimMargin() + _existingAnswerMessage)
        }
        val _columnsSpeedDial: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSpeedDial.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsSpeedDial.put("phone_number", TableInfo.Column("phone_number", "TEXT", true, 0, null, 1))
        // notNull is false for this column and the next two, matching the nullable columns in the
        // speed_dial DDL. If any of them were NOT NULL in the file, validation would fail on
        // speed_dial.
        _columnsSpeedDial.put("phone_number_id", TableInfo.Column("phone_number_id", "INTEGER", false, 0, null, 1))
        _columnsSpeedDial.put("contact_id", TableInfo.Column("contact_id", "INTEGER", false, 0, null, 1))
        _columnsSpeedDial.put("contact_lookup_key", TableInfo.Column("contact_lookup_key", "TEXT", false, 0, null, 1))
        val _foreignKeysSpeedDial: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSpeedDial: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSpeedDial: TableInfo = TableInfo("speed_dial", _columnsSpeedDial, _foreignKeysSpeedDial, _indicesSpeedDial)
        val _existingSpeedDial: TableInfo = read(connection, "speed_dial")
        if (!_infoSpeedDial.equals(_existingSpeedDial)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |speed_dial(com.bralero.call.master.dial.contacts.data.database.entity.SpeedDialEntity).
              | Expected:
              |""".trimMargin() + _infoSpeedDial + """
              |
              | Found:
              |""".trimMargin() + _existingSpeedDial)
        }
        val _columnsSpamNumber: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSpamNumber.put("phone_number", TableInfo.Column("phone_number", "TEXT", true, 1, null, 1))
        val _foreignKeysSpamNumber: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSpamNumber: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSpamNumber: TableInfo = TableInfo("spam_number", _columnsSpamNumber, _foreignKeysSpamNumber, _indicesSpamNumber)
        val _existingSpamNumber: TableInfo = read(connection, "spam_number")
        if (!_infoSpamNumber.equals(_existingSpamNumber)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |spam_number(com.bralero.call.master.dial.contacts.data.database.entity.SpamNumberEntity).
              | Expected:
              |""".trimMargin() + _infoSpamNumber + """
              |
              | Found:
              |""".trimMargin() + _existingSpamNumber)
        }
        // Reached only when all eleven tables matched. A null message marks success.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Builds the tracker that records which tables change, so queries observing those tables can be
   * re-run.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty, because no table here has an FTS content table. Names would be mapped to shadow
    // tables only in that case.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Lists the same eleven tables as clearAllTables. A table left out of this list would not
    // notify observers when its rows change.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "blocked_number", "blocked_country", "blocked_range", "whitelist_country", "voicemail_contact", "recent_contact", "recent_search", "sim_call_default", "answer_message", "speed_dial", "spam_number")
  }

  /**
   * Returns an empty list. No automatic migrations are declared for this schema version.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Empty set. No auto-migration spec has to be supplied when the database is built.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Pairs each DAO type with the converter classes its implementation needs, letting Room check
   * that all of them were supplied when the database is built.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Keys are the DAO types returned by the getters. Each value comes from the companion of the
    // class that the matching factory builds.
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Converters for the BlockedNumberDao2 type are taken from the companion of the class its
    // factory creates.
    _typeConvertersMap.put(BlockedNumberDao2::class, BlockedCountryDaoImpl.`Companion`.`getRequiredConverters`())
    _typeConvertersMap.put(BlockedCountryDao::class, BlockedCountryDao2.`Companion`.`getRequiredConverters`())
    _typeConvertersMap.put(BlockedRangeDao::class, BlockedRangeDaoImpl.`Companion`.`getRequiredConverters`())
    _typeConvertersMap.put(CountryWhitelistDao::class, WhitelistCountryDaoImpl.`Companion`.`getRequiredConverters`())
    _typeConvertersMap.put(VoicemailContactDaoBase::class, VoicemailContactDao2.`Companion`.`getSupportedTypes`())
    _typeConvertersMap.put(RecentContactDao::class, RecentContactDaoImpl.`Companion`.`getRequiredConverters`())
    _typeConvertersMap.put(RecentSearchDaoContract::class, RecentSearchDao.`Companion`.`getRequiredConverters`())
    _typeConvertersMap.put(AnswerMessageDao2::class, SimCallDefaultDaoImpl.`Companion`.`getRequiredConverters`())
    _typeConvertersMap.put(AnswerMessageDao::class, AnswerMessageDaoImpl.`Companion`.`getDependencies`())
    _typeConvertersMap.put(PlaceholderDao::class, SpamNumberDaoImpl.`Companion`.`getRequiredConverters`())
    return _typeConvertersMap
  }

  /**
   * Each getter returns the stored lazy value, so the first call builds the DAO and later calls
   * return that same object.
   */
  public override fun answerMessageDao(): AnswerMessageDao = answerMessageDao.value

  public override fun blockedCountryDao(): BlockedCountryDao = blockedCountryDao.value

  public override fun blockedNumberDao(): BlockedNumberDao2 = blockedNumberDao.value

  public override fun blockedRangeDao(): BlockedRangeDao = blockedRangeDao.value

  /**
   * The name of this getter and the name of its backing field differ. It returns the DAO built by
   * createSimCallDefaultDao.
   */
  public override fun answerMessageDao2(): AnswerMessageDao2 = simCallDefaultDao.value

  public override fun countryWhitelistDao(): CountryWhitelistDao = whitelistCountryDao.value

  /**
   * Private helpers that the lazy fields and onOpen call, each taking the database instance
   * explicitly.
   */
  public companion object {
    // Factories for the lazily created DAO implementations.
    private fun `createBlockedNumberDao`(_this: `AppDatabase_Impl`): BlockedCountryDaoImpl = BlockedCountryDaoImpl(_this)

    private fun `createBlockedCountryDao`(_this: `AppDatabase_Impl`): BlockedCountryDao2 = BlockedCountryDao2(_this)

    private fun `createBlockedRangeDao`(_this: `AppDatabase_Impl`): BlockedRangeDaoImpl = BlockedRangeDaoImpl(_this)

    private fun `createWhitelistCountryDao`(_this: `AppDatabase_Impl`): WhitelistCountryDaoImpl = WhitelistCountryDaoImpl(_this)

    private fun `createVoicemailContactDao`(_this: `AppDatabase_Impl`): VoicemailContactDao2 = VoicemailContactDao2(_this)

    private fun `createRecentContactDao`(_this: `AppDatabase_Impl`): RecentContactDaoImpl = RecentContactDaoImpl(_this)

    private fun `createRecentSearchDao`(_this: `AppDatabase_Impl`): RecentSearchDao = RecentSearchDao(_this)

    private fun `createSimCallDefaultDao`(_this: `AppDatabase_Impl`): SimCallDefaultDaoImpl = SimCallDefaultDaoImpl(_this)

    private fun `createAnswerMessageDao`(_this: `AppDatabase_Impl`): AnswerMessageDaoImpl = AnswerMessageDaoImpl(_this)

    private fun `createSpamNumberDao`(_this: `AppDatabase_Impl`): SpamNumberDaoImpl = SpamNumberDaoImpl(_this)

    /**
     * Called from the delegate's onOpen with the outer database instance. It lets the anonymous
     * delegate reach the database's tracker setup.
     */
    private fun `initInvalidationTracker`(_this: `AppDatabase_Impl`, connection: SQLiteConnection): Unit {
      // Passes the open connection to the database's internal tracker setup. It runs once for each
      // open reported to onOpen.
      _this.`internalInitInvalidationTracker`(connection)
    }
  }
}

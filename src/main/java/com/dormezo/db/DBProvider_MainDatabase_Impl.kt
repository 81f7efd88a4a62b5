/*
 * Implements the app's main Room database. It creates, clears, drops and checks the layout of 25
 * tables, registers migrations, and hands out one object per DAO type. Room drives the calls.
 * While the database is set up it asks for migrations, the invalidation tracker, the required
 * converters and the open delegate. When the file is opened, the delegate either runs
 * createAllTables on a new database or runs migrations and then onValidateSchema, and onOpen turns
 * foreign keys on. Each DAO getter builds its implementation on first use from a lazy field,
 * passing this database in, and reuses that object afterwards.
 */
package com.dormezo.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.jvm.JvmField
import kotlin.reflect.KClass
import unnamed.AppUsersPhoneNumbersDao
import unnamed.AppUsersPhoneNumbersDaoImpl
import unnamed.AvatarUploadDao
import unnamed.AvatarUploadQueueDaoImpl
import unnamed.CallerIdDbMigration4To5
import unnamed.CallerIdOfflineDao
import unnamed.CallerIdThemeDaoImpl
import unnamed.CallerIdThemeResourceDao
import unnamed.CallerThemeDao
import unnamed.CompetitorCallerDao
import unnamed.CompetitorCallerDaoImpl
import unnamed.CompetitorCallerDataMigration
import unnamed.ContactNameHistoryDao
import unnamed.ContactNameHistoryDaoImpl
import unnamed.ExperimentDao
import unnamed.ExperimentDaoImpl
import unnamed.FavoriteSpeedDialDao
import unnamed.FavoriteSpeedDialDaoImpl
import unnamed.FreeGiftSentSmsDao
import unnamed.FreeGiftSentSmsDao2
import unnamed.GeoLocationDao
import unnamed.GeoLocationDaoImpl
import unnamed.Migration10To11
import unnamed.Migration12To13
import unnamed.Migration8To9
import unnamed.MissedCallExactTimeDaoImpl
import unnamed.MissedCallExclusionDao
import unnamed.MissedCallExclusionDao2
import unnamed.MissedCallMigration7To8
import unnamed.MissedCallPendingTriggerDao
import unnamed.MissedCallReminderDao
import unnamed.MissedCallTriggerDao
import unnamed.OfflineCallerIdDaoImpl
import unnamed.OfflineSocialNetworkDao
import unnamed.PendingAutoReplyDaoImpl
import unnamed.PendingDeletionDao
import unnamed.PendingGooglePeopleDaoImpl
import unnamed.PendingMissedCallAutoReplyDao
import unnamed.PendingTriggerDaoImpl
import unnamed.PhoneNumberThemeDao
import unnamed.PhoneNumberThemeDaoImpl
import unnamed.PurchaseDao
import unnamed.PurchaseDaoImpl
import unnamed.QuickMessageDao
import unnamed.QuickMessageTextDaoImpl
import unnamed.RemindMeLaterDao
import unnamed.RemindMeLaterDaoImpl
import unnamed.SocialNetworkDaoImpl
import unnamed.ThemeResourceDao
import unnamed.TopSpammersDao
import unnamed.TopSpammersDaoImpl
import unnamed.ValidatedPurchasesMigration13To14
import unnamed.WrongMatchesDao
import unnamed.WrongMatchesDaoImpl

/**
 * Concrete Room database for DBProvider.MainDatabase. Room finds this class by name: the outer and
 * nested class names joined by an underscore, plus the _Impl suffix. Renaming it, or moving it out
 * of com.dormezo.db, breaks that lookup when the database is built.
 */
@Suppress(names = ["ClassName", "RemoveRedundantQualifierName", "UNCHECKED_CAST"])
public class DBProvider_MainDatabase_Impl : DBProvider.MainDatabase() {
  /**
   * Backs getMissedCallDao. Kotlin's lazy with no mode argument is synchronized, so two threads
   * calling the getter for the first time at once still build a single MissedCallExactTimeDaoImpl,
   * and every later call returns that object. The declared type, MissedCallReminderDao, is also
   * the key this DAO uses in getRequiredTypeConverterClasses.
   */
  @JvmField
  public val missedCallReminderDaoLazy: Lazy<MissedCallReminderDao> = lazy {
    MissedCallExactTimeDaoImpl(this)
  }

  /**
   * Backs getMissedCallTriggerDao. The lazy's declared type and the class it builds are both
   * MissedCallTriggerDao, so the same class is both the map key and the converter source in
   * getRequiredTypeConverterClasses.
   */
  @JvmField
  public val missedCallTriggerDaoLazy: Lazy<MissedCallTriggerDao> = lazy {
    MissedCallTriggerDao(this)
  }

  /**
   * Backs getPendingTriggerDao with a PendingTriggerDaoImpl built from this database. Its
   * converter list is read from PendingTriggerDaoImpl.emptyTableList rather than from a method
   * call.
   */
  @JvmField
  public val pendingTriggerDaoLazy: Lazy<MissedCallPendingTriggerDao> = lazy {
    PendingTriggerDaoImpl(this)
  }

  @JvmField
  public val socialNetworkDaoLazy: Lazy<OfflineSocialNetworkDao> = lazy {
    SocialNetworkDaoImpl(this)
  }

  /**
   * Backs getGeoLocationDao. Its converter list comes from GeoLocationDaoImpl.dependencies() in
   * getRequiredTypeConverterClasses.
   */
  @JvmField
  public val geoLocationDaoLazy: Lazy<GeoLocationDao> = lazy {
    GeoLocationDaoImpl(this)
  }

  /**
   * Backs getCallerIdOfflineDao: declared as CallerIdOfflineDao and built as
   * OfflineCallerIdDaoImpl from this database.
   */
  @JvmField
  public val callerIdOfflineDaoLazy: Lazy<CallerIdOfflineDao> = lazy {
    OfflineCallerIdDaoImpl(this)
  }

  /**
   * Backs getTopSpammersDao. Its converter list comes from TopSpammersDaoImpl.getStabilityTypes().
   */
  @JvmField
  public val topSpammersDaoLazy: Lazy<TopSpammersDao> = lazy {
    TopSpammersDaoImpl(this)
  }

  /**
   * Backs getFavoriteSpeedDialDao. Its converter list comes from getRequiredTypeConverters() on
   * the implementation, a different method name from most of the other DAOs.
   */
  @JvmField
  public val favoriteSpeedDialDaoLazy: Lazy<FavoriteSpeedDialDao> = lazy {
    FavoriteSpeedDialDaoImpl(this)
  }

  /**
   * Backs getAppUsersPhoneNumbersDao. Its converter list is read from
   * AppUsersPhoneNumbersDaoImpl.emptyTableList.
   */
  @JvmField
  public val appUsersPhoneNumbersDaoLazy: Lazy<AppUsersPhoneNumbersDao> = lazy {
    AppUsersPhoneNumbersDaoImpl(this)
  }

  /**
   * Backs getWrongMatchesDao with a WrongMatchesDaoImpl holding this database.
   */
  @JvmField
  public val wrongMatchesDaoLazy: Lazy<WrongMatchesDao> = lazy {
    WrongMatchesDaoImpl(this)
  }

  /**
   * Backs getRemindMeLaterDao. Its converter list comes from RemindMeLaterDaoImpl.getTypeList().
   */
  @JvmField
  public val remindMeLaterDaoLazy: Lazy<RemindMeLaterDao> = lazy {
    RemindMeLaterDaoImpl(this)
  }

  /**
   * Backs getFreeGiftSentSmsDao. The declared type is FreeGiftSentSmsDao2 while the class built is
   * FreeGiftSentSmsDao. getRequiredTypeConverterClasses uses the same pairing: it keys by
   * FreeGiftSentSmsDao2 and asks FreeGiftSentSmsDao for the list.
   */
  @JvmField
  public val freeGiftSentSmsDaoLazy: Lazy<FreeGiftSentSmsDao2> = lazy {
    FreeGiftSentSmsDao(this)
  }

  /**
   * Backs getMissedCallAssistantAutoReplyExclusionListDao. It is declared as
   * MissedCallExclusionDao and built as MissedCallExclusionDao2, the same pairing used in the
   * converter map.
   */
  @JvmField
  public val missedCallExclusionDaoLazy: Lazy<MissedCallExclusionDao> = lazy {
    MissedCallExclusionDao2(this)
  }

  /**
   * Backs getExperimentDao with an ExperimentDaoImpl holding this database.
   */
  @JvmField
  public val experimentDaoLazy: Lazy<ExperimentDao> = lazy {
    ExperimentDaoImpl(this)
  }

  /**
   * Backs getCallerIdThemeDao. It is declared as CallerThemeDao and built as CallerIdThemeDaoImpl.
   */
  @JvmField
  public val callerIdThemeDaoLazy: Lazy<CallerThemeDao> = lazy {
    CallerIdThemeDaoImpl(this)
  }

  /**
   * Backs getPhoneNumberThemeDao with a PhoneNumberThemeDaoImpl.
   */
  @JvmField
  public val phoneNumberThemeDaoLazy: Lazy<PhoneNumberThemeDao> = lazy {
    PhoneNumberThemeDaoImpl(this)
  }

  /**
   * Backs getThemeResourceDao. It is declared as ThemeResourceDao and built as
   * CallerIdThemeResourceDao, whose converter list comes from getSupportedTypes().
   */
  @JvmField
  public val themeResourceDaoLazy: Lazy<ThemeResourceDao> = lazy {
    CallerIdThemeResourceDao(this)
  }

  /**
   * Backs getDeletePendingDao, a getter whose name differs from this field's name. It is built as
   * PendingGooglePeopleDaoImpl.
   */
  @JvmField
  public val pendingDeletionDaoLazy: Lazy<PendingDeletionDao> = lazy {
    PendingGooglePeopleDaoImpl(this)
  }

  /**
   * Backs getQuickMessageDao with a QuickMessageTextDaoImpl.
   */
  @JvmField
  public val quickMessageDaoLazy: Lazy<QuickMessageDao> = lazy {
    QuickMessageTextDaoImpl(this)
  }

  /**
   * Backs getPendingMissedCallAutoReplyDao. Its converter list comes from
   * PendingAutoReplyDaoImpl.getDependencies().
   */
  @JvmField
  public val pendingMissedCallAutoReplyDaoLazy: Lazy<PendingMissedCallAutoReplyDao> = lazy {
    PendingAutoReplyDaoImpl(this)
  }

  /**
   * Backs getCompetitorCallerDao with a CompetitorCallerDaoImpl.
   */
  @JvmField
  public val competitorCallerDaoLazy: Lazy<CompetitorCallerDao> = lazy {
    CompetitorCallerDaoImpl(this)
  }

  /**
   * Backs getAvatarUploadDao with an AvatarUploadQueueDaoImpl.
   */
  @JvmField
  public val avatarUploadDaoLazy: Lazy<AvatarUploadDao> = lazy {
    AvatarUploadQueueDaoImpl(this)
  }

  /**
   * Backs getPurchaseDao with a PurchaseDaoImpl. The schema holds two purchase tables,
   * not_validated_purchases and validated_purchases, and this is the only purchase DAO field.
   */
  @JvmField
  public val purchaseDaoLazy: Lazy<PurchaseDao> = lazy {
    PurchaseDaoImpl(this)
  }

  /**
   * Backs getContactNameHistoryDao with a ContactNameHistoryDaoImpl, the last of the 24 lazily
   * built DAOs.
   */
  @JvmField
  public val contactNameHistoryDaoLazy: Lazy<ContactNameHistoryDao> = lazy {
    ContactNameHistoryDaoImpl(this)
  }

  /**
   * Room calls this while the database is set up. It adds each returned Migration to its migration
   * container unless the builder already registered one with the same start and end versions, so a
   * migration supplied on the builder for a given pair takes the place of the one listed here.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // List position does not pick the upgrade route. Room keys migrations by start and end
    // version, so two entries with the same pair would leave only the later one in the container.
    val autoMigrations = mutableListOf<Migration>()
    autoMigrations.add(CallerIdDbMigration4To5())
    // Migration5To6, Migration6To7 and Migration5To7 are all registered. If their versions match
    // their names, an upgrade from 5 has both a stepwise route and a direct one. Room's upward
    // search takes the step that reaches furthest without passing the target, so upgrading 5 to 14
    // would start with Migration5To7, and Migration5To6 would run only when the target is 6.
    autoMigrations.add(Migration5To6())
    autoMigrations.add(Migration6To7())
    autoMigrations.add(Migration5To7())
    autoMigrations.add(MissedCallMigration7To8())
    autoMigrations.add(Migration8To9())
    // This class's start and end versions come from the class itself, not from its name.
    autoMigrations.add(CompetitorCallerDataMigration())
    autoMigrations.add(Migration10To11())
    autoMigrations.add(Migration11To12())
    autoMigrations.add(Migration12To13())
    autoMigrations.add(ValidatedPurchasesMigration13To14())
    // A new list of new migration instances is returned on each call; the method keeps no state of
    // its own.
    return autoMigrations
  }

  /**
   * Room builds the tracker once. Observed queries are told about changes in any of the 25 tables
   * listed. Both maps are empty: no table is mapped to an FTS shadow table and no view is mapped
   * to its tables, so each name is tracked as itself.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The names must match the tables made in createAllTables. A table left out of this list could
    // still be written to, but observers would never hear of the change.
    return InvalidationTracker(this, shadowTablesMap, viewTables, "favorite_speed_dial",
        "app_users_phone_numbers", "wrong_match", "remind_me_later", "free_gift_sent_sms",
        "quick_message_text", "pending_auto_reply", "missed_call_assistant_auto_reply_exclusion_list",
        "experiments", "caller_id_themes", "caller_id_theme_resource", "caller_id_phone_to_theme",
        "pending_google_people_to_delete", "top_spammers", "offline_caller_id", "geo_location",
        "offline_social_networks", "missed_call_trigger_count", "missed_call_pending_trigger",
        "missed_call_exact_time", "competitor_caller_data", "avatar_upload_queue",
        "contact_name_history", "not_validated_purchases", "validated_purchases")
  }

  /**
   * Deletes every row from the 25 tables and keeps their layout; room_master_table is not listed,
   * so the identity hash survives. Passing true tells Room the schema has foreign keys, since
   * caller_id_themes references caller_id_theme_resource. Room then defers foreign key checks for
   * the clear, so the order of names does not have to put child tables first.
   */
  public override fun clearAllTables() {
    super.performClear(true, "favorite_speed_dial", "app_users_phone_numbers",
        "wrong_match", "remind_me_later", "free_gift_sent_sms", "quick_message_text",
        "pending_auto_reply", "missed_call_assistant_auto_reply_exclusion_list", "experiments",
        "caller_id_themes", "caller_id_theme_resource", "caller_id_phone_to_theme",
        "pending_google_people_to_delete", "top_spammers", "offline_caller_id",
        "geo_location", "offline_social_networks", "missed_call_trigger_count",
        "missed_call_pending_trigger", "missed_call_exact_time", "competitor_caller_data",
        "avatar_upload_queue", "contact_name_history", "not_validated_purchases",
        "validated_purchases")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports through a static
   * call. Room checks every listed class against the type converters added on the builder and
   * fails set-up if one is missing, rather than failing later at query time. The keys are the
   * declared DAO types used by the lazy fields and getters, not the implementation classes.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // super_ is just the name of the local map being filled; it has nothing to do with the
    // superclass.
    val super_ = mutableMapOf<KClass<*>, List<KClass<*>>>()
    super_.put(MissedCallReminderDao::class, MissedCallExactTimeDaoImpl.getRequiredConverters())
    super_.put(MissedCallTriggerDao::class, MissedCallTriggerDao.getRequiredConverters())
    // The list here comes from a property, emptyTableList, not from a method call; Room uses it
    // like every other entry.
    super_.put(MissedCallPendingTriggerDao::class, PendingTriggerDaoImpl.emptyTableList)
    super_.put(OfflineSocialNetworkDao::class, SocialNetworkDaoImpl.getRequiredConverters())
    // The source method is named dependencies() on this implementation, but its result goes into
    // the map the same way as getRequiredConverters() results.
    super_.put(GeoLocationDao::class, GeoLocationDaoImpl.dependencies())
    super_.put(CallerIdOfflineDao::class, OfflineCallerIdDaoImpl.getRequiredConverters())
    super_.put(TopSpammersDao::class, TopSpammersDaoImpl.getStabilityTypes())
    super_.put(FavoriteSpeedDialDao::class, FavoriteSpeedDialDaoImpl.getRequiredTypeConverters())
    super_.put(AppUsersPhoneNumbersDao::class, AppUsersPhoneNumbersDaoImpl.emptyTableList)
    super_.put(WrongMatchesDao::class, WrongMatchesDaoImpl.getRequiredConverters())
    super_.put(RemindMeLaterDao::class, RemindMeLaterDaoImpl.getTypeList())
    // The key is FreeGiftSentSmsDao2, the type the lazy field declares. The list comes from
    // FreeGiftSentSmsDao, the class that field builds.
    super_.put(FreeGiftSentSmsDao2::class, FreeGiftSentSmsDao.getRequiredConverters())
    super_.put(MissedCallExclusionDao::class, MissedCallExclusionDao2.getRequiredConverters())
    super_.put(ExperimentDao::class, ExperimentDaoImpl.getRequiredConverters())
    super_.put(CallerThemeDao::class, CallerIdThemeDaoImpl.getRequiredConverters())
    super_.put(PhoneNumberThemeDao::class, PhoneNumberThemeDaoImpl.getRequiredConverters())
    super_.put(ThemeResourceDao::class, CallerIdThemeResourceDao.getSupportedTypes())
    super_.put(PendingDeletionDao::class, PendingGooglePeopleDaoImpl.getRequiredConverters())
    super_.put(QuickMessageDao::class, QuickMessageTextDaoImpl.getRequiredConverters())
    super_.put(PendingMissedCallAutoReplyDao::class, PendingAutoReplyDaoImpl.getDependencies())
    super_.put(CompetitorCallerDao::class, CompetitorCallerDaoImpl.getRequiredConverters())
    super_.put(AvatarUploadDao::class, AvatarUploadQueueDaoImpl.getRequiredConverters())
    super_.put(PurchaseDao::class, PurchaseDaoImpl.getRequiredConverters())
    super_.put(ContactNameHistoryDao::class, ContactNameHistoryDaoImpl.getRequiredConverters())
    // The map has 24 entries, one per lazy DAO field. Tables have no entries of their own.
    return super_
  }

  /**
   * Room checks that the builder supplied an instance of each class in this set. The set is empty,
   * so nothing has to be supplied, and createAutoMigrations builds its migrations without any
   * spec.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val super_ = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return super_
  }

  /**
   * Builds the delegate Room uses when the database file is opened. The arguments are the schema
   * version 14, written as a literal, then the identity hash and a legacy hash. On an existing
   * file Room compares the hash stored in room_master_table with these. At the same version a
   * mismatch stops the open with an integrity error. At an older version Room runs migrations,
   * then onValidateSchema, then stores the new hash.
   */
  public override fun createOpenDelegate(): RoomOpenDelegate {
    // A stored hash matching either string counts as a match, so a database stamped with the
    // legacy hash still opens at version 14.
    val delegate = object : RoomOpenDelegate(14,
        "6e1bfba8d13174d0cf52e5f64d5a31ca",
        "dc38537504e0ac08002ab489127811bf") {
      // Runs only on a brand-new database and builds the version 14 layout directly; no migration
      // is replayed. Every statement uses IF NOT EXISTS, so a table or index that already exists
      // is left exactly as it is, even if its columns differ.
      public override fun createAllTables(connection: SQLiteConnection) {
        // order is back-quoted because ORDER is an SQL keyword; every identifier here is quoted
        // the same way. assigned_phone_number is the only column of this table that may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favorite_speed_dial` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `assigned_phone_number` TEXT, `order` INTEGER NOT NULL, `contact_key` TEXT NOT NULL, `contact_id` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_users_phone_numbers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL)")
        // wrong_match keeps camel-case column names, and every column except _id may be NULL.
        // onValidateSchema expects these exact names, so renaming one needs a migration.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wrong_match` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contactKey` TEXT, `contactId` TEXT, `networkId` TEXT, `networkType` TEXT, `wrongMatchType` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `remind_me_later` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_key` TEXT, `display_name` TEXT, `phone_number` TEXT, `remind_time` INTEGER)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `free_gift_sent_sms` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL)")
        // quick_message_text also has a column named order. type and order are NOT NULL integers,
        // and presetName is the only nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `quick_message_text` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `order` INTEGER NOT NULL, `message` TEXT NOT NULL, `presetName` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_auto_reply` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL)")
        // This table has the same two columns as pending_auto_reply and free_gift_sent_sms. Only
        // this one gets the unique index on the next line.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `missed_call_assistant_auto_reply_exclusion_list` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL)")
        // With this unique index a phone number can appear only once in the exclusion list. A
        // second insert of the same number is rejected by SQLite unless the insert names a
        // conflict strategy.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_missed_call_assistant_auto_reply_exclusion_list_phone_number` ON `missed_call_assistant_auto_reply_exclusion_list` (`phone_number`)")
        // experimentJson is a NOT NULL TEXT column, so the database treats it as opaque text and
        // never parses its content.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `experiments` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `experimentId` TEXT NOT NULL, `experimentJson` TEXT NOT NULL, `tag` TEXT NOT NULL, `experimentVersion` INTEGER NOT NULL, `experimentLevel` INTEGER NOT NULL)")
        // The unique index on experimentId allows only one row per experiment id, while _id stays
        // the primary key.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_experiments_experimentId` ON `experiments` (`experimentId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `caller_id_themes` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `themeId` TEXT NOT NULL, `title` TEXT, `category` TEXT NOT NULL, `isPremium` INTEGER NOT NULL, `thumbnail` INTEGER NOT NULL, `fullResource` INTEGER NOT NULL, `previewPhoto` INTEGER NOT NULL, `previewVideo` INTEGER, FOREIGN KEY(`thumbnail`) REFERENCES `caller_id_theme_resource`(`_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`fullResource`) REFERENCES `caller_id_theme_resource`(`_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`previewPhoto`) REFERENCES `caller_id_theme_resource`(`_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`previewVideo`) REFERENCES `caller_id_theme_resource`(`_id`) ON UPDATE CASCADE ON DELETE CASCADE )")
        // themeId is unique across themes, separate from the numeric _id that the resource table
        // does not reference.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_caller_id_themes_themeId` ON `caller_id_themes` (`themeId`)")
        // Each foreign key column gets its own plain index, so cascades from
        // caller_id_theme_resource can find the affected themes without scanning the whole table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_caller_id_themes_thumbnail` ON `caller_id_themes` (`thumbnail`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_caller_id_themes_fullResource` ON `caller_id_themes` (`fullResource`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_caller_id_themes_previewPhoto` ON `caller_id_themes` (`previewPhoto`)")
        // previewVideo is the one nullable reference. A NULL there satisfies its foreign key and
        // is left alone by the cascades.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_caller_id_themes_previewVideo` ON `caller_id_themes` (`previewVideo`)")
        // The parent of the four theme references; the themes store this table's _id values. width
        // and height may be NULL, and url and type may not.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `caller_id_theme_resource` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceFilePath` TEXT, `format` TEXT NOT NULL, `width` INTEGER, `height` INTEGER, `type` TEXT NOT NULL, `url` TEXT NOT NULL)")
        // themeId here is nullable and has no foreign key to caller_id_themes. The database
        // therefore does not require the named theme to exist.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `caller_id_phone_to_theme` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phoneNumber` TEXT NOT NULL, `themeId` TEXT, `themeType` TEXT NOT NULL)")
        // The unique phoneNumber index allows at most one theme mapping per number.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_caller_id_phone_to_theme_phoneNumber` ON `caller_id_phone_to_theme` (`phoneNumber`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_google_people_to_delete` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_name` TEXT NOT NULL, `email` TEXT NOT NULL)")
        // reported_as_spam and is_blocked are NOT NULL integers, so every row must state both
        // flags.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `top_spammers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `phone_number` TEXT NOT NULL, `reported_as_spam` INTEGER NOT NULL, `is_blocked` INTEGER NOT NULL)")
        // Unique on phone_number, so each number has at most one top spammer row.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_top_spammers_phone_number` ON `top_spammers` (`phone_number`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `offline_caller_id` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `phone_number` TEXT NOT NULL, `thumbnail_path` TEXT, `photo_path` TEXT, `reported_as_spam` INTEGER NOT NULL, `is_big_spammer` INTEGER NOT NULL)")
        // Unlike top_spammers, this index is not unique. offline_caller_id may hold several rows
        // for the same number, and the index only speeds lookups by number.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_offline_caller_id_phone_number` ON `offline_caller_id` (`phone_number`)")
        // latitude and longitude are nullable REAL columns, so a row can hold a country or region
        // without coordinates.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `geo_location` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `country` TEXT, `country_code` TEXT, `region` TEXT)")
        // Unique on phone_number: one geo_location row per number.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_geo_location_phone_number` ON `geo_location` (`phone_number`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `offline_social_networks` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `social_network_type` TEXT, `social_network_id` TEXT, `id_type` INTEGER NOT NULL, `thumbnail` TEXT, `phone_number` TEXT NOT NULL, `first_name` TEXT, `middle_name` TEXT, `last_name` TEXT, `profile_url` TEXT, `username` TEXT)")
        // Not unique, so a number can have several offline social network rows, for example one
        // per network.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_offline_social_networks_phone_number` ON `offline_social_networks` (`phone_number`)")
        // date is stored as TEXT, and nothing at database level stops two rows sharing the same
        // phone_number and date.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `missed_call_trigger_count` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL, `date` TEXT NOT NULL, `trigger_count` INTEGER NOT NULL)")
        // pending_batch_tag_id is a NOT NULL integer with no index, so queries by it scan the
        // table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `missed_call_pending_trigger` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pending_batch_tag_id` INTEGER NOT NULL, `phone_number` TEXT NOT NULL, `date` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `missed_call_exact_time` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)")
        // Unique on timestamp. Two exact-time rows with the same timestamp cannot both be stored,
        // so a second insert conflicts.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_missed_call_exact_time_timestamp` ON `missed_call_exact_time` (`timestamp`)")
        // phone and caller_name may be NULL, while composite_key is required. sent_at may be NULL,
        // but created_at must be set.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `competitor_caller_data` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone` TEXT, `caller_name` TEXT, `is_spam` INTEGER NOT NULL, `is_fraud` INTEGER NOT NULL, `is_business` INTEGER NOT NULL, `source` TEXT NOT NULL, `composite_key` TEXT NOT NULL, `sent_at` INTEGER, `created_at` INTEGER NOT NULL)")
        // Unique on composite_key, so rows are deduplicated by that key rather than by phone.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_competitor_caller_data_composite_key` ON `competitor_caller_data` (`composite_key`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `avatar_upload_queue` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_id` TEXT, `social_network_type` TEXT NOT NULL, `social_network_id` TEXT, `data_source_num` INTEGER NOT NULL, `upload_key` TEXT NOT NULL, `image_url` TEXT NOT NULL, `created_at` INTEGER NOT NULL)")
        // The unique index spans two columns. Rows (1, "k") and (2, "k") can both exist, but a
        // second (1, "k") is rejected. Column order in the index is part of what onValidateSchema
        // checks.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_avatar_upload_queue_data_source_num_upload_key` ON `avatar_upload_queue` (`data_source_num`, `upload_key`)")
        // contact_name_history is the only table without an _id column. Its primary key is the
        // text contact_id, so a second row for the same contact_id conflicts with the first.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `contact_name_history` (`contact_id` TEXT NOT NULL, `contact_key` TEXT, `display_name` TEXT, `last_update_timestamp` INTEGER, PRIMARY KEY(`contact_id`))")
        // price is a NOT NULL REAL, while currency may be NULL. purchase_time and purchase_state
        // are required integers.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `not_validated_purchases` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT, `platform_type` INTEGER NOT NULL, `data_context` TEXT, `price` REAL NOT NULL, `currency` TEXT, `order_id` TEXT, `package_name` TEXT, `developer_payload` TEXT, `purchase_data_product_id` TEXT, `purchase_time` INTEGER NOT NULL, `purchase_state` INTEGER NOT NULL, `purchase_token` TEXT, `base_plan_id` TEXT, `offer_id` TEXT)")
        // is_trial is the only column with a DEFAULT. onValidateSchema expects that default as
        // "0", so a migration that adds is_trial must also declare DEFAULT 0. Rows that existed
        // before such an ALTER then read 0.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `validated_purchases` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT NOT NULL, `error_code` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `purchase_date` INTEGER NOT NULL, `platform_type` INTEGER NOT NULL, `data_context` TEXT, `title` TEXT, `order_id` TEXT, `is_canceled` INTEGER NOT NULL, `revenue` REAL, `payment_state` TEXT, `base_plan_id` TEXT, `offer_id` TEXT, `product` TEXT, `billing_period` TEXT, `is_trial` INTEGER NOT NULL DEFAULT 0)")
        // room_master_table holds the identity hash that Room compares on later opens. It is not
        // among the tables that are tracked, cleared or dropped.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                + "identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single row, so running it again overwrites the
        // row instead of adding one. The stored string must equal the first hash given to
        // RoomOpenDelegate, or the next open at this version fails the identity check.
        connection.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42,"
                + " '6e1bfba8d13174d0cf52e5f64d5a31ca')")
      }

      // Drops the 25 tables but not room_master_table. Room calls this during destructive
      // recreation and then calls createAllTables, so all rows are lost.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `favorite_speed_dial`")
        connection.execSQL("DROP TABLE IF EXISTS `app_users_phone_numbers`")
        connection.execSQL("DROP TABLE IF EXISTS `wrong_match`")
        connection.execSQL("DROP TABLE IF EXISTS `remind_me_later`")
        connection.execSQL("DROP TABLE IF EXISTS `free_gift_sent_sms`")
        connection.execSQL("DROP TABLE IF EXISTS `quick_message_text`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_auto_reply`")
        connection.execSQL("DROP TABLE IF EXISTS `missed_call_assistant_auto_reply_exclusion_list`")
        connection.execSQL("DROP TABLE IF EXISTS `experiments`")
        // caller_id_themes is dropped before caller_id_theme_resource. With foreign keys on,
        // dropping the parent first would run an implicit delete that cascades into theme rows.
        connection.execSQL("DROP TABLE IF EXISTS `caller_id_themes`")
        connection.execSQL("DROP TABLE IF EXISTS `caller_id_theme_resource`")
        connection.execSQL("DROP TABLE IF EXISTS `caller_id_phone_to_theme`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_google_people_to_delete`")
        connection.execSQL("DROP TABLE IF EXISTS `top_spammers`")
        connection.execSQL("DROP TABLE IF EXISTS `offline_caller_id`")
        connection.execSQL("DROP TABLE IF EXISTS `geo_location`")
        connection.execSQL("DROP TABLE IF EXISTS `offline_social_networks`")
        connection.execSQL("DROP TABLE IF EXISTS `missed_call_trigger_count`")
        connection.execSQL("DROP TABLE IF EXISTS `missed_call_pending_trigger`")
        connection.execSQL("DROP TABLE IF EXISTS `missed_call_exact_time`")
        connection.execSQL("DROP TABLE IF EXISTS `competitor_caller_data`")
        connection.execSQL("DROP TABLE IF EXISTS `avatar_upload_queue`")
        connection.execSQL("DROP TABLE IF EXISTS `contact_name_history`")
        connection.execSQL("DROP TABLE IF EXISTS `not_validated_purchases`")
        connection.execSQL("DROP TABLE IF EXISTS `validated_purchases`")
      }

      // Nothing is seeded here, so a fresh database starts with every table empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs after the database is created, migrated or validated, before it is used.
      public override fun onOpen(connection: SQLiteConnection) {
        // SQLite leaves foreign key enforcement off on each new connection by default. Without
        // this line, the CASCADE rules on caller_id_themes would not act, and dangling resource
        // ids could be stored.
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Sets up the tracker from createInvalidationTracker on this connection, which it needs
        // before it can record changes to the listed tables.
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration. The Room helper removes the triggers Room keeps for FTS tables
      // so that migrations can change tables freely. createInvalidationTracker maps no shadow
      // tables, so this schema normally has none to remove.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      // Nothing extra runs after migrations; onValidateSchema is where the result is checked.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Compares the 25 tables, in creation order, with the layout this class expects, reading
      // each live layout with TableInfo.read. It returns at the first table that differs, with a
      // message giving the table, its entity class and the expected and found layouts, and does
      // not check the tables after it. Room treats a false result as migrations having left the
      // wrong layout and stops the open. Only a full pass reaches the true result at the end.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val columnsFavoriteSpeedDial = mutableMapOf<String, TableInfo.Column>()
        // TableInfo.Column takes the name, type, not-null flag, position in the primary key (0
        // when not part of it), default value and origin. Here _id is not null and is the first
        // primary key column.
        columnsFavoriteSpeedDial.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The not-null flag is false here to match the TEXT column without NOT NULL in
        // createAllTables. Flipping either side makes validation fail.
        columnsFavoriteSpeedDial.put("assigned_phone_number", TableInfo.Column("assigned_phone_number",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsFavoriteSpeedDial.put("order", TableInfo.Column("order", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsFavoriteSpeedDial.put("contact_key", TableInfo.Column("contact_key", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsFavoriteSpeedDial.put("contact_id", TableInfo.Column("contact_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // An empty foreign key set means the live table must have none; one added by hand would
        // fail the comparison.
        val foreignKeysFavoriteSpeedDial = mutableSetOf<TableInfo.ForeignKey>()
        val indicesFavoriteSpeedDial = mutableSetOf<TableInfo.Index>()
        val infoFavoriteSpeedDial = TableInfo("favorite_speed_dial", columnsFavoriteSpeedDial,
            foreignKeysFavoriteSpeedDial, indicesFavoriteSpeedDial)
        // read queries this connection for the live table's columns, foreign keys and indices. A
        // missing table reads as having no columns and so fails the comparison.
        val existingFavoriteSpeedDial = read(connection, "favorite_speed_dial")
        // equals compares the column map, foreign keys and indices. A column that is renamed,
        // retyped, or has a changed NOT NULL flag makes the check fail.
        if (!infoFavoriteSpeedDial.equals(existingFavoriteSpeedDial)) {
          // The message joins trimMargin pieces: the table name with its entity class, then an
          // Expected line and a Found line, each followed by that TableInfo's text.
          return RoomOpenDelegate.ValidationResult(false,
              """
              |favorite_speed_dial(com.dormezo.db.favorites_speed_dial.FavoriteSpeedDialDTO).
              | Expected:
              |""".trimMargin() + infoFavoriteSpeedDial + """
              |
              | Found:
              |""".trimMargin() + existingFavoriteSpeedDial)
        }
        // Two columns, and phone_number must be non-null. With no index expected, duplicate
        // numbers pass both validation and insertion.
        val columnsAppUsersPhoneNumbers = mutableMapOf<String, TableInfo.Column>()
        columnsAppUsersPhoneNumbers.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsAppUsersPhoneNumbers.put("phone_number", TableInfo.Column("phone_number", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysAppUsersPhoneNumbers = mutableSetOf<TableInfo.ForeignKey>()
        val indicesAppUsersPhoneNumbers = mutableSetOf<TableInfo.Index>()
        val infoAppUsersPhoneNumbers = TableInfo("app_users_phone_numbers",
            columnsAppUsersPhoneNumbers, foreignKeysAppUsersPhoneNumbers,
            indicesAppUsersPhoneNumbers)
        val existingAppUsersPhoneNumbers = read(connection, "app_users_phone_numbers")
        if (!infoAppUsersPhoneNumbers.equals(existingAppUsersPhoneNumbers)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |app_users_phone_numbers(com.dormezo.db.app_users_phone_numbers.AppUsersPhoneNumbersDTO).
              | Expected:
              |""".trimMargin() + infoAppUsersPhoneNumbers + """
              |
              | Found:
              |""".trimMargin() + existingAppUsersPhoneNumbers)
        }
        // Every column other than _id is expected with the not-null flag false, matching the bare
        // TEXT columns in createAllTables.
        val columnsWrongMatch = mutableMapOf<String, TableInfo.Column>()
        columnsWrongMatch.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsWrongMatch.put("contactKey", TableInfo.Column("contactKey", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsWrongMatch.put("contactId", TableInfo.Column("contactId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsWrongMatch.put("networkId", TableInfo.Column("networkId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsWrongMatch.put("networkType", TableInfo.Column("networkType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsWrongMatch.put("wrongMatchType", TableInfo.Column("wrongMatchType", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysWrongMatch = mutableSetOf<TableInfo.ForeignKey>()
        val indicesWrongMatch = mutableSetOf<TableInfo.Index>()
        val infoWrongMatch = TableInfo("wrong_match", columnsWrongMatch, foreignKeysWrongMatch,
            indicesWrongMatch)
        val existingWrongMatch = read(connection, "wrong_match")
        if (!infoWrongMatch.equals(existingWrongMatch)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |wrong_match(com.dormezo.db.wrong_matches.WrongMatchesDTO).
              | Expected:
              |""".trimMargin() + infoWrongMatch + """
              |
              | Found:
              |""".trimMargin() + existingWrongMatch)
        }
        // remind_time is expected as a nullable INTEGER, as created.
        val columnsRemindMeLater = mutableMapOf<String, TableInfo.Column>()
        columnsRemindMeLater.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsRemindMeLater.put("contact_key", TableInfo.Column("contact_key", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsRemindMeLater.put("display_name", TableInfo.Column("display_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsRemindMeLater.put("phone_number", TableInfo.Column("phone_number", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsRemindMeLater.put("remind_time", TableInfo.Column("remind_time", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysRemindMeLater = mutableSetOf<TableInfo.ForeignKey>()
        val indicesRemindMeLater = mutableSetOf<TableInfo.Index>()
        val infoRemindMeLater = TableInfo("remind_me_later", columnsRemindMeLater,
            foreignKeysRemindMeLater, indicesRemindMeLater)
        val existingRemindMeLater = read(connection, "remind_me_later")
        if (!infoRemindMeLater.equals(existingRemindMeLater)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |remind_me_later(com.dormezo.db.remind_me_later.RemindMeLaterDTO).
              | Expected:
              |""".trimMargin() + infoRemindMeLater + """
              |
              | Found:
              |""".trimMargin() + existingRemindMeLater)
        }
        // free_gift_sent_sms has the same two columns as app_users_phone_numbers, but it gets its
        // own TableInfo because the table name is part of the comparison.
        val columnsFreeGiftSentSms = mutableMapOf<String, TableInfo.Column>()
        columnsFreeGiftSentSms.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsFreeGiftSentSms.put("phone_number", TableInfo.Column("phone_number", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysFreeGiftSentSms = mutableSetOf<TableInfo.ForeignKey>()
        val indicesFreeGiftSentSms = mutableSetOf<TableInfo.Index>()
        val infoFreeGiftSentSms = TableInfo("free_gift_sent_sms", columnsFreeGiftSentSms,
            foreignKeysFreeGiftSentSms, indicesFreeGiftSentSms)
        val existingFreeGiftSentSms = read(connection, "free_gift_sent_sms")
        if (!infoFreeGiftSentSms.equals(existingFreeGiftSentSms)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |free_gift_sent_sms(com.dormezo.db.free_gift_sent_sms.FreeGiftSentSmsDTO).
              | Expected:
              |""".trimMargin() + infoFreeGiftSentSms + """
              |
              | Found:
              |""".trimMargin() + existingFreeGiftSentSms)
        }
        // type and order are expected non-null, and presetName nullable.
        val columnsQuickMessageText = mutableMapOf<String, TableInfo.Column>()
        columnsQuickMessageText.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsQuickMessageText.put("type", TableInfo.Column("type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsQuickMessageText.put("order", TableInfo.Column("order", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsQuickMessageText.put("message", TableInfo.Column("message", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsQuickMessageText.put("presetName", TableInfo.Column("presetName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysQuickMessageText = mutableSetOf<TableInfo.ForeignKey>()
        val indicesQuickMessageText = mutableSetOf<TableInfo.Index>()
        val infoQuickMessageText = TableInfo("quick_message_text", columnsQuickMessageText,
            foreignKeysQuickMessageText, indicesQuickMessageText)
        val existingQuickMessageText = read(connection, "quick_message_text")
        if (!infoQuickMessageText.equals(existingQuickMessageText)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |quick_message_text(com.dormezo.db.quick_message_text.QuickMessageTextDTO).
              | Expected:
              |""".trimMargin() + infoQuickMessageText + """
              |
              | Found:
              |""".trimMargin() + existingQuickMessageText)
        }
        // pending_auto_reply is expected with no index, unlike the exclusion list table that
        // follows.
        val columnsPendingAutoReply = mutableMapOf<String, TableInfo.Column>()
        columnsPendingAutoReply.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsPendingAutoReply.put("phone_number", TableInfo.Column("phone_number", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysPendingAutoReply = mutableSetOf<TableInfo.ForeignKey>()
        val indicesPendingAutoReply = mutableSetOf<TableInfo.Index>()
        val infoPendingAutoReply = TableInfo("pending_auto_reply", columnsPendingAutoReply,
            foreignKeysPendingAutoReply, indicesPendingAutoReply)
        val existingPendingAutoReply = read(connection, "pending_auto_reply")
        if (!infoPendingAutoReply.equals(existingPendingAutoReply)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |pending_auto_reply(com.dormezo.db.pending_missed_call_auto_reply.PendingMissedCallAutoReplyDTO).
              | Expected:
              |""".trimMargin() + infoPendingAutoReply + """
              |
              | Found:
              |""".trimMargin() + existingPendingAutoReply)
        }
        // The only difference from pending_auto_reply's expected layout is the unique index on
        // phone_number.
        val columnsMissedCallAssistantAutoReplyExclusionList = mutableMapOf<String,
            TableInfo.Column>()
        columnsMissedCallAssistantAutoReplyExclusionList.put("_id", TableInfo.Column("_id",
            "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        columnsMissedCallAssistantAutoReplyExclusionList.put("phone_number", TableInfo.Column("phone_number",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysMissedCallAssistantAutoReplyExclusionList = mutableSetOf<TableInfo.ForeignKey>()
        val indicesMissedCallAssistantAutoReplyExclusionList = mutableSetOf<TableInfo.Index>()
        // TableInfo.Index takes the name, unique flag, columns, and one sort order per column. The
        // name must match the one created in createAllTables, since an index under another name
        // counts as a different index.
        indicesMissedCallAssistantAutoReplyExclusionList.add(TableInfo.Index("index_missed_call_assistant_auto_reply_exclusion_list_phone_number",
            true, listOf("phone_number"), listOf("ASC")))
        val infoMissedCallAssistantAutoReplyExclusionList =
            TableInfo("missed_call_assistant_auto_reply_exclusion_list",
            columnsMissedCallAssistantAutoReplyExclusionList,
            foreignKeysMissedCallAssistantAutoReplyExclusionList,
            indicesMissedCallAssistantAutoReplyExclusionList)
        val existingMissedCallAssistantAutoReplyExclusionList = read(connection,
            "missed_call_assistant_auto_reply_exclusion_list")
        if (!infoMissedCallAssistantAutoReplyExclusionList.equals(existingMissedCallAssistantAutoReplyExclusionList))
            {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |missed_call_assistant_auto_reply_exclusion_list(com.dormezo.db.missed_call_assistant_auto_reply_exclusion_list.MissedCallAssistantAutoReplyExclusionListDTO).
              | Expected:
              |""".trimMargin() + infoMissedCallAssistantAutoReplyExclusionList + """
              |
              | Found:
              |""".trimMargin() + existingMissedCallAssistantAutoReplyExclusionList)
        }
        // Every experiments column is expected non-null, matching the NOT NULL columns in
        // createAllTables.
        val columnsExperiments = mutableMapOf<String, TableInfo.Column>()
        columnsExperiments.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsExperiments.put("experimentId", TableInfo.Column("experimentId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsExperiments.put("experimentJson", TableInfo.Column("experimentJson", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsExperiments.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsExperiments.put("experimentVersion", TableInfo.Column("experimentVersion", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExperiments.put("experimentLevel", TableInfo.Column("experimentLevel", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysExperiments = mutableSetOf<TableInfo.ForeignKey>()
        val indicesExperiments = mutableSetOf<TableInfo.Index>()
        // The unique flag true must match the CREATE UNIQUE INDEX statement; a plain index under
        // the same name would fail the check.
        indicesExperiments.add(TableInfo.Index("index_experiments_experimentId", true,
            listOf("experimentId"), listOf("ASC")))
        val infoExperiments = TableInfo("experiments", columnsExperiments, foreignKeysExperiments,
            indicesExperiments)
        val existingExperiments = read(connection, "experiments")
        if (!infoExperiments.equals(existingExperiments)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |experiments(com.dormezo.db.experiments.ExperimentDTO).
              | Expected:
              |""".trimMargin() + infoExperiments + """
              |
              | Found:
              |""".trimMargin() + existingExperiments)
        }
        // caller_id_themes is the only table whose expected layout includes foreign keys.
        val columnsCallerIdThemes = mutableMapOf<String, TableInfo.Column>()
        columnsCallerIdThemes.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdThemes.put("themeId", TableInfo.Column("themeId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdThemes.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdThemes.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdThemes.put("isPremium", TableInfo.Column("isPremium", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // thumbnail, fullResource and previewPhoto are expected non-null; previewVideo below is
        // nullable.
        columnsCallerIdThemes.put("thumbnail", TableInfo.Column("thumbnail", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdThemes.put("fullResource", TableInfo.Column("fullResource", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdThemes.put("previewPhoto", TableInfo.Column("previewPhoto", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdThemes.put("previewVideo", TableInfo.Column("previewVideo", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysCallerIdThemes = mutableSetOf<TableInfo.ForeignKey>()
        // TableInfo.ForeignKey takes the parent table, the on-delete action, the on-update action,
        // the child columns and the parent columns. Four keys are expected, each pointing at
        // caller_id_theme_resource(_id). A live key with a different action or target fails the
        // check.
        foreignKeysCallerIdThemes.add(TableInfo.ForeignKey("caller_id_theme_resource", "CASCADE",
            "CASCADE", listOf("thumbnail"), listOf("_id")))
        foreignKeysCallerIdThemes.add(TableInfo.ForeignKey("caller_id_theme_resource", "CASCADE",
            "CASCADE", listOf("fullResource"), listOf("_id")))
        foreignKeysCallerIdThemes.add(TableInfo.ForeignKey("caller_id_theme_resource", "CASCADE",
            "CASCADE", listOf("previewPhoto"), listOf("_id")))
        foreignKeysCallerIdThemes.add(TableInfo.ForeignKey("caller_id_theme_resource", "CASCADE",
            "CASCADE", listOf("previewVideo"), listOf("_id")))
        val indicesCallerIdThemes = mutableSetOf<TableInfo.Index>()
        // Five indices are expected: the unique one on themeId and one plain index per foreign key
        // column.
        indicesCallerIdThemes.add(TableInfo.Index("index_caller_id_themes_themeId", true,
            listOf("themeId"), listOf("ASC")))
        indicesCallerIdThemes.add(TableInfo.Index("index_caller_id_themes_thumbnail", false,
            listOf("thumbnail"), listOf("ASC")))
        indicesCallerIdThemes.add(TableInfo.Index("index_caller_id_themes_fullResource", false,
            listOf("fullResource"), listOf("ASC")))
        indicesCallerIdThemes.add(TableInfo.Index("index_caller_id_themes_previewPhoto", false,
            listOf("previewPhoto"), listOf("ASC")))
        indicesCallerIdThemes.add(TableInfo.Index("index_caller_id_themes_previewVideo", false,
            listOf("previewVideo"), listOf("ASC")))
        val infoCallerIdThemes = TableInfo("caller_id_themes", columnsCallerIdThemes,
            foreignKeysCallerIdThemes, indicesCallerIdThemes)
        val existingCallerIdThemes = read(connection, "caller_id_themes")
        if (!infoCallerIdThemes.equals(existingCallerIdThemes)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |caller_id_themes(com.dormezo.db.caller_id_themes.ThemeDTO).
              | Expected:
              |""".trimMargin() + infoCallerIdThemes + """
              |
              | Found:
              |""".trimMargin() + existingCallerIdThemes)
        }
        // The parent table of the theme foreign keys is expected with no foreign keys or indices
        // of its own.
        val columnsCallerIdThemeResource = mutableMapOf<String, TableInfo.Column>()
        columnsCallerIdThemeResource.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdThemeResource.put("deviceFilePath", TableInfo.Column("deviceFilePath", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdThemeResource.put("format", TableInfo.Column("format", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdThemeResource.put("width", TableInfo.Column("width", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdThemeResource.put("height", TableInfo.Column("height", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdThemeResource.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdThemeResource.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysCallerIdThemeResource = mutableSetOf<TableInfo.ForeignKey>()
        val indicesCallerIdThemeResource = mutableSetOf<TableInfo.Index>()
        val infoCallerIdThemeResource = TableInfo("caller_id_theme_resource",
            columnsCallerIdThemeResource, foreignKeysCallerIdThemeResource,
            indicesCallerIdThemeResource)
        val existingCallerIdThemeResource = read(connection, "caller_id_theme_resource")
        if (!infoCallerIdThemeResource.equals(existingCallerIdThemeResource)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |caller_id_theme_resource(com.dormezo.db.caller_id_themes.ThemeResourceDTO).
              | Expected:
              |""".trimMargin() + infoCallerIdThemeResource + """
              |
              | Found:
              |""".trimMargin() + existingCallerIdThemeResource)
        }
        // The theme mapping table is expected with one unique index, on phoneNumber.
        val columnsCallerIdPhoneToTheme = mutableMapOf<String, TableInfo.Column>()
        columnsCallerIdPhoneToTheme.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdPhoneToTheme.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdPhoneToTheme.put("themeId", TableInfo.Column("themeId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCallerIdPhoneToTheme.put("themeType", TableInfo.Column("themeType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysCallerIdPhoneToTheme = mutableSetOf<TableInfo.ForeignKey>()
        val indicesCallerIdPhoneToTheme = mutableSetOf<TableInfo.Index>()
        // A unique phoneNumber index is part of the expected layout, so the one-theme-per-number
        // rule is enforced at validation as well as at insert time.
        indicesCallerIdPhoneToTheme.add(TableInfo.Index("index_caller_id_phone_to_theme_phoneNumber",
            true, listOf("phoneNumber"), listOf("ASC")))
        val infoCallerIdPhoneToTheme = TableInfo("caller_id_phone_to_theme",
            columnsCallerIdPhoneToTheme, foreignKeysCallerIdPhoneToTheme,
            indicesCallerIdPhoneToTheme)
        val existingCallerIdPhoneToTheme = read(connection, "caller_id_phone_to_theme")
        if (!infoCallerIdPhoneToTheme.equals(existingCallerIdPhoneToTheme)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |caller_id_phone_to_theme(com.dormezo.db.caller_id_themes.PhoneToThemeDTO).
              | Expected:
              |""".trimMargin() + infoCallerIdPhoneToTheme + """
              |
              | Found:
              |""".trimMargin() + existingCallerIdPhoneToTheme)
        }
        // resource_name and email are both expected non-null.
        val columnsPendingGooglePeopleToDelete = mutableMapOf<String, TableInfo.Column>()
        columnsPendingGooglePeopleToDelete.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsPendingGooglePeopleToDelete.put("resource_name", TableInfo.Column("resource_name",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsPendingGooglePeopleToDelete.put("email", TableInfo.Column("email", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysPendingGooglePeopleToDelete = mutableSetOf<TableInfo.ForeignKey>()
        val indicesPendingGooglePeopleToDelete = mutableSetOf<TableInfo.Index>()
        val infoPendingGooglePeopleToDelete = TableInfo("pending_google_people_to_delete",
            columnsPendingGooglePeopleToDelete, foreignKeysPendingGooglePeopleToDelete,
            indicesPendingGooglePeopleToDelete)
        val existingPendingGooglePeopleToDelete = read(connection,
            "pending_google_people_to_delete")
        if (!infoPendingGooglePeopleToDelete.equals(existingPendingGooglePeopleToDelete)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |pending_google_people_to_delete(com.dormezo.db.pending_google_people_to_delete.PendingGooglePeopleToDeleteDTO).
              | Expected:
              |""".trimMargin() + infoPendingGooglePeopleToDelete + """
              |
              | Found:
              |""".trimMargin() + existingPendingGooglePeopleToDelete)
        }
        // top_spammers is expected with a unique index on phone_number.
        val columnsTopSpammers = mutableMapOf<String, TableInfo.Column>()
        columnsTopSpammers.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsTopSpammers.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsTopSpammers.put("phone_number", TableInfo.Column("phone_number", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsTopSpammers.put("reported_as_spam", TableInfo.Column("reported_as_spam", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsTopSpammers.put("is_blocked", TableInfo.Column("is_blocked", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysTopSpammers = mutableSetOf<TableInfo.ForeignKey>()
        val indicesTopSpammers = mutableSetOf<TableInfo.Index>()
        indicesTopSpammers.add(TableInfo.Index("index_top_spammers_phone_number", true,
            listOf("phone_number"), listOf("ASC")))
        val infoTopSpammers = TableInfo("top_spammers", columnsTopSpammers, foreignKeysTopSpammers,
            indicesTopSpammers)
        val existingTopSpammers = read(connection, "top_spammers")
        if (!infoTopSpammers.equals(existingTopSpammers)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |top_spammers(com.dormezo.db.caller_id.TopSpammersDTO).
              | Expected:
              |""".trimMargin() + infoTopSpammers + """
              |
              | Found:
              |""".trimMargin() + existingTopSpammers)
        }
        // offline_caller_id has seven columns, with name, thumbnail_path and photo_path nullable.
        val columnsOfflineCallerId = mutableMapOf<String, TableInfo.Column>()
        columnsOfflineCallerId.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineCallerId.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineCallerId.put("phone_number", TableInfo.Column("phone_number", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineCallerId.put("thumbnail_path", TableInfo.Column("thumbnail_path", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineCallerId.put("photo_path", TableInfo.Column("photo_path", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineCallerId.put("reported_as_spam", TableInfo.Column("reported_as_spam", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineCallerId.put("is_big_spammer", TableInfo.Column("is_big_spammer", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysOfflineCallerId = mutableSetOf<TableInfo.ForeignKey>()
        val indicesOfflineCallerId = mutableSetOf<TableInfo.Index>()
        // The unique flag is false here, matching the plain CREATE INDEX for offline_caller_id.
        indicesOfflineCallerId.add(TableInfo.Index("index_offline_caller_id_phone_number", false,
            listOf("phone_number"), listOf("ASC")))
        val infoOfflineCallerId = TableInfo("offline_caller_id", columnsOfflineCallerId,
            foreignKeysOfflineCallerId, indicesOfflineCallerId)
        val existingOfflineCallerId = read(connection, "offline_caller_id")
        if (!infoOfflineCallerId.equals(existingOfflineCallerId)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |offline_caller_id(com.dormezo.db.caller_id.OfflineCallerIdDTO).
              | Expected:
              |""".trimMargin() + infoOfflineCallerId + """
              |
              | Found:
              |""".trimMargin() + existingOfflineCallerId)
        }
        // latitude and longitude are expected as nullable REAL columns.
        val columnsGeoLocation = mutableMapOf<String, TableInfo.Column>()
        columnsGeoLocation.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsGeoLocation.put("phone_number", TableInfo.Column("phone_number", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsGeoLocation.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsGeoLocation.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsGeoLocation.put("country", TableInfo.Column("country", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsGeoLocation.put("country_code", TableInfo.Column("country_code", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsGeoLocation.put("region", TableInfo.Column("region", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysGeoLocation = mutableSetOf<TableInfo.ForeignKey>()
        val indicesGeoLocation = mutableSetOf<TableInfo.Index>()
        // The unique flag is true, matching CREATE UNIQUE INDEX in createAllTables.
        indicesGeoLocation.add(TableInfo.Index("index_geo_location_phone_number", true,
            listOf("phone_number"), listOf("ASC")))
        val infoGeoLocation = TableInfo("geo_location", columnsGeoLocation, foreignKeysGeoLocation,
            indicesGeoLocation)
        val existingGeoLocation = read(connection, "geo_location")
        if (!infoGeoLocation.equals(existingGeoLocation)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |geo_location(com.dormezo.db.caller_id.GeoLocationDTO).
              | Expected:
              |""".trimMargin() + infoGeoLocation + """
              |
              | Found:
              |""".trimMargin() + existingGeoLocation)
        }
        // id_type and phone_number are the only non-null columns apart from _id.
        val columnsOfflineSocialNetworks = mutableMapOf<String, TableInfo.Column>()
        columnsOfflineSocialNetworks.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineSocialNetworks.put("social_network_type", TableInfo.Column("social_network_type",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineSocialNetworks.put("social_network_id", TableInfo.Column("social_network_id",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineSocialNetworks.put("id_type", TableInfo.Column("id_type", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineSocialNetworks.put("thumbnail", TableInfo.Column("thumbnail", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineSocialNetworks.put("phone_number", TableInfo.Column("phone_number", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineSocialNetworks.put("first_name", TableInfo.Column("first_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineSocialNetworks.put("middle_name", TableInfo.Column("middle_name", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineSocialNetworks.put("last_name", TableInfo.Column("last_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineSocialNetworks.put("profile_url", TableInfo.Column("profile_url", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsOfflineSocialNetworks.put("username", TableInfo.Column("username", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysOfflineSocialNetworks = mutableSetOf<TableInfo.ForeignKey>()
        val indicesOfflineSocialNetworks = mutableSetOf<TableInfo.Index>()
        // This index is not unique, matching the plain CREATE INDEX statement.
        indicesOfflineSocialNetworks.add(TableInfo.Index("index_offline_social_networks_phone_number",
            false, listOf("phone_number"), listOf("ASC")))
        val infoOfflineSocialNetworks = TableInfo("offline_social_networks",
            columnsOfflineSocialNetworks, foreignKeysOfflineSocialNetworks,
            indicesOfflineSocialNetworks)
        val existingOfflineSocialNetworks = read(connection, "offline_social_networks")
        if (!infoOfflineSocialNetworks.equals(existingOfflineSocialNetworks)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |offline_social_networks(com.dormezo.db.caller_id.OfflineSocialNetworkDTO).
              | Expected:
              |""".trimMargin() + infoOfflineSocialNetworks + """
              |
              | Found:
              |""".trimMargin() + existingOfflineSocialNetworks)
        }
        // date is expected as TEXT, not INTEGER, so switching it to a numeric type would need a
        // migration.
        val columnsMissedCallTriggerCount = mutableMapOf<String, TableInfo.Column>()
        columnsMissedCallTriggerCount.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsMissedCallTriggerCount.put("phone_number", TableInfo.Column("phone_number", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsMissedCallTriggerCount.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsMissedCallTriggerCount.put("trigger_count", TableInfo.Column("trigger_count",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysMissedCallTriggerCount = mutableSetOf<TableInfo.ForeignKey>()
        val indicesMissedCallTriggerCount = mutableSetOf<TableInfo.Index>()
        val infoMissedCallTriggerCount = TableInfo("missed_call_trigger_count",
            columnsMissedCallTriggerCount, foreignKeysMissedCallTriggerCount,
            indicesMissedCallTriggerCount)
        val existingMissedCallTriggerCount = read(connection, "missed_call_trigger_count")
        if (!infoMissedCallTriggerCount.equals(existingMissedCallTriggerCount)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |missed_call_trigger_count(com.dormezo.db.missed_call_reminder.MissedCallReminderTriggerCountDTO).
              | Expected:
              |""".trimMargin() + infoMissedCallTriggerCount + """
              |
              | Found:
              |""".trimMargin() + existingMissedCallTriggerCount)
        }
        // No index is expected, matching the statement that creates missed_call_pending_trigger
        // without one.
        val columnsMissedCallPendingTrigger = mutableMapOf<String, TableInfo.Column>()
        columnsMissedCallPendingTrigger.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsMissedCallPendingTrigger.put("pending_batch_tag_id", TableInfo.Column("pending_batch_tag_id",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsMissedCallPendingTrigger.put("phone_number", TableInfo.Column("phone_number", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsMissedCallPendingTrigger.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysMissedCallPendingTrigger = mutableSetOf<TableInfo.ForeignKey>()
        val indicesMissedCallPendingTrigger = mutableSetOf<TableInfo.Index>()
        val infoMissedCallPendingTrigger = TableInfo("missed_call_pending_trigger",
            columnsMissedCallPendingTrigger, foreignKeysMissedCallPendingTrigger,
            indicesMissedCallPendingTrigger)
        val existingMissedCallPendingTrigger = read(connection, "missed_call_pending_trigger")
        if (!infoMissedCallPendingTrigger.equals(existingMissedCallPendingTrigger)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |missed_call_pending_trigger(com.dormezo.db.missed_call_reminder.MissedCallReminderPendingTriggerDTO).
              | Expected:
              |""".trimMargin() + infoMissedCallPendingTrigger + """
              |
              | Found:
              |""".trimMargin() + existingMissedCallPendingTrigger)
        }
        // Only two columns are expected, with the unique index on timestamp below.
        val columnsMissedCallExactTime = mutableMapOf<String, TableInfo.Column>()
        columnsMissedCallExactTime.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsMissedCallExactTime.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysMissedCallExactTime = mutableSetOf<TableInfo.ForeignKey>()
        val indicesMissedCallExactTime = mutableSetOf<TableInfo.Index>()
        indicesMissedCallExactTime.add(TableInfo.Index("index_missed_call_exact_time_timestamp", true,
            listOf("timestamp"), listOf("ASC")))
        val infoMissedCallExactTime = TableInfo("missed_call_exact_time", columnsMissedCallExactTime,
            foreignKeysMissedCallExactTime, indicesMissedCallExactTime)
        val existingMissedCallExactTime = read(connection, "missed_call_exact_time")
        if (!infoMissedCallExactTime.equals(existingMissedCallExactTime)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |missed_call_exact_time(com.dormezo.db.missed_call_reminder.MissedCallReminderExactTimeDTO).
              | Expected:
              |""".trimMargin() + infoMissedCallExactTime + """
              |
              | Found:
              |""".trimMargin() + existingMissedCallExactTime)
        }
        // sent_at is expected nullable, while created_at must be non-null.
        val columnsCompetitorCallerData = mutableMapOf<String, TableInfo.Column>()
        columnsCompetitorCallerData.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCompetitorCallerData.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCompetitorCallerData.put("caller_name", TableInfo.Column("caller_name", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsCompetitorCallerData.put("is_spam", TableInfo.Column("is_spam", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsCompetitorCallerData.put("is_fraud", TableInfo.Column("is_fraud", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsCompetitorCallerData.put("is_business", TableInfo.Column("is_business", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsCompetitorCallerData.put("source", TableInfo.Column("source", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsCompetitorCallerData.put("composite_key", TableInfo.Column("composite_key", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsCompetitorCallerData.put("sent_at", TableInfo.Column("sent_at", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsCompetitorCallerData.put("created_at", TableInfo.Column("created_at", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysCompetitorCallerData = mutableSetOf<TableInfo.ForeignKey>()
        val indicesCompetitorCallerData = mutableSetOf<TableInfo.Index>()
        // A unique composite_key index is part of the expected layout, so duplicate keys are
        // rejected.
        indicesCompetitorCallerData.add(TableInfo.Index("index_competitor_caller_data_composite_key",
            true, listOf("composite_key"), listOf("ASC")))
        val infoCompetitorCallerData = TableInfo("competitor_caller_data",
            columnsCompetitorCallerData, foreignKeysCompetitorCallerData,
            indicesCompetitorCallerData)
        val existingCompetitorCallerData = read(connection, "competitor_caller_data")
        if (!infoCompetitorCallerData.equals(existingCompetitorCallerData)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |competitor_caller_data(com.dormezo.db.competitor_caller_data.CompetitorCallerDataDTO).
              | Expected:
              |""".trimMargin() + infoCompetitorCallerData + """
              |
              | Found:
              |""".trimMargin() + existingCompetitorCallerData)
        }
        // social_network_type is expected non-null here, while in offline_social_networks the
        // column of the same name is nullable.
        val columnsAvatarUploadQueue = mutableMapOf<String, TableInfo.Column>()
        columnsAvatarUploadQueue.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsAvatarUploadQueue.put("contact_id", TableInfo.Column("contact_id", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsAvatarUploadQueue.put("social_network_type", TableInfo.Column("social_network_type",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsAvatarUploadQueue.put("social_network_id", TableInfo.Column("social_network_id",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsAvatarUploadQueue.put("data_source_num", TableInfo.Column("data_source_num", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsAvatarUploadQueue.put("upload_key", TableInfo.Column("upload_key", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsAvatarUploadQueue.put("image_url", TableInfo.Column("image_url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsAvatarUploadQueue.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysAvatarUploadQueue = mutableSetOf<TableInfo.ForeignKey>()
        val indicesAvatarUploadQueue = mutableSetOf<TableInfo.Index>()
        // The two column lists run in parallel: data_source_num ASC, then upload_key ASC. A live
        // index with the columns in the other order would not match.
        indicesAvatarUploadQueue.add(TableInfo.Index("index_avatar_upload_queue_data_source_num_upload_key",
            true, listOf("data_source_num", "upload_key"), listOf("ASC", "ASC")))
        val infoAvatarUploadQueue = TableInfo("avatar_upload_queue", columnsAvatarUploadQueue,
            foreignKeysAvatarUploadQueue, indicesAvatarUploadQueue)
        val existingAvatarUploadQueue = read(connection, "avatar_upload_queue")
        if (!infoAvatarUploadQueue.equals(existingAvatarUploadQueue)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |avatar_upload_queue(com.dormezo.db.avatar_upload_queue.AvatarUploadQueueDTO).
              | Expected:
              |""".trimMargin() + infoAvatarUploadQueue + """
              |
              | Found:
              |""".trimMargin() + existingAvatarUploadQueue)
        }
        // contact_id is expected as TEXT with primary key position 1; there is no _id column in
        // this table.
        val columnsContactNameHistory = mutableMapOf<String, TableInfo.Column>()
        columnsContactNameHistory.put("contact_id", TableInfo.Column("contact_id", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsContactNameHistory.put("contact_key", TableInfo.Column("contact_key", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsContactNameHistory.put("display_name", TableInfo.Column("display_name", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsContactNameHistory.put("last_update_timestamp",
            TableInfo.Column("last_update_timestamp", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysContactNameHistory = mutableSetOf<TableInfo.ForeignKey>()
        val indicesContactNameHistory = mutableSetOf<TableInfo.Index>()
        val infoContactNameHistory = TableInfo("contact_name_history", columnsContactNameHistory,
            foreignKeysContactNameHistory, indicesContactNameHistory)
        val existingContactNameHistory = read(connection, "contact_name_history")
        if (!infoContactNameHistory.equals(existingContactNameHistory)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |contact_name_history(com.dormezo.db.contact_name_history.ContactNameHistoryDTO).
              | Expected:
              |""".trimMargin() + infoContactNameHistory + """
              |
              | Found:
              |""".trimMargin() + existingContactNameHistory)
        }
        // Of the 15 columns, only _id, platform_type, price, purchase_time and purchase_state are
        // expected non-null.
        val columnsNotValidatedPurchases = mutableMapOf<String, TableInfo.Column>()
        columnsNotValidatedPurchases.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsNotValidatedPurchases.put("product_id", TableInfo.Column("product_id", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsNotValidatedPurchases.put("platform_type", TableInfo.Column("platform_type", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsNotValidatedPurchases.put("data_context", TableInfo.Column("data_context", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // price is expected as a non-null REAL, while revenue in validated_purchases is nullable.
        columnsNotValidatedPurchases.put("price", TableInfo.Column("price", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsNotValidatedPurchases.put("currency", TableInfo.Column("currency", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsNotValidatedPurchases.put("order_id", TableInfo.Column("order_id", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsNotValidatedPurchases.put("package_name", TableInfo.Column("package_name", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsNotValidatedPurchases.put("developer_payload", TableInfo.Column("developer_payload",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsNotValidatedPurchases.put("purchase_data_product_id",
            TableInfo.Column("purchase_data_product_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsNotValidatedPurchases.put("purchase_time", TableInfo.Column("purchase_time", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsNotValidatedPurchases.put("purchase_state", TableInfo.Column("purchase_state",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsNotValidatedPurchases.put("purchase_token", TableInfo.Column("purchase_token", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsNotValidatedPurchases.put("base_plan_id", TableInfo.Column("base_plan_id", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsNotValidatedPurchases.put("offer_id", TableInfo.Column("offer_id", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysNotValidatedPurchases = mutableSetOf<TableInfo.ForeignKey>()
        val indicesNotValidatedPurchases = mutableSetOf<TableInfo.Index>()
        val infoNotValidatedPurchases = TableInfo("not_validated_purchases",
            columnsNotValidatedPurchases, foreignKeysNotValidatedPurchases,
            indicesNotValidatedPurchases)
        val existingNotValidatedPurchases = read(connection, "not_validated_purchases")
        if (!infoNotValidatedPurchases.equals(existingNotValidatedPurchases)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |not_validated_purchases(com.dormezo.db.purchases.NotValidatedPurchaseDTO).
              | Expected:
              |""".trimMargin() + infoNotValidatedPurchases + """
              |
              | Found:
              |""".trimMargin() + existingNotValidatedPurchases)
        }
        // validated_purchases is the last table checked; it must pass for validation to succeed.
        val columnsValidatedPurchases = mutableMapOf<String, TableInfo.Column>()
        columnsValidatedPurchases.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("product_id", TableInfo.Column("product_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("error_code", TableInfo.Column("error_code", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("expiration_date", TableInfo.Column("expiration_date",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("purchase_date", TableInfo.Column("purchase_date", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("platform_type", TableInfo.Column("platform_type", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("data_context", TableInfo.Column("data_context", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("order_id", TableInfo.Column("order_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("is_canceled", TableInfo.Column("is_canceled", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("revenue", TableInfo.Column("revenue", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("payment_state", TableInfo.Column("payment_state", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("base_plan_id", TableInfo.Column("base_plan_id", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("offer_id", TableInfo.Column("offer_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("product", TableInfo.Column("product", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        columnsValidatedPurchases.put("billing_period", TableInfo.Column("billing_period", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default value "0" is part of the expected column. A live is_trial column without
        // DEFAULT 0 makes the check fail even when the type and nullability match.
        columnsValidatedPurchases.put("is_trial", TableInfo.Column("is_trial", "INTEGER", true, 0,
            "0", TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysValidatedPurchases = mutableSetOf<TableInfo.ForeignKey>()
        val indicesValidatedPurchases = mutableSetOf<TableInfo.Index>()
        val infoValidatedPurchases = TableInfo("validated_purchases", columnsValidatedPurchases,
            foreignKeysValidatedPurchases, indicesValidatedPurchases)
        val existingValidatedPurchases = read(connection, "validated_purchases")
        if (!infoValidatedPurchases.equals(existingValidatedPurchases)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |validated_purchases(com.dormezo.db.purchases.ValidatedPurchaseDTO).
              | Expected:
              |""".trimMargin() + infoValidatedPurchases + """
              |
              | Found:
              |""".trimMargin() + existingValidatedPurchases)
        }
        // Reached only after all 25 tables matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return delegate
  }

  /**
   * Every getter below reads its lazy field's value. The first call builds the DAO with this
   * database, and every later call returns that same object.
   */
  public override fun getMissedCallDao(): MissedCallReminderDao = missedCallReminderDaoLazy.value

  public override fun getMissedCallTriggerDao(): MissedCallTriggerDao = missedCallTriggerDaoLazy.value

  public override fun getPendingTriggerDao(): MissedCallPendingTriggerDao = pendingTriggerDaoLazy.value

  public override fun getSocialNetworkDao(): OfflineSocialNetworkDao = socialNetworkDaoLazy.value

  public override fun getGeoLocationDao(): GeoLocationDao = geoLocationDaoLazy.value

  public override fun getCallerIdOfflineDao(): CallerIdOfflineDao = callerIdOfflineDaoLazy.value

  public override fun getTopSpammersDao(): TopSpammersDao = topSpammersDaoLazy.value

  public override fun getFavoriteSpeedDialDao(): FavoriteSpeedDialDao = favoriteSpeedDialDaoLazy.value

  public override fun getAppUsersPhoneNumbersDao(): AppUsersPhoneNumbersDao =
      appUsersPhoneNumbersDaoLazy.value

  public override fun getWrongMatchesDao(): WrongMatchesDao = wrongMatchesDaoLazy.value

  public override fun getRemindMeLaterDao(): RemindMeLaterDao = remindMeLaterDaoLazy.value

  /**
   * Returns the FreeGiftSentSmsDao object under its declared type, FreeGiftSentSmsDao2.
   */
  public override fun getFreeGiftSentSmsDao(): FreeGiftSentSmsDao2 = freeGiftSentSmsDaoLazy.value

  /**
   * Returns the MissedCallExclusionDao2 object under its declared type, MissedCallExclusionDao.
   */
  public override fun getMissedCallAssistantAutoReplyExclusionListDao(): MissedCallExclusionDao =
      missedCallExclusionDaoLazy.value

  public override fun getExperimentDao(): ExperimentDao = experimentDaoLazy.value

  public override fun getCallerIdThemeDao(): CallerThemeDao = callerIdThemeDaoLazy.value

  public override fun getPhoneNumberThemeDao(): PhoneNumberThemeDao = phoneNumberThemeDaoLazy.value

  public override fun getThemeResourceDao(): ThemeResourceDao = themeResourceDaoLazy.value

  /**
   * Returns the PendingGooglePeopleDaoImpl held in pendingDeletionDaoLazy.
   */
  public override fun getDeletePendingDao(): PendingDeletionDao = pendingDeletionDaoLazy.value

  public override fun getQuickMessageDao(): QuickMessageDao = quickMessageDaoLazy.value

  public override fun getPendingMissedCallAutoReplyDao(): PendingMissedCallAutoReplyDao =
      pendingMissedCallAutoReplyDaoLazy.value

  public override fun getCompetitorCallerDao(): CompetitorCallerDao = competitorCallerDaoLazy.value

  public override fun getAvatarUploadDao(): AvatarUploadDao = avatarUploadDaoLazy.value

  /**
   * The one purchase DAO getter, backed by PurchaseDaoImpl.
   */
  public override fun getPurchaseDao(): PurchaseDao = purchaseDaoLazy.value

  public override fun getContactNameHistoryDao(): ContactNameHistoryDao =
      contactNameHistoryDaoLazy.value

  public companion object {
    /**
     * VERSION copies DBProvider.MainDatabase.VERSION. createOpenDelegate passes the literal 14
     * instead of reading this field, so a change to the schema version must be made in both
     * places.
     */
    @JvmField
    public val VERSION: Int = DBProvider.MainDatabase.VERSION
  }
}

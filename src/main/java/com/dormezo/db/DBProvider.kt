package com.dormezo.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import com.dormezo.db.app_users_phone_numbers.AppUsersPhoneNumbersDTO
import com.dormezo.db.favorites_speed_dial.FavoriteSpeedDialDTO
import com.dormezo.db.free_gift_sent_sms.FreeGiftSentSmsDTO
import com.dormezo.db.missed_call_assistant_auto_reply_exclusion_list.MissedCallAssistantAutoReplyExclusionListDTO
import com.dormezo.db.pending_missed_call_auto_reply.PendingMissedCallAutoReplyDTO
import com.dormezo.db.quick_message_text.QuickMessageTextDTO
import com.dormezo.db.remind_me_later.RemindMeLaterDTO
import com.dormezo.db.wrong_matches.WrongMatchesDTO
import com.dormezo.syncmeapp.App
import unnamed.AppUsersPhoneNumbersDao
import unnamed.AvatarUploadDao
import unnamed.CallerIdOfflineDao
import unnamed.CallerIdTheme
import unnamed.CallerThemeDao
import unnamed.CompetitorCallerDao
import unnamed.CompetitorCallerDataDTO
import unnamed.ContactNameHistoryDTO
import unnamed.ContactNameHistoryDao
import unnamed.ExperimentDao
import unnamed.FavoriteSpeedDialDao
import unnamed.FreeGiftSentSmsDao2
import unnamed.GeoLocation2
import unnamed.GeoLocationDao
import unnamed.MissedCallExactTime
import unnamed.MissedCallExclusionDao
import unnamed.MissedCallPendingTrigger
import unnamed.MissedCallPendingTriggerDao
import unnamed.MissedCallReminderDao
import unnamed.MissedCallTriggerCount
import unnamed.MissedCallTriggerDao
import unnamed.OfflineCallerIdEntity
import unnamed.OfflineSocialNetworkDao
import unnamed.PendingDeletionDao
import unnamed.PendingGooglePeopleToDeleteDTO
import unnamed.PendingMissedCallAutoReplyDao
import unnamed.PhoneNumberThemeDao
import unnamed.PurchaseDao
import unnamed.QuickMessageDao
import unnamed.RemindMeLaterDao
import unnamed.SocialNetworkEntry
import unnamed.ThemeResourceDao
import unnamed.TopSpammerEntity
import unnamed.TopSpammersDao
import unnamed.WrongMatchesDao

/**
 * Holds the app's main Room database (file com_dormezo_main.db). The schema, its identity hash and
 * the migrations from version 4 on are in the generated DBProvider_MainDatabase_Impl.
 */
object DBProvider {

    private const val DATABASE_NAME = "com_dormezo_main.db"

    @Volatile
    private var database: MainDatabase? = null

    /**
     * Opens the database with the application context; later calls return the same instance.
     */
    @JvmStatic
    fun init(context: Context) {
        getInstance(context.applicationContext)
    }

    @JvmStatic
    fun getInstance(): MainDatabase = database ?: getInstance(App.INSTANCE)

    private fun getInstance(context: Context): MainDatabase =
        database ?: synchronized(this) {
            database ?: Room.databaseBuilder(context, MainDatabase::class.java, DATABASE_NAME)
                .build()
                .also { database = it }
        }

    @Database(
        entities = [FavoriteSpeedDialDTO::class, AppUsersPhoneNumbersDTO::class, WrongMatchesDTO::class,
            RemindMeLaterDTO::class, FreeGiftSentSmsDTO::class, QuickMessageTextDTO::class,
            PendingMissedCallAutoReplyDTO::class, MissedCallAssistantAutoReplyExclusionListDTO::class,
            CallerIdTheme::class, PendingGooglePeopleToDeleteDTO::class, TopSpammerEntity::class,
            OfflineCallerIdEntity::class, MissedCallTriggerCount::class, MissedCallPendingTrigger::class,
            MissedCallExactTime::class, CompetitorCallerDataDTO::class, ContactNameHistoryDTO::class,
            GeoLocation2::class, SocialNetworkEntry::class],
        version = MainDatabase.VERSION,
        exportSchema = false
    )
    abstract class MainDatabase : RoomDatabase() {

        abstract fun getMissedCallDao(): MissedCallReminderDao

        abstract fun getMissedCallTriggerDao(): MissedCallTriggerDao

        abstract fun getPendingTriggerDao(): MissedCallPendingTriggerDao

        abstract fun getSocialNetworkDao(): OfflineSocialNetworkDao

        abstract fun getGeoLocationDao(): GeoLocationDao

        abstract fun getCallerIdOfflineDao(): CallerIdOfflineDao

        abstract fun getTopSpammersDao(): TopSpammersDao

        abstract fun getFavoriteSpeedDialDao(): FavoriteSpeedDialDao

        abstract fun getAppUsersPhoneNumbersDao(): AppUsersPhoneNumbersDao

        abstract fun getWrongMatchesDao(): WrongMatchesDao

        abstract fun getRemindMeLaterDao(): RemindMeLaterDao

        abstract fun getFreeGiftSentSmsDao(): FreeGiftSentSmsDao2

        abstract fun getMissedCallAssistantAutoReplyExclusionListDao(): MissedCallExclusionDao

        abstract fun getExperimentDao(): ExperimentDao

        abstract fun getCallerIdThemeDao(): CallerThemeDao

        abstract fun getPhoneNumberThemeDao(): PhoneNumberThemeDao

        abstract fun getThemeResourceDao(): ThemeResourceDao

        abstract fun getDeletePendingDao(): PendingDeletionDao

        abstract fun getQuickMessageDao(): QuickMessageDao

        abstract fun getPendingMissedCallAutoReplyDao(): PendingMissedCallAutoReplyDao

        abstract fun getCompetitorCallerDao(): CompetitorCallerDao

        abstract fun getAvatarUploadDao(): AvatarUploadDao

        abstract fun getPurchaseDao(): PurchaseDao

        abstract fun getContactNameHistoryDao(): ContactNameHistoryDao

        companion object {
            const val VERSION = 14
        }
    }

    /**
     * Post-migration hook of the automatic migrations 5 to 6 and 5 to 7; they need no extra step.
     */
    class AutoMigrationSpecProvider : AutoMigrationSpec

    /**
     * Post-migration hook of the automatic migration 11 to 12; it needs no extra step.
     */
    class AutoMigrationSpec11To12Provider : AutoMigrationSpec
}

/*
 * Declares the app's Room database: eleven entity classes define its tables, and six abstract
 * getters expose the data access objects that callers use to query them, with Room generating the
 * concrete implementation at build time.
 */
package com.bralero.call.master.dial.contacts.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.AnswerMessageDao
import unnamed.AnswerMessageDao2
import unnamed.AnswerMessageEntity
import unnamed.BlockedCountry
import unnamed.BlockedCountryDao
import unnamed.BlockedNumberDao2
import unnamed.BlockedNumberEntity
import unnamed.BlockedRangeDao
import unnamed.BlockedRangeEntity
import unnamed.CountryWhitelistDao
import unnamed.RecentContactEntity
import unnamed.RecentSearch
import unnamed.SimCallDefaultEntity
import unnamed.SpamNumber
import unnamed.SpeedDialEntity
import unnamed.VoicemailContactEntity
import unnamed.WhitelistCountryEntity

/**
 * Version 1 is the schema baseline, so changing any entity's fields needs a higher version plus a
 * migration or destructive fallback, because Room validates the stored schema hash when opening;
 * exportSchema writes a schema JSON when a schema location is configured.
 */
@Database(
    entities = [
        BlockedNumberEntity::class,
        BlockedCountry::class,
        BlockedRangeEntity::class,
        WhitelistCountryEntity::class,
        VoicemailContactEntity::class,
        RecentContactEntity::class,
        RecentSearch::class,
        SimCallDefaultEntity::class,
        AnswerMessageEntity::class,
        SpeedDialEntity::class,
        SpamNumber::class
    ],
    version = 1,
    exportSchema = true
)
/**
 * Must stay abstract, since instances come from Room's database builder rather than a constructor.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun answerMessageDao(): AnswerMessageDao
    abstract fun blockedCountryDao(): BlockedCountryDao
    abstract fun blockedNumberDao(): BlockedNumberDao2
    abstract fun blockedRangeDao(): BlockedRangeDao
    abstract fun answerMessageDao2(): AnswerMessageDao2
    abstract fun countryWhitelistDao(): CountryWhitelistDao

    companion object
}

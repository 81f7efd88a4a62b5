/*
 * Hilt module in the singleton component that builds one Room AppDatabase backed by the file
 * main.db. It exposes that database's DAOs and a private SharedPreferences file. The DAO providers
 * are unscoped, so each injection calls the accessor on the single database again.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.bralero.call.master.dial.contacts.data.database.AppDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {
    /**
     * Scoped so that only one Room instance opens main.db for the application component.
     */
    @Singleton
    @Provides
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase {
        return Room.databaseBuilder(context, AppDatabase::class.java, "main.db").build()
    }

    @Provides
    fun provideAnswerMessageDao(db: AppDatabase) = db.answerMessageDao()

    @Provides
    fun provideBlockedCountryDao(db: AppDatabase) = db.blockedCountryDao()

    @Provides
    fun provideBlockedRangeDao(db: AppDatabase) = db.blockedRangeDao()

    /**
     * The bound type is whatever answerMessageDao2 returns, because Hilt matches providers by
     * return type and not by method name.
     */
    @Provides
    fun provideSimCallDefaultDao(db: AppDatabase) = db.answerMessageDao2()

    @Provides
    fun provideBlockedNumberDao(db: AppDatabase) = db.blockedNumberDao()

    @Provides
    fun provideCountryWhitelistDao(db: AppDatabase) = db.countryWhitelistDao()

    /**
     * Unscoped, but Android caches SharedPreferences per file name within a process, so injections
     * share one instance.
     */
    @Provides
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences {
        return context.getSharedPreferences("settings.db", Context.MODE_PRIVATE)
    }
}

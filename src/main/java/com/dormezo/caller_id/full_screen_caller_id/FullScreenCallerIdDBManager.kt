/*
 * Builds one reactive requery store over the app's SQLite database on first use and gives that
 * same store to all three DAOs, so all their reads and writes go to one database. runInTx lets a
 * caller group work from several DAOs into a single transaction on that store.
 */
package com.dormezo.caller_id.full_screen_caller_id

import com.dormezo.caller_id.full_screen_caller_id.repository.dao.PhoneToThemeDao
import com.dormezo.caller_id.full_screen_caller_id.repository.dao.ThemeDao
import com.dormezo.caller_id.full_screen_caller_id.repository.dao.ThemeResourceDao
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.Models
import com.dormezo.syncmeapp.App


import io.reactivex.Single
import io.requery.android.sqlite.DatabaseSource
import io.requery.reactivex.KotlinReactiveEntityStore
import io.requery.sql.KotlinEntityDataStore

object FullScreenCallerIdDBManager {
    /**
     * The schema comes from Models.DEFAULT at database version 2.
     */
    private val dataStore by lazy {
        KotlinReactiveEntityStore<Any>(KotlinEntityDataStore<Any>(DatabaseSource(
                App.instance,
                Models.DEFAULT,
                2)
                .configuration))
    }

    val themeDao by lazy { ThemeDao(dataStore) }
    val themeResourceDao by lazy { ThemeResourceDao(dataStore) }
    val phoneToThemeDao by lazy { PhoneToThemeDao(dataStore) }

    /**
     * The runnable runs inside dataStore.withTransaction; the caller receives the Single it returns.
     */
    fun runInTx(runnable: Runnable): Single<Unit> {
        return dataStore.withTransaction {
            runnable.run()
        }
    }
}

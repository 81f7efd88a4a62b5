package com.dormezo.caller_id.full_screen_caller_id

import com.dormezo.caller_id.full_screen_caller_id.repository.dao.PhoneToThemeDao
import com.dormezo.caller_id.full_screen_caller_id.repository.dao.ThemeDao
import com.dormezo.caller_id.full_screen_caller_id.repository.dao.ThemeResourceDao
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.Models
import com.dormezo.syncmeapp.App

import g.d.x.a
import g.d.y.f0

import io.reactivex.Single
import io.requery.android.e.e_2

object FullScreenCallerIdDBManager {
    /**
     * Built lazily, so the store opens on the first DAO or runInTx use rather than when the object
     * loads.
     */
    private val dataStore by lazy {
        a<Any>(f0<Any>(e_2(
                App.instance,
                Models.DEFAULT,
                2)
                .F()))
    }

    /**
     * All three DAOs share the single dataStore instance.
     */
    val themeDao by lazy { ThemeDao(dataStore) }
    val themeResourceDao by lazy { ThemeResourceDao(dataStore) }
    val phoneToThemeDao by lazy { PhoneToThemeDao(dataStore) }

    /**
     * The runnable runs inside dataStore.u; the caller receives the Single it returns.
     */
    fun runInTx(runnable: Runnable): Single<Unit> {
        return dataStore.u {
            runnable.run()
        }
    }
}

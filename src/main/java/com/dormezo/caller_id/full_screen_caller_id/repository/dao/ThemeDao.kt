package com.dormezo.caller_id.full_screen_caller_id.repository.dao

import com.dormezo.caller_id.full_screen_caller_id.repository.entites.TLThemeEntity

import g.d.x.a
import g.d.x.c

import io.reactivex.Observable
import io.reactivex.Single

class ThemeDao(internal val dataStore: a<Any>) {
    fun saveThemes(themes: Iterable<TLThemeEntity>): Single<Iterable<TLThemeEntity>> {
        return dataStore.i(themes)
    }

    fun getThemes(): Observable<c<TLThemeEntity>> {
        return dataStore.c(TLThemeEntity::class)
                .get().f()
    }

    fun getTheme(id: String): Observable<c<TLThemeEntity>> {
        return dataStore.c(TLThemeEntity::class)
                .c(TLThemeEntity.ID.N(id))
                .get()
                .f()
    }

    fun deleteThemes():Single<Int>{
        return dataStore.b(TLThemeEntity::class)
                .get().a()
    }

    /**
     * The clearing call from deleteThemes runs before the insert from saveThemes, inside one
     * dataStore.u block; in the reverse order the new themes would be removed.
     */
    fun replaceThemes(themes:Iterable<TLThemeEntity>):Single<Unit>{
        return dataStore.u{
            dataStore.b(TLThemeEntity::class)
                    .get().a().blockingGet()

            dataStore.i(themes).blockingGet()
        }
    }
}

/*
 * Reads and writes theme rows through the shared store, with each method returning a Single or
 * Observable for the caller. replaceThemes is the one method that swaps the whole table inside a
 * single transaction.
 */
package com.dormezo.caller_id.full_screen_caller_id.repository.dao

import com.dormezo.caller_id.full_screen_caller_id.repository.entites.TLThemeEntity

import io.requery.reactivex.KotlinReactiveEntityStore
import io.requery.reactivex.ReactiveResult

import io.reactivex.Observable
import io.reactivex.Single

class ThemeDao(internal val dataStore: KotlinReactiveEntityStore<Any>) {
    /**
     * Uses insert, not upsert, so rows are added rather than merged; replaceThemes refreshes the
     * full set.
     */
    fun saveThemes(themes: Iterable<TLThemeEntity>): Single<Iterable<TLThemeEntity>> {
        return dataStore.insert(themes)
    }

    fun getThemes(): Observable<ReactiveResult<TLThemeEntity>> {
        return dataStore.select(TLThemeEntity::class)
                .get().observableResult()
    }

    /**
     * Emits a result with the theme whose ID equals id, which is empty when none matches.
     */
    fun getTheme(id: String): Observable<ReactiveResult<TLThemeEntity>> {
        return dataStore.select(TLThemeEntity::class)
                .where(TLThemeEntity.ID.eq(id))
                .get()
                .observableResult()
    }

    /**
     * Removes every theme row; the Single emits the deleted-row count.
     */
    fun deleteThemes():Single<Int>{
        return dataStore.delete(TLThemeEntity::class)
                .get().single()
    }

    /**
     * The clearing call from deleteThemes runs before the insert from saveThemes, inside one
     * dataStore.withTransaction block; in the reverse order the new themes would be removed.
     */
    fun replaceThemes(themes:Iterable<TLThemeEntity>):Single<Unit>{
        return dataStore.withTransaction {
            // Both blockingGet calls run inside the transaction block, so an error from either
            // propagates out of it.
            dataStore.delete(TLThemeEntity::class)
                    .get().single().blockingGet()

            dataStore.insert(themes).blockingGet()
        }
    }
}

/*
 * Reads and writes theme resource rows, each keyed by a numeric id and optionally holding a path
 * to a copy in device storage. Callers can look resources up singly or in bulk, store them by
 * upsert or insert, and record a path once a file is on the device. Every method returns a
 * reactive type from the shared store.
 */
package com.dormezo.caller_id.full_screen_caller_id.repository.dao

import com.dormezo.caller_id.full_screen_caller_id.repository.entites.TLThemeResourceEntity

import io.requery.reactivex.KotlinReactiveEntityStore
import io.requery.reactivex.ReactiveResult

import io.reactivex.Observable
import io.reactivex.Single

class ThemeResourceDao
(private val dataStore: KotlinReactiveEntityStore<Any>) {

    fun getThemeResource(resourceId: Long): Observable<ReactiveResult<TLThemeResourceEntity>> {
        return dataStore.select(TLThemeResourceEntity::class)
                .where(TLThemeResourceEntity.ID.eq(resourceId))
                .get().observableResult()
    }

    // Only rows that already have a device file path are returned, so ids whose file is not on the
    // device yet are left out.
    fun getThemeResourcesWithDeviceStorage(resourcesIds: Collection<Long>): Observable<ReactiveResult<TLThemeResourceEntity>> {
        return dataStore.select(TLThemeResourceEntity::class)
                .where(TLThemeResourceEntity.ID.`in`(resourcesIds))
                .and(TLThemeResourceEntity.DEVICE_FILE_PATH.notNull())
                .get().observableResult()
    }

    fun saveThemeResource(themesResource: TLThemeResourceEntity): Observable<TLThemeResourceEntity> {
        return dataStore.upsert(themesResource).toObservable()
    }

    // Changes only the path column of the row with this id; the Single emits the updated-row
    // count.
    fun updateFilePath(id: Long, filePath: String): Single<Int> {
        return dataStore.update(TLThemeResourceEntity::class)
                .set(TLThemeResourceEntity.DEVICE_FILE_PATH, filePath)
                .where(TLThemeResourceEntity.ID.eq(id))
                .get().single()
    }

    fun saveThemesResources(themesResources: Iterable<TLThemeResourceEntity>): Observable<Iterable<TLThemeResourceEntity>> {
        return dataStore.insert(themesResources).toObservable()
    }
}

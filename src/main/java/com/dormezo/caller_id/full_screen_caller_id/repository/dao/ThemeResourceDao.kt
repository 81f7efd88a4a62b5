package com.dormezo.caller_id.full_screen_caller_id.repository.dao

import com.dormezo.caller_id.full_screen_caller_id.repository.entites.TLThemeResourceEntity

import g.d.x.a
import g.d.x.c

import io.reactivex.Observable
import io.reactivex.Single

class ThemeResourceDao
(private val dataStore: a<Any>) {

    fun getThemeResource(resourceId: Long): Observable<c<TLThemeResourceEntity>> {
        return dataStore.c(TLThemeResourceEntity::class)
                .c(TLThemeResourceEntity.ID.w(resourceId))
                .get().f()
    }

    // The second condition on DEVICE_FILE_PATH means some ids in resourcesIds can be missing from
    // the result.
    fun getThemeResourcesWithDeviceStorage(resourcesIds: Collection<Long>): Observable<c<TLThemeResourceEntity>> {
        return dataStore.c(TLThemeResourceEntity::class)
                .c(TLThemeResourceEntity.ID.A(resourcesIds))
                .b(TLThemeResourceEntity.DEVICE_FILE_PATH.U())
                .get().f()
    }

    fun saveThemeResource(themesResource: TLThemeResourceEntity): Observable<TLThemeResourceEntity> {
        // toObservable emits the single saved entity and then completes.
        return dataStore.r(themesResource).toObservable()
    }

    // Only DEVICE_FILE_PATH is set, and only on the row whose ID equals id.
    fun updateFilePath(id: Long, filePath: String): Single<Int> {
        return dataStore.d(TLThemeResourceEntity::class)
                .i(TLThemeResourceEntity.DEVICE_FILE_PATH, filePath)
                .c(TLThemeResourceEntity.ID.w(id))
                .get().a()
    }

    fun saveThemesResources(themesResources: Iterable<TLThemeResourceEntity>): Observable<Iterable<TLThemeResourceEntity>> {
        // The whole iterable is emitted as one item, not one item per entity.
        return dataStore.i(themesResources).toObservable()
    }
}

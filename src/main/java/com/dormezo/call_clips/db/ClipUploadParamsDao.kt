/*
 * Deletes stored clip upload parameters by key through the shared reactive store and emits how
 * many rows were removed.
 */
package com.dormezo.call_clips.db

import io.reactivex.Single
import io.requery.Persistable
import io.requery.reactivex.KotlinReactiveEntityStore

class ClipUploadParamsDao(private val dataStore: KotlinReactiveEntityStore<Persistable>) {
    fun deleteUploadParams(key: String): Single<Int> = dataStore.delete(TLClipUploadParamsEntity::class).where(TLClipUploadParamsEntity.KEY.eq(key)).get().single()
}

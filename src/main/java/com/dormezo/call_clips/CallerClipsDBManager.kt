/*
 * Opens one requery SQLite database named "caller_clips", at schema version 1, the first time it
 * is needed. It hands that same reactive entity store to three DAOs. runInTx lets callers group
 * work from those DAOs into one transaction.
 */
package com.dormezo.call_clips

import com.dormezo.ModelHolder
import com.dormezo.call_clips.db.ClipUploadParamsDao
import com.dormezo.call_clips.db.FriendClipDao
import com.dormezo.call_clips.db.MyCallerClipDao
import com.dormezo.syncmeapp.App
import io.reactivex.Single
import io.requery.Persistable
import io.requery.android.sqlite.DatabaseSource
import io.requery.kotlin.BlockingEntityStore
import io.requery.reactivex.KotlinReactiveEntityStore
import io.requery.sql.KotlinEntityDataStore

object CallerClipsDBManager {
    /**
     * This is built only when a DAO or runInTx first reads it, and it uses App.instance, so the
     * application object must exist by then.
     */
    internal val dataStore: KotlinReactiveEntityStore<Persistable> by lazy {
        val source = DatabaseSource(App.instance, ModelHolder.ENTITY_MODEL, "caller_clips", 1)
        val blockingEntityStore: BlockingEntityStore<Persistable> = KotlinEntityDataStore<Persistable>(source.configuration)
        KotlinReactiveEntityStore(blockingEntityStore)
    }

    val myCallerClipDao: MyCallerClipDao by lazy { MyCallerClipDao(dataStore) }
    val friendClipDao: FriendClipDao by lazy { FriendClipDao(dataStore) }
    val clipUploadParamsDao: ClipUploadParamsDao by lazy { ClipUploadParamsDao(dataStore) }

    /**
     * The runnable runs inside a store transaction once the returned Single is subscribed. If it
     * throws, the Single errors and the transaction is rolled back.
     */
    fun runInTx(runnable: Runnable): Single<Unit> {
        return CallerClipsDBManager.dataStore.withTransaction {
            runnable.run()
        }
    }
}

/*
 * Stores and reads per-phone-number theme rules. Each rule row records a phone number, the kind of
 * theme and, for server themes, the theme id. Writes run inside one transaction and block the
 * calling thread until it ends, which is why they belong on worker threads. Reads return requery
 * Observables for the caller to subscribe to.
 */
package com.dormezo.caller_id.full_screen_caller_id.repository.dao

import android.annotation.SuppressLint

import androidx.annotation.WorkerThread

import com.dormezo.caller_id.full_screen_caller_id.CallerIdClipTheme
import com.dormezo.caller_id.full_screen_caller_id.DefaultTheme
import com.dormezo.caller_id.full_screen_caller_id.RemoteTheme
import com.dormezo.caller_id.full_screen_caller_id.Theme
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.TLPhoneToThemeEntity
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ThemeType

import io.requery.reactivex.KotlinReactiveEntityStore
import io.requery.reactivex.ReactiveResult

import io.reactivex.Observable

class PhoneToThemeDao(private val dataStore: KotlinReactiveEntityStore<Any>) {
    /**
     * CheckResult is suppressed because the value from the final blockingGet is discarded.
     */
    @SuppressLint("CheckResult")
    @WorkerThread
    fun setThemeForPhones(theme: Theme, phoneNumbers: Collection<String>) {
        // An empty list returns before a transaction is opened.
        if (phoneNumbers.isEmpty())
            return

        // Because this when is used as a value, it must cover every Theme subtype; a new subtype
        // needs its own branch here. A caller-ID clip theme comes with the friend's clip, so no
        // phone gets a stored theme for it.
        val themeType = when (theme) {
            is RemoteTheme -> ThemeType.SERVER_FULL_SCREEN
            is DefaultTheme -> ThemeType.BUILD_IN_FLOATING
            is CallerIdClipTheme -> return
        }

        // Only a RemoteTheme carries an id; for a DefaultTheme, themeId is null, so any id stored
        // earlier on that phone's record is cleared by the upsert.
        val themeId = (theme as? RemoteTheme)?.id

        // The whole batch commits together, and the closing blockingGet rethrows any failure on
        // the caller's thread.
        dataStore.withTransaction {
            phoneNumbers.forEach { phoneNumber ->
                val entity = TLPhoneToThemeEntity()
                // Matches the number exactly as given; if several rows share it, only the first
                // one's id is reused.
                val exitingRecords = dataStore.select(TLPhoneToThemeEntity::class)
                        .where(TLPhoneToThemeEntity.PHONE_NUMBER.eq(phoneNumber))
                        .get().observable().toList().blockingGet()
                // reuse the id of an existing record so the upsert replaces it
                if (!exitingRecords.isNullOrEmpty()) {
                    entity.id = exitingRecords[0].id
                }

                entity.setPhoneNumber(phoneNumber)
                entity.themeType = themeType
                entity.themeId = themeId

                dataStore.upsert(entity).blockingGet()
            }
        }.blockingGet()
    }

    /**
     * No normalisation happens here, so the number must be in the same form that was used when
     * saving.
     */
    @WorkerThread
    fun getThemeOfPhoneNumber(phoneNumber: String): Observable<ReactiveResult<TLPhoneToThemeEntity>> {
        return dataStore.select(TLPhoneToThemeEntity::class)
                .where(TLPhoneToThemeEntity.PHONE_NUMBER.eq(phoneNumber))
                .get().observableResult()
    }

    @WorkerThread
    fun getThemeOfPhoneNumbers(phoneNumbers: Collection<String>?): Observable<TLPhoneToThemeEntity> {
        // A null collection becomes an empty list, so the IN clause is never handed null.
        val phoneNumbersList = ArrayList<String>(phoneNumbers?.size ?: 0)
        phoneNumbers?.let { phoneNumbersList.addAll(it) }

        return dataStore.select(TLPhoneToThemeEntity::class)
                .where(TLPhoneToThemeEntity.PHONE_NUMBER.`in`(phoneNumbersList))
                .get().observable()
    }

    @WorkerThread
    fun getThemesRules(): Observable<TLPhoneToThemeEntity> {
        // Emits every stored rule row, with no filter.
        return dataStore.select(TLPhoneToThemeEntity::class)
                .get().observable()
    }

    @SuppressLint("CheckResult")
    @WorkerThread
    fun deleteThemesForPhones(phoneNumbers: Collection<String>) {
        // Blocks until the transaction ends; the deleted-row count from value() is dropped.
        dataStore.withTransaction {
            dataStore.delete(TLPhoneToThemeEntity::class)
                    .where(TLPhoneToThemeEntity.PHONE_NUMBER.`in`(phoneNumbers))
                    .get().value()
        }.blockingGet()
    }

}

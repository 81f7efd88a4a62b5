package com.dormezo.caller_id.full_screen_caller_id.repository.dao

import android.annotation.SuppressLint

import androidx.annotation.WorkerThread

import com.dormezo.caller_id.full_screen_caller_id.DefaultTheme
import com.dormezo.caller_id.full_screen_caller_id.RemoteTheme
import com.dormezo.caller_id.full_screen_caller_id.Theme
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.TLPhoneToThemeEntity
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ThemeType

import g.d.x.a
import g.d.x.c

import io.reactivex.Observable

class PhoneToThemeDao(private val dataStore: a<Any>) {
    @SuppressLint("CheckResult")
    @WorkerThread
    fun setThemeForPhones(theme: Theme, phoneNumbers: Collection<String>) {
        // With no numbers there is nothing to write, so the store is never touched.
        if (phoneNumbers.isEmpty())
            return

        // Because this when is used as a value, it must cover every Theme subtype; a new subtype
        // needs its own branch here.
        val themeType = when (theme) {
            is RemoteTheme -> ThemeType.SERVER_FULL_SCREEN
            is DefaultTheme -> ThemeType.BUILD_IN_FLOATING
        }

        // A DefaultTheme is stored with a null themeId.
        val themeId = (theme as? RemoteTheme)?.id

        // blockingGet holds the calling thread until every number has been looked up and written,
        // which is why this needs a worker thread.
        dataStore.u {
            phoneNumbers.forEach { phoneNumber ->
                val entity = TLPhoneToThemeEntity()
                // If one number has several records, only the first one's id is reused.
                val exitingRecords = dataStore.c(TLPhoneToThemeEntity::class)
                        .c(TLPhoneToThemeEntity.PHONE_NUMBER.N(phoneNumber))
                        .get().d().toList().blockingGet()
                // reuse the id of an existing record so the upsert replaces it
                if (!exitingRecords.isNullOrEmpty()) {
                    entity.id = exitingRecords[0].id
                }

                entity.phoneNumber = phoneNumber
                entity.themeType = themeType
                entity.themeId = themeId

                dataStore.r(entity).blockingGet()
            }
        }.blockingGet()
    }

    @WorkerThread
    fun getThemeOfPhoneNumber(phoneNumber: String): Observable<c<TLPhoneToThemeEntity>> {
        return dataStore.c(TLPhoneToThemeEntity::class)
                .c(TLPhoneToThemeEntity.PHONE_NUMBER.N(phoneNumber))
                .get().f()
    }

    @WorkerThread
    fun getThemeOfPhoneNumbers(phoneNumbers: Collection<String>?): Observable<TLPhoneToThemeEntity> {
        // A null input becomes an empty list, so the PHONE_NUMBER filter always gets a collection.
        val phoneNumbersList = ArrayList<String>(phoneNumbers?.size ?: 0)
        phoneNumbers?.let { phoneNumbersList.addAll(it) }

        return dataStore.c(TLPhoneToThemeEntity::class)
                .c(TLPhoneToThemeEntity.PHONE_NUMBER.A(phoneNumbersList))
                .get().d()
    }

    @WorkerThread
    fun getThemesRules(): Observable<TLPhoneToThemeEntity> {
        return dataStore.c(TLPhoneToThemeEntity::class)
                .get().d()
    }

    @SuppressLint("CheckResult")
    @WorkerThread
    fun deleteThemesForPhones(phoneNumbers: Collection<String>) {
        // Unlike setThemeForPhones, this has no early return for an empty collection.
        dataStore.u {
            dataStore.b(TLPhoneToThemeEntity::class)
                    .c(TLPhoneToThemeEntity.PHONE_NUMBER.A(phoneNumbers))
                    .get().value()
        }.blockingGet()
    }

}

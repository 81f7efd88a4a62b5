/*
 * Declares the storage contract the caller-ID code reads and writes through. It covers call
 * records, contact entities, spam and whitelist numbers, top spammers, geolocation, premium
 * metadata, suggested names, search history, sender IDs and social network entries. Most
 * operations come as a blocking call paired with a suspend call suffixed Async, so coroutine code
 * can await the same work without blocking. Members marked WorkerThread must be called off the
 * main thread. Only the top spammer list is offered as LiveData; every other result is returned
 * once per call.
 */
package com.dormezo.caller_id.db.room.db

import androidx.annotation.IntRange
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.caller_id.db.room.entity.PremiumMetadataEntity
import com.dormezo.caller_id.db.room.entity.SearchEntity
import com.dormezo.caller_id.db.room.entity.SenderIdEntity
import com.dormezo.caller_id.db.room.entity.SocialNetworkEntity
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.caller_id.db.room.entity.SuggestedNameEntity
import com.dormezo.caller_id.db.room.entity.WhiteListEntity
import java.util.HashMap
import unnamed.GeoLocation
import unnamed.OfflineCallerIdEntity
import unnamed.PhoneHelper
import unnamed.SocialNetworkEntry
import unnamed.TopSpammerEntity

/**
 * Every member is abstract, so an implementation must supply each one, and the default argument
 * values declared here are the ones calls through this interface get.
 */
interface ICallerIdDBManager {

    /**
     * Returns a non-null list, so an empty result arrives as an empty list, unlike getCallerIds
     * below, which may also return null.
     */
    fun getAllContactIdEntities(): List<ContactIdEntity>

    /**
     * The nullable return means callers must handle null as well as an empty list; the suspend
     * twin below has the same shape.
     */
    fun getCallerIds(): List<CallerIdEntity>?

    suspend fun getCallerIdsAsync(): List<CallerIdEntity>?

    fun getRecentCallerIdItems(startTime: Long? = null): List<CallerIdEntity>?

    suspend fun getRecentCallerIdItemsAsync(startTime: Long? = null): List<CallerIdEntity>?

    fun getMostRecentCallerIdEntity(): CallerIdEntity?

    suspend fun getMostRecentCallerIdEntityAsync(): CallerIdEntity?

    fun getLastCalls(@IntRange(from = 1) maxItemsToGet: Long, phoneNumbers: List<String>): List<CallerIdEntity>?

    suspend fun getLastCallsAsync(@IntRange(from = 1) maxItemsToGet: Long, phoneNumbers: List<String>): List<CallerIdEntity>?

    suspend fun getEntitiesByPhones(phoneNumbers: List<String>): List<CallerIdEntity>?

    @WorkerThread
    suspend fun addCallerIdAsync(callerIdEntity: CallerIdEntity)

    /**
     * List form of addCallerIdAsync; being both suspend and WorkerThread, it should be awaited
     * from a coroutine running off the main thread.
     */
    @WorkerThread
    suspend fun addCallerIdsAsync(callerIdEntities: List<CallerIdEntity>)

    /**
     * The argument type is OfflineCallerIdEntity, not ContactIdEntity.
     */
    @WorkerThread
    suspend fun addSuggestedNameToContactIdEntityAsync(contactIdEntity: OfflineCallerIdEntity)

    /**
     * Blocking counterpart of addCallerIdAsync, without the WorkerThread annotation.
     */
    fun addCallerId(callerIdEntity: CallerIdEntity)

    fun addCallerIds(callerIdEntities: List<CallerIdEntity>)

    fun addSuggestedNameToContactIdEntity(contactIdEntity: OfflineCallerIdEntity)

    /**
     * The bound T : ContactIdEntity? lets callers pass a list of any ContactIdEntity subtype,
     * nullable elements included, without casting.
     */
    fun <T : ContactIdEntity?> updateExistingContactIdEntities(contactIdEntities: List<T>)

    /**
     * Accepts a null list and returns Boolean, while the suspend twin below returns Boolean?, so
     * there null must be handled apart from false.
     */
    fun <T : ContactIdEntity?> deleteContactIdEntitiesUsingIds(contactIdEntities: List<T>?): Boolean

    suspend fun <T : ContactIdEntity?> deleteContactIdEntitiesUsingIdsAsync(contactIdEntities: List<T>?): Boolean?

    fun clearCache()

    suspend fun clearCacheAsync()

    /*Blacklist region*/

    fun getAllTopSpammersAsLiveData(): LiveData<List<TopSpammerEntity>>

    /**
     * Snapshot form of the top spammer list; the LiveData form above is for observers that need
     * later values.
     */
    fun getAllTopSpammers(): List<TopSpammerEntity>

    @WorkerThread
    fun getTopSpammerByPhone(phoneNumber: String): TopSpammerEntity?

    fun removePhoneNumbersFromTopSpammers(phoneNumbersToRemove: Set<String?>?)

    /**
     * Takes the whole list in one call and is marked WorkerThread, so it belongs on a background
     * thread.
     */
    @WorkerThread
    fun updateTopSpammers(topSpammers: List<TopSpammerEntity>)

    /**
     * The block flag picks between the blocked and unblocked state for the given entity; the
     * Boolean reports the outcome.
     */
    fun updateTopSpammerAsBlockedOrNot(topSpammersDTO: TopSpammerEntity, block: Boolean): Boolean

    fun createOrUpdateGeoLocation(geoLocationDTO: GeoLocation?)

    fun getGeoLocation(phoneNumber: String?): GeoLocation?

    fun createOrUpdatePremiumMetadata(premiumMetadataEntity: PremiumMetadataEntity?)

    fun getPremiumMetadata(phoneNumber: String?): PremiumMetadataEntity?

    suspend fun getPremiumMetadataAsync(phoneNumber: String?): PremiumMetadataEntity?

    /*Phone spam region*/
    fun isSpamRange(phoneNumber: PhoneHelper.PhoneNumberEx): Boolean

    /**
     * Returns Boolean? instead of Boolean, so null is a distinct result from false;
     * isSpamCountryAsync and isSpamPhoneAsync have the same shape.
     */
    suspend fun isSpamRangeAsync(phoneNumber: PhoneHelper.PhoneNumberEx): Boolean?

    fun isSpamCountry(countryCode: Int, regionCode: String): Boolean

    suspend fun isSpamCountryAsync(countryCode: Int, regionCode: String): Boolean?

    fun isSpamPhone(phoneNumber: String): Boolean

    suspend fun isSpamPhoneAsync(phoneNumber: String): Boolean?

    fun getSpam(phoneNumber: String): SpamCallEntity?

    suspend fun getSpamAsync(phoneNumber: String): SpamCallEntity?

    fun getAllSpamPhones(): List<SpamCallEntity>?

    suspend fun getAllSpamPhonesAsync(): List<SpamCallEntity>?

    fun addSpamPhone(spamCallEntity: SpamCallEntity)

    fun removeSpamPhoneByPhoneNumber(phoneNumber: String)

    /**
     * The country code is a String here but an Int in isSpamCountry, so callers must convert
     * between the two.
     */
    fun removeSpamPhoneByCountry(countryCode: String, countryRegionCode: String)

    /**
     * Elements may be null, so the list can be passed as built without filtering first.
     */
    fun addAllSpamPhones(spamCallListToBeAdded: List<SpamCallEntity?>)

    suspend fun addAllSpamPhonesAsync(spamCallListToBeAdded: List<SpamCallEntity?>)

    suspend fun removeSpamPhoneByCountryAsync(countryCode: String, countryRegionCode: String)

    suspend fun removeSpamPhoneByPhoneNumberAsync(phoneNumber: String)

    /*Suggested Names*/

    fun getSuggestedNameEntity(phoneNumber: String?): SuggestedNameEntity?

    @WorkerThread
    suspend fun getSuggestedNameEntityAsync(phoneNumber: String?): SuggestedNameEntity?

    fun addUpdateSuggestedPhone(suggestedNameEntity: SuggestedNameEntity)

    suspend fun addUpdateSuggestedPhoneAsync(suggestedNameEntity: SuggestedNameEntity)

    /**
     * Returns a non-null HashMap keyed by phone string, whereas the suspend form below may return
     * null.
     */
    @WorkerThread
    fun getPhoneToSuggestedNameEntityMapSync(): HashMap<String, SuggestedNameEntity>

    @WorkerThread
    suspend fun getPhoneToSuggestedNameEntityMapAsync(): HashMap<String, SuggestedNameEntity>?

    fun getPhoneToSuggestedNameEntityMap(): HashMap<String, SuggestedNameEntity>


    /*Whitelist region*/

    fun isWhitelisted(phoneNumber: String): Boolean

    suspend fun isWhitelistedAsync(phoneNumber: String): Boolean?

    fun getAllWhitelistPhones(): List<WhiteListEntity>?

    suspend fun getAllWhitelistPhonesAsync(): List<WhiteListEntity>?

    fun addToWhiteList(phoneNumber: String, name: String? = null)

    /**
     * Takes a whole WhiteListEntity, while the blocking form builds from a phone number and an
     * optional name that defaults to null.
     */
    suspend fun addToWhiteListAsync(entity: WhiteListEntity)

    fun removeWhiteListPhoneNumber(phoneNumber: String)

    suspend fun removeWhiteListPhoneNumberAsync(phoneNumber: String)


    /**Search cache region
     * */

    fun getRecentSearches(): List<SearchEntity>?

    suspend fun getRecentSearchesAsync(): List<SearchEntity>?

    fun addSearch(searchEntity: SearchEntity)

    fun searchByNameOrPhoneSync(query: String): List<CallerIdEntity>?

    fun searchByNameOrPhoneSyncLike(query: String): List<CallerIdEntity>?

    fun searchByPhoneSyncLike(query: String): List<CallerIdEntity>?

    suspend fun searchByNameOrPhoneLike(query: String): List<CallerIdEntity>?

    suspend fun searchByPhoneLike(query: String): List<CallerIdEntity>?

    suspend fun searchByNameOrPhone(query: String): List<CallerIdEntity>?

    fun removeSearchItems(items: List<Long?>)

    /**
     * Takes List<Long> with non-null elements, whereas the blocking removeSearchItems accepts null
     * ids.
     */
    suspend fun removeSearchItemsAsync(items: List<Long>)

    fun clearAllSearches()

    suspend fun clearAllSearchesAsync()

    fun getSearchContactEntity(phoneNumber: String?): ContactIdEntity?

    suspend fun getSearchContactEntityAsync(phoneNumber: String?): ContactIdEntity?

    fun getSenderIds(): List<SenderIdEntity>?

    suspend fun getSenderIdsAsync(): List<SenderIdEntity>?

    fun addSenderId(senderIdEntity: SenderIdEntity)


    /**
     * Both the list and its elements may be null.
     */
    fun insertOfflineSocialNetworks(networkEntities: List<SocialNetworkEntry?>?)

    /**
     * Marked WorkerThread, so it must not be called on the main thread.
     */
    @WorkerThread
    fun getOfflineSocialNetworksByPhone(phoneNumber: String?): List<SocialNetworkEntry?>?

    fun getSocialNetworksByPhone(phoneNumber: String?): List<SocialNetworkEntity>?

    suspend fun getSocialNetworksByPhoneAsync(phoneNumber: String?): List<SocialNetworkEntity>?

    fun getOfflineCallerIdByPhone(phoneNumber: String): OfflineCallerIdEntity?

    fun replaceOfflineCallerIds(offlineCallerIdEntities: List<OfflineCallerIdEntity?>?)

    /**
     * Vararg overload; its elements may be null, while the List overload below takes only non-null
     * entities.
     */
    fun updateCallerIdTablesWithCallerIdInfo(vararg contactIdEntities: ContactIdEntity?)

    fun updateCallerIdTablesWithCallerIdInfo(contactIdEntities: List<ContactIdEntity>)
}

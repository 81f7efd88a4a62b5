/*
 * Looks up a phone-number query and assembles a SearchResult from the contact found for it. The
 * result includes a search entity, map coordinates, the social networks the user may fully view,
 * and an optional thumbnail. searchSuspending goes through the caller-id fetcher, writes the
 * search and the contact-derived rows to CallerIdDBManager, and dispatches
 * RecentSearchesUpdatedEvent. searchBlocking uses only the local fetcher and writes nothing. When
 * a query is not parsed as a phone number, or a step throws, both entry points fall back to a bare
 * SearchEntity whose phoneNumber is the raw query.
 */
package com.dormezo.activities.search

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.location.Geocoder
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread
import com.dormezo.caller_id.CallerIdLimitReachedException
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.caller_id.db.room.entity.SearchEntity
import com.dormezo.caller_id.db.room.entity.SenderIdEntity
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.caller_id.events.RecentSearchesUpdatedEvent
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.MatchSource
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.images.ImageAccessHelper
import java.util.EnumSet
import java.util.concurrent.CancellationException
import unnamed.ContactCache
import unnamed.ContactMapper
import unnamed.LogCategory
import unnamed.PhoneHelper
import unnamed.PhoneHelper.PhoneNumberEx
import unnamed.SyncContactConverter
import unnamed.Logger.logException as loge
import unnamed.Logger.i as logi

object CallerIdSearcher {

    /**
     * Bundles what one search produced; fallback results have a null contact, null coordinates, an
     * empty network set and no thumbnail.
     */
    data class SearchResult(
        val searchEntity: SearchEntity?,
        val iceContact: ICEContact?,
        val geoAddress: CoordinateFinder.Coordinates?,
        val fullAccessNetworkTypes: EnumSet<SocialNetworkType>,
        val thumbnailContactImage: Bitmap?,
        val isSearchLimitReached: Boolean = false,
    ) {
        /**
         * False both when no contact was resolved and when the resolved contact is not on the
         * device.
         */
        fun hasDeviceContact(): Boolean = iceContact?.isDeviceContact == true
    }

    /**
     * Steps run in a fixed order: analytics, contact resolution, entity, coordinates, networks,
     * thumbnail, then persistence and the event. Because the analytics call comes first, it is
     * tracked even for queries that fail to parse.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @WorkerThread
    suspend fun searchSuspending(
        normalizedQuery: String,
        geoCoder: Geocoder?,
        imageSize: Int?,
        shouldUseLocalCache: Boolean,
    ): SearchResult {
        FireBaseAnalytics.trackSearchOnServer()

        try {
            // An unparseable query still counts as a search: saveSearch stores it and dispatches
            // the event.
            val phoneNumber = PhoneHelper.getPhoneEx(normalizedQuery) ?: return saveSearch(normalizedQuery = normalizedQuery)

            val iceContact = resolveContact(phoneNumberEx = phoneNumber, shouldUseLocalCache = shouldUseLocalCache)

            val searchEntity = buildSearchEntity(iceContact = iceContact)
            val geoAddress = resolveGeoAddress(searchEntity = searchEntity, geoCoder = geoCoder)
            val fullAccessNetworkTypes = findMatchedNetworks(normalizedQuery = normalizedQuery)
            val thumbnailBitmap = loadThumbnail(searchEntity, imageSize)

            // Persistence runs only after every lookup step has succeeded, so a failure earlier
            // leaves just the bare search from the catch below.
            persistContactIdEntities(iceContact = iceContact, searchEntity = searchEntity)
            RecentSearchesUpdatedEvent().dispatch()

            return SearchResult(
                searchEntity = searchEntity,
                iceContact = iceContact,
                geoAddress = geoAddress,
                fullAccessNetworkTypes = fullAccessNetworkTypes,
                thumbnailContactImage = thumbnailBitmap,
            )
        } catch (e: CallerIdLimitReachedException) {
            // A reached lookup limit is reported through the isSearchLimitReached flag instead of
            // an exception, and the query is still saved.
            return createLimitReachedResult(normalizedQuery = normalizedQuery)
        } catch (e: CancellationException) {
            // Coroutine cancellation must propagate; without this rethrow the generic Exception
            // branch would swallow it and save a search for a cancelled job.
            throw e
        } catch (e: Exception) {
            loge(LogCategory.SYNC, { "Search failed for query: $normalizedQuery" }, e)
            return saveSearch(normalizedQuery = normalizedQuery)
        }
    }

    /**
     * With isOnlyInCache true, nothing is written and no event fires; the entity exists only in
     * the returned result.
     */
    private fun saveSearch(
        normalizedQuery: String,
        isOnlyInCache: Boolean = false,
    ): SearchResult {
        val searchEntity = SearchEntity().apply {
            phoneNumber = normalizedQuery
        }

        if (!isOnlyInCache) {
            CallerIdDBManager.addSearch(searchEntity)
            RecentSearchesUpdatedEvent().dispatch()
        }

        return SearchResult(
            searchEntity = searchEntity,
            iceContact = null,
            geoAddress = null,
            fullAccessNetworkTypes = EnumSet.noneOf(SocialNetworkType::class.java),
            thumbnailContactImage = null,
        )
    }

    /** Creates an entity of the given type through its no-arg constructor and fills it from the contact. */
    private inline fun <reified T : ContactIdEntity> ContactMapper.createEntity(iceContact: ICEContact): T {
        // Reflection needs a no-argument constructor on T; without one this throws, and the
        // callers' Exception handlers turn that into a fallback search.
        val entity = T::class.java.getDeclaredConstructor().newInstance()
        copyFromContact(entity, iceContact)
        copySocialNetworks(entity, iceContact)
        copyGeoLocation(entity, iceContact)
        copyPremiumMetadata(entity, iceContact)
        return entity
    }

    private fun buildSearchEntity(iceContact: ICEContact): SearchEntity {
        return ContactMapper().createEntity<SearchEntity>(iceContact).apply {
            // Stamps the build time in epoch milliseconds; the entity built in
            // persistContactIdEntities gets no such stamp.
            reachedAt = System.currentTimeMillis()
        }
    }

    private fun resolveGeoAddress(
        searchEntity: SearchEntity,
        geoCoder: Geocoder?,
    ): CoordinateFinder.Coordinates? {
        val location = searchEntity.geoLocation ?: return null
        // The geocoder check comes before the stored-coordinate check, so a null geocoder yields
        // null even when latitude and longitude are already known.
        val coder = geoCoder ?: return null

        val latitude = location.latitude
        val longitude = location.longitude
        // Stored coordinates skip the geocoder lookup. Otherwise the lookup uses country and region,
        // with empty strings for missing parts.
        if (latitude != null && longitude != null) {
            return CoordinateFinder.Coordinates(latitude, longitude)
        }

        return CoordinateFinder.findCoordinates(
            coder,
            location.country ?: "",
            location.region ?: "",
            true,
        )
    }

    @SuppressLint("MissingPermission")
    private fun findMatchedNetworks(normalizedQuery: String): EnumSet<SocialNetworkType> {
        val fullAccessNetworkTypes = EnumSet.noneOf(SocialNetworkType::class.java)
        val syncContact = ContactCache.findContactByPhone(normalizedQuery, true) ?: return fullAccessNetworkTypes

        val syncContactModel = SyncContactConverter().convertFirst(syncContact)
        val isLockSnNotFriendInAb = ConfigsRemoteFile.isLockSnNotFriendInAb

        SocialNetworkType.entries.forEach { socialNetworkType ->
            val match = syncContactModel.matchedMap[socialNetworkType]

            // Since && binds tighter than ||, MECARD is always included and every type passes when
            // the lock flag is off. With the flag on, a type needs a match that is manual or a
            // friend; for example, a type with no entry in matchedMap is left out.
            if (socialNetworkType == SocialNetworkType.MECARD ||
                !isLockSnNotFriendInAb ||
                match != null &&
                (match.matchSource == MatchSource.MANUAL || match.socialNetwork.isFriend())
            ) {
                fullAccessNetworkTypes.add(socialNetworkType)
            }
        }

        return fullAccessNetworkTypes
    }

    private fun loadThumbnail(
        searchEntity: SearchEntity?,
        imageSize: Int?,
    ): Bitmap? {
        // A null or non-positive size skips the image helper and returns null; a size of 96
        // requests a square 96×96 bitmap.
        return imageSize.takeIf { it != null && it > 0 }?.let { finalImageSize ->
            ImageAccessHelper.INSTANCE.getBitmap(
                searchEntity?.thumbnailPath,
                finalImageSize,
                finalImageSize,
                true,
                true,
                false,
                true,
            )
        }
    }

    /**
     * Mirrors saveSearch with isOnlyInCache false, but sets isSearchLimitReached so callers can
     * tell a limit from a plain miss.
     */
    private fun createLimitReachedResult(normalizedQuery: String): SearchResult {
        val searchEntity = SearchEntity().apply {
            phoneNumber = normalizedQuery
        }
        CallerIdDBManager.addSearch(searchEntity)
        RecentSearchesUpdatedEvent().dispatch()
        return SearchResult(
            searchEntity = searchEntity,
            iceContact = null,
            geoAddress = null,
            fullAccessNetworkTypes = EnumSet.noneOf(SocialNetworkType::class.java),
            thumbnailContactImage = null,
            isSearchLimitReached = true,
        )
    }

    /**
     * The flag chooses the fetcher variant that prefers local data. Two overrides then follow in
     * order: a stored suggested name replaces the fetched name, and a device-contact match marks
     * the contact and copies its contactKey. Each override reassigns iceContact from the returned
     * value.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private suspend fun resolveContact(
        phoneNumberEx: PhoneNumberEx,
        shouldUseLocalCache: Boolean,
    ): ICEContact {
        var iceContact = if (shouldUseLocalCache) {
            ICEContactFetcher.getContactWithPriorityToLocalData(phoneNumberEx, ICEContactFetcher.CallerIdAction.SEARCH)
        } else {
            ICEContactFetcher.getContact(phoneNumberEx, ICEContactFetcher.CallerIdAction.SEARCH)
        }
        logi(LogCategory.SYNC, { "Fetched ICEContact: $iceContact" })

        val suggestedNameEntity = CallerIdDBManager.getSuggestedNameEntity(phoneNumberEx.normalizedPhoneNumber)
        if (suggestedNameEntity != null) {
            iceContact = iceContact.withContactName(suggestedNameEntity.suggestedName)
        }

        val syncDeviceContact = ContactCache.findContactByPhone(phoneNumberEx.normalizedPhoneNumber, true)
        if (syncDeviceContact != null) {
            iceContact = iceContact.withIsDeviceContact(true).withContactKey(syncDeviceContact.contactKey)
        }

        return iceContact
    }

    @WorkerThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun searchBlocking(
        normalizedQuery: String,
        geoCoder: Geocoder?,
        imageSize: Int?,
    ): SearchResult {
        try {
            val phoneNumber = PhoneHelper.getPhoneEx(normalizedQuery) ?: return saveSearch(
                normalizedQuery = normalizedQuery,
                isOnlyInCache = true,
            )

            val iceContact = resolveLocalContact(phoneNumberEx = phoneNumber)
            val searchEntity = buildSearchEntity(iceContact)
            val geoAddress = resolveGeoAddress(searchEntity, geoCoder)
            val fullAccessNetworkTypes = findMatchedNetworks(normalizedQuery)
            val thumbnailBitmap = loadThumbnail(searchEntity, imageSize)

            return SearchResult(
                searchEntity = searchEntity,
                iceContact = iceContact,
                geoAddress = geoAddress,
                fullAccessNetworkTypes = fullAccessNetworkTypes,
                thumbnailContactImage = thumbnailBitmap,
            )
        } catch (e: Exception) {
            loge(LogCategory.SYNC, { "Search failed for query: $normalizedQuery" }, e)
            return saveSearch(normalizedQuery = normalizedQuery, isOnlyInCache = true)
        }
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun resolveLocalContact(phoneNumberEx: PhoneNumberEx): ICEContact {
        var iceContact = ICEContactFetcher.getLocalContact(phoneNumberEx)
        logi(LogCategory.SYNC, { "Fetched ICEContact: $iceContact" })

        val suggestedNameEntity = CallerIdDBManager.getSuggestedNameEntity(phoneNumberEx.normalizedPhoneNumber)
        if (suggestedNameEntity != null) {
            iceContact = iceContact.withContactName(suggestedNameEntity.suggestedName)
        }

        val syncDeviceContact = ContactCache.findContactByPhone(phoneNumberEx.normalizedPhoneNumber, true)
        if (syncDeviceContact != null) {
            iceContact = iceContact.withIsDeviceContact(true).withContactKey(syncDeviceContact.contactKey)
        }

        return iceContact
    }

    /**
     * Builds four entities from the same contact. The SearchEntity made here is a separate,
     * unstamped instance; the stamped searchEntity argument goes only to the search history.
     */
    private fun persistContactIdEntities(iceContact: ICEContact, searchEntity: SearchEntity) {
        val contactMapper = ContactMapper()
        val callerIdEntity = contactMapper.createEntity<CallerIdEntity>(iceContact)
        val senderIdEntity = contactMapper.createEntity<SenderIdEntity>(iceContact)
        val contactIdEntity = contactMapper.createEntity<SearchEntity>(iceContact)
        val spamCallEntity = contactMapper.createEntity<SpamCallEntity>(iceContact)

        // The search row is written before the caller-id tables, which get the four entities in
        // one list in the order shown.
        CallerIdDBManager.addSearch(searchEntity)
        CallerIdDBManager.updateCallerIdTablesWithCallerIdInfo(
            listOf(callerIdEntity, senderIdEntity, contactIdEntity, spamCallEntity),
        )
    }
}

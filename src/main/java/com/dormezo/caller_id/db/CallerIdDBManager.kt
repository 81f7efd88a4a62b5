package com.dormezo.caller_id.db

import androidx.lifecycle.LiveData
import com.dormezo.caller_id.db.room.db.CallerIdDatabase
import com.dormezo.caller_id.db.room.db.ICallerIdDBManager
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.caller_id.db.room.entity.PremiumMetadataEntity
import com.dormezo.caller_id.db.room.entity.SearchEntity
import com.dormezo.caller_id.db.room.entity.SenderIdEntity
import com.dormezo.caller_id.db.room.entity.SocialNetworkEntity
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.caller_id.db.room.entity.SuggestedNameEntity
import com.dormezo.caller_id.db.room.entity.WhiteListEntity
import com.dormezo.db.DBProvider
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import unnamed.GeoLocation
import unnamed.OfflineCallerIdEntity
import unnamed.PhoneHelper
import unnamed.SocialNetworkEntry
import unnamed.TopSpammerEntity

/**
 * The caller-ID store. Call history, sender and search history, spam numbers, the white list,
 * suggested names, social networks and premium metadata live in CallerIdDatabase; top spammers,
 * offline caller IDs and geo locations in the main database. The social networks, geo location
 * and premium metadata of an entity are kept per phone number and attached again when it is read.
 *
 * Blocked number series are spam entries whose number is a prefix followed by "***" and that have
 * no name; a blocked country is the pattern "+<country code>***" named by its region code.
 */
object CallerIdDBManager : ICallerIdDBManager {

    private const val PATTERN_SUFFIX = "***"

    private val db: CallerIdDatabase get() = CallerIdDatabase.getInstance()
    private val mainDb: DBProvider.MainDatabase get() = DBProvider.getInstance()

    @JvmName("callerIdDatabase")
    fun getDb(): CallerIdDatabase = db

    fun countryPattern(countryCode: Int): String = "+$countryCode$PATTERN_SUFFIX"

    /* Linked data */

    private fun saveLinkedData(entity: ContactIdEntity) {
        val phone = entity.phoneNumber ?: return
        entity.socialNetworks?.let { networks ->
            db.socialNetworkDao().deleteByPhoneSync(phone)
            db.socialNetworkDao().insertAllSync(networks)
        }
        entity.geoLocation?.let { mainDb.getGeoLocationDao().insert(it) }
        entity.premiumMetadataEntity?.let { db.premiumMetadataDao().insertSync(it) }
    }

    private fun <T : ContactIdEntity> T.withLinkedData(): T {
        val phone = phoneNumber ?: return this
        socialNetworks = db.socialNetworkDao().getByPhoneSync(phone)
        geoLocation = mainDb.getGeoLocationDao().findByPhoneNumber(phone)
        premiumMetadataEntity = db.premiumMetadataDao().getByPhoneSync(phone)
        return this
    }

    /**
     * Attaches the linked data to a whole list with one read of each linked table.
     */
    private fun <T : ContactIdEntity> List<T>.withLinkedData(): List<T> {
        if (isEmpty()) return this
        val networks = db.socialNetworkDao().getAllSync().groupBy { it.phoneNumber }
        val geoLocations = mainDb.getGeoLocationDao().getAll().associateBy { it.phoneNumber }
        val premiumMetadata = db.premiumMetadataDao().getAllSync().associateBy { it.phoneNumber }
        forEach { entity ->
            val phone = entity.phoneNumber ?: return@forEach
            entity.socialNetworks = networks[phone]
            entity.geoLocation = geoLocations[phone]
            entity.premiumMetadataEntity = premiumMetadata[phone]
        }
        return this
    }

    private suspend fun <T> io(block: () -> T): T = withContext(Dispatchers.IO) { block() }

    /* Caller history */

    override fun getAllContactIdEntities(): List<ContactIdEntity> =
        (db.callerIdDao().getAllSync() + db.senderIdDao().getAllSync() + db.searchDao().getAllSync() +
                db.spamCallDao().getAllSync()).withLinkedData()

    override fun getCallerIds(): List<CallerIdEntity>? = db.callerIdDao().getAllSync().withLinkedData()

    override suspend fun getCallerIdsAsync(): List<CallerIdEntity>? = io { getCallerIds() }

    override fun getRecentCallerIdItems(startTime: Long?): List<CallerIdEntity>? =
        db.callerIdDao().getRecentSync(startTime ?: 0L).withLinkedData()

    override suspend fun getRecentCallerIdItemsAsync(startTime: Long?): List<CallerIdEntity>? =
        io { getRecentCallerIdItems(startTime) }

    override fun getMostRecentCallerIdEntity(): CallerIdEntity? =
        db.callerIdDao().getMostRecentSync()?.withLinkedData()

    override suspend fun getMostRecentCallerIdEntityAsync(): CallerIdEntity? = io { getMostRecentCallerIdEntity() }

    override fun getLastCalls(maxItemsToGet: Long, phoneNumbers: List<String>): List<CallerIdEntity>? =
        db.callerIdDao().getLastCallsSync(maxItemsToGet, phoneNumbers).withLinkedData()

    override suspend fun getLastCallsAsync(maxItemsToGet: Long, phoneNumbers: List<String>): List<CallerIdEntity>? =
        io { getLastCalls(maxItemsToGet, phoneNumbers) }

    override suspend fun getEntitiesByPhones(phoneNumbers: List<String>): List<CallerIdEntity> {
        val entities = db.callerIdDao().getByPhones(phoneNumbers)
        return io { entities.withLinkedData() }
    }

    override suspend fun addCallerIdAsync(callerIdEntity: CallerIdEntity) = io { addCallerId(callerIdEntity) }

    override suspend fun addCallerIdsAsync(callerIdEntities: List<CallerIdEntity>) = io { addCallerIds(callerIdEntities) }

    override suspend fun addSuggestedNameToContactIdEntityAsync(contactIdEntity: OfflineCallerIdEntity) =
        io { addSuggestedNameToContactIdEntity(contactIdEntity) }

    override fun addCallerId(callerIdEntity: CallerIdEntity) {
        db.callerIdDao().insertSync(callerIdEntity)
        saveLinkedData(callerIdEntity)
    }

    override fun addCallerIds(callerIdEntities: List<CallerIdEntity>) {
        db.callerIdDao().insertAllSync(callerIdEntities)
        callerIdEntities.forEach { saveLinkedData(it) }
    }

    /**
     * Keeps the offline caller's name as the suggested name of its number.
     */
    override fun addSuggestedNameToContactIdEntity(contactIdEntity: OfflineCallerIdEntity) {
        val name = contactIdEntity.displayName ?: return
        addUpdateSuggestedPhone(SuggestedNameEntity(phone = contactIdEntity.phoneNumber, suggestedName = name))
    }

    override fun <T : ContactIdEntity?> updateExistingContactIdEntities(contactIdEntities: List<T>) {
        contactIdEntities.forEach { entity ->
            when (entity) {
                is CallerIdEntity -> db.callerIdDao().updateSync(entity)
                is SenderIdEntity -> db.senderIdDao().updateSync(entity)
                is SearchEntity -> db.searchDao().updateSync(entity)
                is SpamCallEntity -> db.spamCallDao().updateSync(entity)
                else -> Unit
            }
        }
    }

    override fun <T : ContactIdEntity?> deleteContactIdEntitiesUsingIds(contactIdEntities: List<T>?): Boolean {
        if (contactIdEntities.isNullOrEmpty()) return false
        val entities = contactIdEntities.filterNotNull()
        entities.filterIsInstance<CallerIdEntity>().map { it.id }.takeIf { it.isNotEmpty() }
            ?.let { db.callerIdDao().deleteByIdsSync(it) }
        entities.filterIsInstance<SenderIdEntity>().map { it.id }.takeIf { it.isNotEmpty() }
            ?.let { db.senderIdDao().deleteByIdsSync(it) }
        entities.filterIsInstance<SearchEntity>().map { it.id }.takeIf { it.isNotEmpty() }
            ?.let { db.searchDao().deleteByIdsSync(it) }
        entities.filterIsInstance<SpamCallEntity>().mapNotNull { it.phoneNumber }
            .forEach { db.spamCallDao().deleteByPhoneSync(it) }
        return true
    }

    override suspend fun <T : ContactIdEntity?> deleteContactIdEntitiesUsingIdsAsync(contactIdEntities: List<T>?): Boolean? =
        io { runCatching { deleteContactIdEntitiesUsingIds(contactIdEntities) }.getOrNull() }

    fun deleteCallerIdsByIds(ids: List<Long>) {
        db.callerIdDao().deleteByIdsSync(ids)
    }

    /**
     * Unlinks the caller history from a device contact that no longer exists.
     */
    fun removeContactIdEntityKey(contactKey: String) {
        db.callerIdDao().removeContactKey(contactKey)
    }

    /**
     * Empties the cached caller IDs: call, sender and search history.
     */
    override fun clearCache() {
        db.callerIdDao().deleteAllSync()
        db.senderIdDao().deleteAllSync()
        db.searchDao().clearAllSync()
    }

    override suspend fun clearCacheAsync() = io { clearCache() }

    /* Top spammers */

    override fun getAllTopSpammersAsLiveData(): LiveData<List<TopSpammerEntity>> = mainDb.getTopSpammersDao().getAllLive()

    override fun getAllTopSpammers(): List<TopSpammerEntity> = mainDb.getTopSpammersDao().getAll()

    override fun getTopSpammerByPhone(phoneNumber: String): TopSpammerEntity? =
        mainDb.getTopSpammersDao().getByPhoneNumber(phoneNumber)

    override fun removePhoneNumbersFromTopSpammers(phoneNumbersToRemove: Set<String?>?) {
        val phones = phoneNumbersToRemove?.filterNotNull()?.toSet() ?: return
        mainDb.getTopSpammersDao().deleteByPhoneNumbersChunked(phones)
    }

    override fun updateTopSpammers(topSpammers: List<TopSpammerEntity>) {
        mainDb.getTopSpammersDao().mergeTopSpammers(topSpammers)
    }

    override fun updateTopSpammerAsBlockedOrNot(topSpammersDTO: TopSpammerEntity, block: Boolean): Boolean =
        mainDb.getTopSpammersDao().setBlocked(topSpammersDTO, block)

    /* Geo location and premium metadata */

    override fun createOrUpdateGeoLocation(geoLocationDTO: GeoLocation?) {
        geoLocationDTO?.let { mainDb.getGeoLocationDao().insert(it) }
    }

    override fun getGeoLocation(phoneNumber: String?): GeoLocation? =
        phoneNumber?.let { mainDb.getGeoLocationDao().findByPhoneNumber(it) }

    override fun createOrUpdatePremiumMetadata(premiumMetadataEntity: PremiumMetadataEntity?) {
        premiumMetadataEntity?.let { db.premiumMetadataDao().insertSync(it) }
    }

    override fun getPremiumMetadata(phoneNumber: String?): PremiumMetadataEntity? =
        phoneNumber?.let { db.premiumMetadataDao().getByPhoneSync(it) }

    override suspend fun getPremiumMetadataAsync(phoneNumber: String?): PremiumMetadataEntity? =
        phoneNumber?.let { db.premiumMetadataDao().getByPhone(it) }

    /* Phone spam */

    /**
     * A number is in a blocked series when its international or national form starts with the
     * prefix of a series pattern.
     */
    override fun isSpamRange(phoneNumber: PhoneHelper.PhoneNumberEx): Boolean {
        val prefixes = db.spamCallDao().getAllSync()
            .filter { it.name == null && it.phoneNumber?.endsWith(PATTERN_SUFFIX) == true }
            .mapNotNull { it.phoneNumber?.removeSuffix(PATTERN_SUFFIX)?.takeIf { prefix -> prefix.isNotEmpty() } }
        if (prefixes.isEmpty()) return false
        val national = PhoneNumberUtil.getInstance()
            .format(phoneNumber.phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            .filter { it.isDigit() }
        return prefixes.any { prefix ->
            phoneNumber.normalizedPhoneNumber.startsWith(prefix) || national.startsWith(prefix)
        }
    }

    override suspend fun isSpamRangeAsync(phoneNumber: PhoneHelper.PhoneNumberEx): Boolean? =
        io { runCatching { isSpamRange(phoneNumber) }.getOrNull() }

    override fun isSpamCountry(countryCode: Int, regionCode: String): Boolean {
        val pattern = countryPattern(countryCode)
        return db.spamCallDao().getAllSync().any { it.phoneNumber == pattern && it.name == regionCode }
    }

    override suspend fun isSpamCountryAsync(countryCode: Int, regionCode: String): Boolean? =
        io { runCatching { isSpamCountry(countryCode, regionCode) }.getOrNull() }

    override fun isSpamPhone(phoneNumber: String): Boolean = db.spamCallDao().isSpamPhoneSync(phoneNumber)

    override suspend fun isSpamPhoneAsync(phoneNumber: String): Boolean? =
        runCatching { db.spamCallDao().isSpamPhone(phoneNumber) }.getOrNull()

    override fun getSpam(phoneNumber: String): SpamCallEntity? = db.spamCallDao().getByPhoneSync(phoneNumber)?.withLinkedData()

    override suspend fun getSpamAsync(phoneNumber: String): SpamCallEntity? = io { getSpam(phoneNumber) }

    override fun getAllSpamPhones(): List<SpamCallEntity>? = db.spamCallDao().getAllSync()

    override suspend fun getAllSpamPhonesAsync(): List<SpamCallEntity>? = db.spamCallDao().getAll()

    override fun addSpamPhone(spamCallEntity: SpamCallEntity) {
        db.spamCallDao().insertSync(spamCallEntity)
        saveLinkedData(spamCallEntity)
    }

    override fun removeSpamPhoneByPhoneNumber(phoneNumber: String) {
        db.spamCallDao().deleteByPhoneSync(phoneNumber)
    }

    override fun removeSpamPhoneByCountry(countryCode: String, countryRegionCode: String) {
        val pattern = "+$countryCode$PATTERN_SUFFIX"
        if (db.spamCallDao().getAllSync().any { it.phoneNumber == pattern && it.name == countryRegionCode }) {
            db.spamCallDao().deleteByPhoneSync(pattern)
        }
    }

    override fun addAllSpamPhones(spamCallListToBeAdded: List<SpamCallEntity?>) {
        val entities = spamCallListToBeAdded.filterNotNull()
        db.spamCallDao().insertAllSync(entities)
        entities.forEach { saveLinkedData(it) }
    }

    override suspend fun addAllSpamPhonesAsync(spamCallListToBeAdded: List<SpamCallEntity?>) =
        io { addAllSpamPhones(spamCallListToBeAdded) }

    override suspend fun removeSpamPhoneByCountryAsync(countryCode: String, countryRegionCode: String) =
        io { removeSpamPhoneByCountry(countryCode, countryRegionCode) }

    override suspend fun removeSpamPhoneByPhoneNumberAsync(phoneNumber: String) =
        db.spamCallDao().deleteByPhone(phoneNumber)

    /* Suggested names */

    override fun getSuggestedNameEntity(phoneNumber: String?): SuggestedNameEntity? =
        phoneNumber?.let { db.suggestedNameDao().getByPhoneSync(it) }

    override suspend fun getSuggestedNameEntityAsync(phoneNumber: String?): SuggestedNameEntity? =
        phoneNumber?.let { db.suggestedNameDao().getByPhone(it) }

    /**
     * Replaces the suggested name stored for the same number, keeping its row.
     */
    override fun addUpdateSuggestedPhone(suggestedNameEntity: SuggestedNameEntity) {
        val existing = suggestedNameEntity.phone?.let { db.suggestedNameDao().getByPhoneSync(it) }
        db.suggestedNameDao().insertSync(
            if (existing != null && suggestedNameEntity.id == 0L) suggestedNameEntity.copy(id = existing.id)
            else suggestedNameEntity
        )
    }

    override suspend fun addUpdateSuggestedPhoneAsync(suggestedNameEntity: SuggestedNameEntity) =
        io { addUpdateSuggestedPhone(suggestedNameEntity) }

    override fun getPhoneToSuggestedNameEntityMapSync(): HashMap<String, SuggestedNameEntity> =
        toPhoneMap(db.suggestedNameDao().getAllSync())

    override suspend fun getPhoneToSuggestedNameEntityMapAsync(): HashMap<String, SuggestedNameEntity>? =
        runCatching { toPhoneMap(db.suggestedNameDao().getAll()) }.getOrNull()

    override fun getPhoneToSuggestedNameEntityMap(): HashMap<String, SuggestedNameEntity> =
        getPhoneToSuggestedNameEntityMapSync()

    private fun toPhoneMap(entities: List<SuggestedNameEntity>): HashMap<String, SuggestedNameEntity> {
        val map = HashMap<String, SuggestedNameEntity>()
        entities.forEach { entity -> entity.phone?.let { map[it] = entity } }
        return map
    }

    /* White list */

    override fun isWhitelisted(phoneNumber: String): Boolean = db.whiteListDao().isWhitelistedSync(phoneNumber)

    override suspend fun isWhitelistedAsync(phoneNumber: String): Boolean? =
        runCatching { db.whiteListDao().isWhitelisted(phoneNumber) }.getOrNull()

    override fun getAllWhitelistPhones(): List<WhiteListEntity>? = db.whiteListDao().getAllSync()

    override suspend fun getAllWhitelistPhonesAsync(): List<WhiteListEntity>? = db.whiteListDao().getAll()

    fun getWhiteList(): Flow<List<WhiteListEntity>> = db.whiteListDao().getAllFlow()

    override fun addToWhiteList(phoneNumber: String, name: String?) {
        db.whiteListDao().insertSync(WhiteListEntity(phoneNumber, name))
    }

    override suspend fun addToWhiteListAsync(entity: WhiteListEntity) = db.whiteListDao().insert(entity)

    override fun removeWhiteListPhoneNumber(phoneNumber: String) {
        db.whiteListDao().deleteByPhoneSync(phoneNumber)
    }

    override suspend fun removeWhiteListPhoneNumberAsync(phoneNumber: String) = db.whiteListDao().deleteByPhone(phoneNumber)

    /* Search cache */

    override fun getRecentSearches(): List<SearchEntity>? =
        db.searchDao().getAllSync().sortedByDescending { it.reachedAt }.withLinkedData()

    override suspend fun getRecentSearchesAsync(): List<SearchEntity>? = io { getRecentSearches() }

    override fun addSearch(searchEntity: SearchEntity) {
        db.searchDao().insertSync(searchEntity)
        saveLinkedData(searchEntity)
    }

    override fun searchByNameOrPhoneSync(query: String): List<CallerIdEntity>? = db.callerIdDao().searchByNameOrPhoneSync(query)

    override fun searchByNameOrPhoneSyncLike(query: String): List<CallerIdEntity>? =
        db.callerIdDao().searchByNameOrPhoneSyncLike(query)

    override fun searchByPhoneSyncLike(query: String): List<CallerIdEntity>? = db.callerIdDao().searchByPhoneSyncLike(query)

    override suspend fun searchByNameOrPhoneLike(query: String): List<CallerIdEntity>? =
        db.callerIdDao().searchByNameOrPhoneLike(query)

    override suspend fun searchByPhoneLike(query: String): List<CallerIdEntity>? = db.callerIdDao().searchByPhoneLike(query)

    override suspend fun searchByNameOrPhone(query: String): List<CallerIdEntity>? = db.callerIdDao().searchByNameOrPhone(query)

    override fun removeSearchItems(items: List<Long?>) {
        db.searchDao().deleteByIdsSync(items.filterNotNull())
    }

    override suspend fun removeSearchItemsAsync(items: List<Long>) = db.searchDao().deleteByIds(items)

    override fun clearAllSearches() {
        db.searchDao().clearAllSync()
    }

    override suspend fun clearAllSearchesAsync() = db.searchDao().clearAll()

    /**
     * The most recent entry for the number among the call, sender and search history and the
     * spam numbers.
     */
    override fun getSearchContactEntity(phoneNumber: String?): ContactIdEntity? {
        if (phoneNumber == null) return null
        val candidates = listOfNotNull<ContactIdEntity>(
            db.callerIdDao().getByPhoneSync(phoneNumber),
            db.senderIdDao().getByPhoneSync(phoneNumber),
            db.searchDao().getAllByPhoneSync(phoneNumber).firstOrNull(),
            db.spamCallDao().getByPhoneSync(phoneNumber),
        )
        return candidates.maxByOrNull { it.reachedAt }?.withLinkedData()
    }

    override suspend fun getSearchContactEntityAsync(phoneNumber: String?): ContactIdEntity? =
        io { getSearchContactEntity(phoneNumber) }

    override fun getSenderIds(): List<SenderIdEntity>? = db.senderIdDao().getAllSync().withLinkedData()

    override suspend fun getSenderIdsAsync(): List<SenderIdEntity>? = io { getSenderIds() }

    override fun addSenderId(senderIdEntity: SenderIdEntity) {
        db.senderIdDao().insertSync(senderIdEntity)
        saveLinkedData(senderIdEntity)
    }

    /* Social networks and offline caller IDs */

    override fun insertOfflineSocialNetworks(networkEntities: List<SocialNetworkEntry?>?) {
        val entities = networkEntities?.filterNotNull() ?: return
        mainDb.getSocialNetworkDao().insertAll(entities)
    }

    override fun getOfflineSocialNetworksByPhone(phoneNumber: String?): List<SocialNetworkEntry?>? =
        phoneNumber?.let { mainDb.getSocialNetworkDao().findByPhoneNumber(it) }

    override fun getSocialNetworksByPhone(phoneNumber: String?): List<SocialNetworkEntity>? =
        phoneNumber?.let { db.socialNetworkDao().getByPhoneSync(it) }

    override suspend fun getSocialNetworksByPhoneAsync(phoneNumber: String?): List<SocialNetworkEntity>? =
        phoneNumber?.let { db.socialNetworkDao().getByPhone(it) }

    override fun getOfflineCallerIdByPhone(phoneNumber: String): OfflineCallerIdEntity? =
        mainDb.getCallerIdOfflineDao().getByPhoneNumber(phoneNumber)?.apply {
            items = mainDb.getSocialNetworkDao().findByPhoneNumber(phoneNumber)
            linkedProfile = mainDb.getGeoLocationDao().findByPhoneNumber(phoneNumber)
            premiumMetadata = db.premiumMetadataDao().getByPhoneSync(phoneNumber)
        }

    /**
     * Replaces the offline caller IDs and their social networks; their geo locations and premium
     * metadata are added.
     */
    override fun replaceOfflineCallerIds(offlineCallerIdEntities: List<OfflineCallerIdEntity?>?) {
        val entities = offlineCallerIdEntities?.filterNotNull() ?: return
        mainDb.getCallerIdOfflineDao().storeAll(entities)
        mainDb.getSocialNetworkDao().replaceAll(entities.flatMap { it.items.orEmpty() })
        mainDb.getGeoLocationDao().insertItems(entities.mapNotNull { it.linkedProfile })
        entities.mapNotNull { it.premiumMetadata }.forEach { db.premiumMetadataDao().insertSync(it) }
    }

    /* Caller info updates */

    override fun updateCallerIdTablesWithCallerIdInfo(vararg contactIdEntities: ContactIdEntity?) {
        contactIdEntities.forEach { entity -> entity?.let { updateWithCallerIdInfo(it) } }
    }

    override fun updateCallerIdTablesWithCallerIdInfo(contactIdEntities: List<ContactIdEntity>) {
        contactIdEntities.forEach { updateWithCallerIdInfo(it) }
    }

    /**
     * Writes the caller info of the entity into every stored row of its table with the same
     * number; the rows keep their own id, time and call details.
     */
    private fun updateWithCallerIdInfo(info: ContactIdEntity) {
        val phone = info.phoneNumber ?: return
        saveLinkedData(info)
        when (info) {
            is CallerIdEntity -> db.callerIdDao().getAllByPhoneSync(phone)
                .forEach { db.callerIdDao().updateSync(it.apply { copyCallerInfo(info, this) }) }
            is SenderIdEntity -> db.senderIdDao().getAllByPhoneSync(phone)
                .forEach { db.senderIdDao().updateSync(it.apply { copyCallerInfo(info, this) }) }
            is SearchEntity -> db.searchDao().getAllByPhoneSync(phone)
                .forEach { db.searchDao().updateSync(it.apply { copyCallerInfo(info, this) }) }
            is SpamCallEntity -> db.spamCallDao().getAllByPhoneSync(phone)
                .forEach { db.spamCallDao().updateSync(it.apply { copyCallerInfo(info, this) }) }
            else -> Unit
        }
    }

    private fun copyCallerInfo(from: ContactIdEntity, to: ContactIdEntity) {
        to.name = from.name
        to.photoPath = from.photoPath
        to.thumbnailPath = from.thumbnailPath
        to.reportedAsSpam = from.reportedAsSpam
        to.isBigSpammer = from.isBigSpammer
        to.isFraud = from.isFraud
        to.isBusiness = from.isBusiness
        to.company = from.company
        to.companyDomain = from.companyDomain
        to.websiteDomain = from.websiteDomain
        to.jobTitle = from.jobTitle
    }
}

package com.dormezo.adapters

import androidx.annotation.WorkerThread
import com.dormezo.db.wrong_matches.WrongMatchesDTO
import com.dormezo.entities.MeCardEntity
import com.dormezo.entities.request.WrongMatch
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.App
import com.dormezo.web_services.smartcloud.mecard.request.DCSaveMeCardRequest
import com.dormezo.web_services.smartcloud.mecard.response.DCUploadMeCardResponse
import com.dormezo.web_services.smartcloud.sync.request.DCGetNetworksByPhoneRequest
import com.dormezo.web_services.smartcloud.sync.request.DCInsertWrongMatchesRequest
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse.UserBasicObject
import com.dormezo.web_services.responses.BaseDCResponse
import unnamed.ContactPhotoProvider
import unnamed.EntryPointAccess
import unnamed.PhoneHelper

/**
 * The sync engine's calls to the SmartCloud server, made through the app's web services.
 */
object SmartCloudSyncAdapter {

    /**
     * Uploads the card; a failed request throws, as the caller expects.
     */
    @WorkerThread
    @JvmStatic
    fun saveMeCard(meCard: MeCardEntity): DCUploadMeCardResponse =
        EntryPointAccess.getEntryPoint(App.instance).webServices().meCardWebService
            .saveMeCard(DCSaveMeCardRequest(meCard))

    /**
     * The server's users on [networkType] for the given phones, keyed by phone; null when the
     * server answers nothing. A failed request throws, as the caller expects.
     */
    @WorkerThread
    @JvmStatic
    fun getNetworksForPhonesByType(phones: List<String>, networkType: SocialNetworkType): Map<String, UserBasicObject>? =
        EntryPointAccess.getEntryPoint(App.instance).webServices().syncWebService
            .getNetworksByPhone(DCGetNetworksByPhoneRequest(phones, networkType.socialNetworkTypeStr, false))
            ?.data?.associateBy { it.phoneNumber }

    /**
     * Reports each wrong match once per phone number of its device contact; contacts no longer on
     * the device are left out. A failed request throws, as the caller expects.
     */
    @WorkerThread
    @JvmStatic
    fun insertWrongMatches(wrongMatches: Collection<WrongMatchesDTO>): BaseDCResponse {
        val matches = wrongMatches.flatMap { dto ->
            val phones = ContactPhotoProvider.getDeviceContactByKey(dto.contactKey, dto.contactId)?.phones.orEmpty()
            phones.mapNotNull { PhoneHelper.normalizePhone(it.number) }.distinct().map { phone ->
                WrongMatch().apply {
                    phoneNumber = phone
                    socialNetworkType = dto.networkType
                    socialNetworkUid = dto.networkId
                }
            }
        }
        return EntryPointAccess.getEntryPoint(App.instance).webServices().syncWebService
            .insertWrongMatches(DCInsertWrongMatchesRequest(matches))
    }
}

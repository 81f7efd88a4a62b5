package com.dormezo.adapters

import androidx.annotation.WorkerThread
import com.dormezo.db.wrong_matches.WrongMatchesDTO
import com.dormezo.entities.MeCardEntity
import com.dormezo.entities.request.WrongMatch
import com.dormezo.syncmeapp.App
import com.dormezo.web_services.smartcloud.mecard.request.DCSaveMeCardRequest
import com.dormezo.web_services.smartcloud.mecard.response.DCUploadMeCardResponse
import com.dormezo.web_services.smartcloud.sync.request.DCInsertWrongMatchesRequest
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

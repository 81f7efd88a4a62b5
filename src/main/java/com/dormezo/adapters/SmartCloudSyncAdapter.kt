package com.dormezo.adapters

import androidx.annotation.WorkerThread
import com.dormezo.entities.MeCardEntity
import com.dormezo.syncmeapp.App
import com.dormezo.web_services.smartcloud.mecard.request.DCSaveMeCardRequest
import com.dormezo.web_services.smartcloud.mecard.response.DCUploadMeCardResponse
import unnamed.EntryPointAccess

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
}

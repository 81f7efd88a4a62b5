package com.dormezo.caller_id.notifications.competitor

import android.content.Context
import com.dormezo.web_services.retrofit.CompetitorCallerDataApi
import com.dormezo.web_services.retrofit.CompetitorCallerDataRequest
import com.dormezo.web_services.retrofit.CompetitorCallerDataRequestItem
import javax.inject.Inject
import unnamed.CompetitorCallerDao

/**
 * Sends the competitor caller data not sent yet to the server in one request and marks those rows sent.
 */
class CompetitorCallerDataUploadUnsentUseCase @Inject constructor(
    private val context: Context,
    private val api: CompetitorCallerDataApi,
    private val dao: CompetitorCallerDao
) {
    /** True when nothing was waiting or the server accepted it all; a refused request leaves the rows unsent. */
    suspend fun execute(): Boolean {
        val unsent = dao.getUnsent()
        if (unsent.isEmpty()) return true
        val items = unsent.map {
            CompetitorCallerDataRequestItem(it.phone, it.callerName, it.source, it.isSpam, it.isFraud, it.isBusiness)
        }
        if (api.sendCompetitorCallerData(CompetitorCallerDataRequest(items)).errorCode != 0) return false
        dao.markAsSent(unsent.map { it.id }, System.currentTimeMillis())
        return true
    }
}

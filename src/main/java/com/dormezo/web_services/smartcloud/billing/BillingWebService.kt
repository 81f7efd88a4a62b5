/*
 * Interface whose annotations describe each purchase call as a POST of form fields to a sub-path
 * under the purchases path of the endpoint. Its methods are marked for worker threads and may
 * throw.
 */
package com.dormezo.web_services.smartcloud.billing

import androidx.annotation.WorkerThread
import com.dormezo.in_app_billing.Purchase
import com.dormezo.web_services.smartcloud.billing.response.DCGetPurchasesResponse
import com.dormezo.web_services.smartcloud.billing.response.DCReportPurchaseResponse
import com.lanverel.annotations.EndPoint
import com.lanverel.annotations.FormParam
import com.lanverel.annotations.HttpRequestMethod
import com.lanverel.annotations.Path
import com.lanverel.HttpMethod

@EndPoint("https://api.service.example/api")
@Path("purchases")
interface BillingWebService {

    /**
     * get_purchases sends the platform type, locale and manual-restore flag as form fields.
     * report_purchases sends the whole purchase list as one form field.
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("get_purchases")
    @WorkerThread
    @Throws(Exception::class)
    fun getPurchases(@FormParam("platform_type") platformType: Int,
                     @FormParam("platform_locale") locale: String?,
                     @FormParam("is_manual_restore") isRestore: Boolean): DCGetPurchasesResponse?

    @HttpRequestMethod(HttpMethod.POST)
    @Path("report_purchases")
    @WorkerThread
    @Throws(Exception::class)
    fun reportPurchase(@FormParam("purchases") purchases: ArrayList<Purchase>): DCReportPurchaseResponse?

}

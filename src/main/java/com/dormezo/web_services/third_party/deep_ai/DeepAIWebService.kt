/*
 * The relative path resolves against the Retrofit base URL, and the returned Call can run
 * synchronously or asynchronously.
 */
package com.dormezo.web_services.third_party.deep_ai

import com.dormezo.web_services.third_party.deep_ai.reponses.DCTaxonomyResponse
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Body

interface DeepAIWebService {

    @POST("api/v1/enrichment/taxonomy")
    fun getTaxonomyEnrichment(@Body request: DCTaxonomyRequest): Call<DCTaxonomyResponse>
}

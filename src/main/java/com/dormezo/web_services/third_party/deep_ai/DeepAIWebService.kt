package com.dormezo.web_services.third_party.deep_ai

import com.dormezo.web_services.third_party.deep_ai.reponses.DCTaxonomyResponse
import retrofit2.Call as ea1
import retrofit2.http.POST as l4a
import retrofit2.http.Body as yv0

interface DeepAIWebService {

    /**
     * Unlike getInAppProducts, the result comes back in a wrapper rather than as the parsed value.
     */
    @l4a("api/v1/enrichment/taxonomy")
    fun getTaxonomyEnrichment(@yv0 request: DCTaxonomyRequest): ea1<DCTaxonomyResponse>
}

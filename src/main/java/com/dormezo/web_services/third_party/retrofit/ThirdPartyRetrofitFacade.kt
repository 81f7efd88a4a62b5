/*
 * Builds one shared OkHttp client that stamps the DeepAI API key on every request and logs full
 * traffic, and lazily exposes a DeepAI Retrofit service on top of it.
 */
package com.dormezo.web_services.third_party.retrofit

import com.dormezo.web_services.third_party.deep_ai.DeepAIWebService
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import unnamed.ApiKeys
import unnamed.ConverterFactoryProvider

object ThirdPartyRetrofitFacade {
    /**
     * header() replaces any existing x-api-key value rather than adding a second one.
     */
    private val authInterceptor = Interceptor { chain: Interceptor.Chain ->

        //Request customization: add request headers
        chain.request().newBuilder()
            .header("x-api-key", ApiKeys.DEEP_AI_API_KEY)
            .build()
            .let(chain::proceed)
    }

    // The API key header is redacted so it does not end up in the logs
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
        redactHeader("x-api-key")
    }

    /**
     * Interceptors run in the order added, so the logger sees the key header, hence its redaction;
     * connect and read each time out after 30 seconds.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(authInterceptor)
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Created on first access and reused afterwards.
     */
    val deepAIService: DeepAIWebService by lazy { createDeepAIService() }

    private fun createDeepAIService(): DeepAIWebService {
        val retrofit =
            Retrofit.Builder()
                .baseUrl("https://deep.sync.ai/")
                .client(okHttpClient)
                .addConverterFactory(ConverterFactoryProvider.get())
                .build()

        return retrofit.create(DeepAIWebService::class.java)
    }
}

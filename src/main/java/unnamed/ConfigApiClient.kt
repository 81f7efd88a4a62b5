/*
 * Builds one Retrofit client on first use, with Gson conversion, RxJava2 call adapters and
 * body-level logging, and exposes the config web service created from it. setCredentials stores an
 * interceptor that adds the user agent, app type and token headers. buildRetrofit reads that field
 * only when the lazy Retrofit value is first resolved, so credentials must be set before the first
 * getConfigWebService call for the headers to be sent.
 */
package unnamed

import com.google.gson.Gson
import me.sync.phone_call_recording_library.data.remote.web_service.ConfigWebService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ConfigApiClient {
    /**
     * A default lazy is synchronized, so concurrent first calls still build one Retrofit and one
     * service.
     */
    private val retrofitLazy = lazy { buildRetrofit() }
    private val configServiceLazy = lazy { createConfigWebService() }

    @get:JvmName("retrofitValue") private val retrofit by retrofitLazy
    @get:JvmName("configWebServiceValue") private val configWebService by configServiceLazy

    /**
     * Null until setCredentials runs; setting it again later does not change a client that is
     * already built.
     */
    private var headerInterceptor: Interceptor? = null

    fun setCredentials(
        appName: String,
        userAgent: String,
        token: String,
    ) {
        headerInterceptor =
            Interceptor { chain: Interceptor.Chain ->
                addApiHeaders(userAgent = userAgent, appType = appName, token = token, chain = chain)
            }
    }

    fun getConfigWebService(): ConfigWebService = configWebService

    private fun buildRetrofit(): Retrofit = run {
        val httpClient =
            OkHttpClient.Builder().apply {
                addInterceptor(createLoggingInterceptor())
                // With no credentials set, the client is built without the three API headers.
                headerInterceptor?.let { interceptor ->
                    addInterceptor(interceptor)
                }
            }
        val client = httpClient.build()

        val baseUrl = "https://api.example/api/v1/"

        val retrofit =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()

        return retrofit
    }

    private fun createConfigWebService(): ConfigWebService = getRetrofit().create(ConfigWebService::class.java)

    /**
     * Copies the request, appends the three headers, and forwards the copy through the chain.
     */
    private fun addApiHeaders(
        appType: String,
        userAgent: String,
        token: String,
        chain: Interceptor.Chain,
    ): Response = chain.request()
        .newBuilder()
        .addHeader("User-Agent", userAgent)
        .apply {
            addHeader("X-DormeZo-App-Type", appType)
            addHeader("X-DormeZo-Token", token)
        }
        .build()
        .let(chain::proceed)

    private fun createLoggingInterceptor(): Interceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }

    private fun getRetrofit(): Retrofit = retrofit
}

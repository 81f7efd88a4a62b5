/*
 * Supplies the network layer to a Dagger graph: one Retrofit instance on a single OkHttp client,
 * from which the API and web-service interfaces are created. Each provider is @Singleton, so each
 * interface is built once per component, and all of them share the same client, interceptors, Gson
 * converter and call adapter factory. CallerIdApi is wrapped in LoggingCallerIdApi before it is
 * handed out. The geolocation service is built as a lambda over GeoLocationApi that adds an app
 * id, the version name and a timestamp to each lookup.
 */
package com.dormezo.web_services.retrofit

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.dormezo.billing.data.api.BillingApi
import com.dormezo.web_services.caller_id.CallerIDWebService
import com.dormezo.web_services.missed_call_assistant.MissedCallAssistantWebService
import com.dormezo.web_services.smartcloud.config.ConfigWebService
import com.dormezo.web_services.smartcloud.experiments.ExperimentsServiceWebService
import com.dormezo.web_services.smartcloud.general.GeneralWebService
import com.dormezo.web_services.smartcloud.geolocation.GeoLocationApi
import com.dormezo.web_services.smartcloud.geolocation.GeoLocationWebService
import com.dormezo.web_services.smartcloud.geolocation.request.DCGetGeoLocationRequest
import com.dormezo.web_services.smartcloud.geolocation.response.DCGetGeoLocationResponse
import com.dormezo.web_services.smartcloud.invitations.InvitationsWebService
import com.dormezo.web_services.smartcloud.mecard.MeCardWebService
import com.dormezo.web_services.smartcloud.premium_sync.PremiumSyncService
import com.dormezo.web_services.smartcloud.sync.SyncWebService
import com.dormezo.web_services.smartcloud.themes.ThemesWebService
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create
import unnamed.AppConfig
import unnamed.AppConstants
import unnamed.SessionPreferences

@Module
class NetworkModule {

    @Singleton
    @Provides
    fun provideFileUploadApi(retrofit: Retrofit): FileUploadApi = retrofit.create()

    @Singleton
    @Provides
    fun provideRegisterApi(retrofit: Retrofit): RegisterApi = retrofit.create()

    @Singleton
    @Provides
    fun provideCallerIdApi(retrofit: Retrofit): CallerIdApi {
        // Code that injects CallerIdApi from this module receives the logging decorator, not the
        // bare Retrofit proxy.
        val delegate = retrofit.create<CallerIdApi>()
        return LoggingCallerIdApi(delegate)
    }

    @Singleton
    @Provides
    fun provideCompetitorCallerDataApi(retrofit: Retrofit): CompetitorCallerDataApi = retrofit.create()

    @Singleton
    @Provides
    fun provideRetrofit(context: Context): Retrofit {
        val encryptorKey = AppConstants.encryptorKey
        val encryptorSecret = AppConstants.encryptorSecret
        val encryptorSalt = AppConstants.encryptorSalt
        val zipperKey = AppConstants.zipperKey

        // Connect, read and write each allow up to one minute. A pool with zero idle connections
        // closes each connection as soon as it goes idle, so connections are not kept for reuse
        // between calls. Only HTTP/1.1 is offered, which rules out HTTP/2.
        val retrofitClient = OkHttpClient().newBuilder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .connectionPool(ConnectionPool(0, 5, TimeUnit.MINUTES))
            .protocols(listOf(Protocol.HTTP_1_1))

        // Encryption is enabled only when the key, secret and salt are all non-null; if any one is
        // missing, both interceptors get a null encryptor. Compression depends on zipperKey alone.
        val encryptor = if (encryptorKey != null && encryptorSecret != null && encryptorSalt != null) Encryptor(encryptorKey, encryptorSecret, encryptorSalt) else null
        val zipper = zipperKey?.let { RequestZipper(it) }
        // OkHttp runs application interceptors in the order they are added.
        // BasicEncryptionInterceptor therefore sees the outgoing request before
        // DecryptionInterceptor does, and on the way back the response passes through
        // DecryptionInterceptor first.
        retrofitClient.addInterceptor(BasicEncryptionInterceptor(context, { getSharedPreferences(context) }, encryptor = encryptor, requestZipper = zipper))
            .addInterceptor(DecryptionInterceptor(encryptor, zipper))

        // Retrofit requires a base URL that ends in '/', and relative paths such as my_info
        // resolve beneath it. SyncCallAdapterFactory is checked before Retrofit's built-in call
        // adapters for every non-suspend return type.
        val retrofit = Retrofit.Builder()
            .baseUrl("${AppConfig.getBaseUrl()}/")
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(SyncCallAdapterFactory(SmartCloudResponseListener()))
            .client(retrofitClient.build())
            .build()

        return retrofit
    }

    @Singleton
    @Provides
    fun provideConfigWebService(retrofit: Retrofit): ConfigWebService = retrofit.create()

    @Singleton
    @Provides
    fun provideBillingApi(retrofit: Retrofit): BillingApi = retrofit.create()


    @Singleton
    @Provides
    fun provideInvitationsWebService(retrofit: Retrofit): InvitationsWebService = retrofit.create()

    @Singleton
    @Provides
    fun providePremiumSyncService(retrofit: Retrofit): PremiumSyncService = retrofit.create()

    @Singleton
    @Provides
    fun provideSyncWebService(retrofit: Retrofit): SyncWebService = retrofit.create()

    @Singleton
    @Provides
    fun provideMeCardWebService(retrofit: Retrofit): MeCardWebService = retrofit.create()

    @Singleton
    @Provides
    fun provideGeoLocationWebService(context: Context, retrofit: Retrofit): GeoLocationWebService {
        val api = retrofit.create<GeoLocationApi>()
        // A null versionName, or any exception from the package lookup such as
        // NameNotFoundException, yields an empty version string instead of failing the provider.
        val apiCall = try {
            val packageName = context.packageName
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            val appVersion = packageInfo.versionName ?: ""
            appVersion
        } catch (e: Exception) {
            ""
        }.let { appVersion ->
            val timeInMillis = System.currentTimeMillis().toString()
            // Each lookup sends the fixed app id, plus the version and timestamp captured here,
            // with the caller's IP as the query.
            GeoLocationWebService { ip: String -> requestGeoLocation(api, appVersion, timeInMillis, ip) }
        }
        return apiCall
    }

    @Singleton
    @Provides
    fun provideMissedCallAssistantWebService(retrofit: Retrofit): MissedCallAssistantWebService = retrofit.create()

    @Singleton
    @Provides
    fun provideExperimentsServiceWebService(retrofit: Retrofit): ExperimentsServiceWebService = retrofit.create()

    @Singleton
    @Provides
    fun provideGeneralWebService(retrofit: Retrofit): GeneralWebService = retrofit.create()

    @Singleton
    @Provides
    fun provideThemesWebService(retrofit: Retrofit): ThemesWebService = retrofit.create()

    @Singleton
    @Provides
    fun provideCallerIDWebService(retrofit: Retrofit): CallerIDWebService = retrofit.create()

    companion object {
        private const val GEOLOCATION_APP_ID = "YOUR_GEOLOCATION_APP_ID"
        // It is passed to the interceptor as a lambda, so SessionPreferences is read each time the
        // interceptor invokes it, not when the client is built.
        private fun getSharedPreferences(context: Context): SharedPreferences = SessionPreferences.getSharedPreferences(context)
        private fun requestGeoLocation(
            api: GeoLocationApi,
            appVersion: String,
            timeInMillis: String,
            ip: String
        ): DCGetGeoLocationResponse = api.getGeoLocation(
            appid = GEOLOCATION_APP_ID,
            androidVersion = appVersion,
            timeinmilliseconds = timeInMillis,
            request = DCGetGeoLocationRequest(
                query = ip
            ),
        )
    }
}

/*
 * Hands out third-party service interfaces. The VK, Amazon and Google Maps ones are injected,
 * while the Instagram ones are created lazily from the shared Retrofit and cached. The header
 * variant gets its own OkHttp client, which adds an app id and the given cookie to each request
 * and then logs it. Both Instagram getters are synchronized on the instance, so the cached fields
 * and the cookie are read and written together. A static accessor reaches the same singleton
 * through the app's entry point, for code that is not injected.
 */
package com.dormezo.web_services.third_party

import com.dormezo.web_services.retrofit.RequestLoggingInterceptor
import com.dormezo.web_services.third_party.amazon.AmazonWebService
import com.dormezo.web_services.third_party.google_maps.GoogleMapsWebService
import com.dormezo.web_services.third_party.instagram.InstagramWebService
import com.dormezo.web_services.third_party.vk.VKWebService
import com.dormezo.syncmeapp.App
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import unnamed.EntryPointAccess

@Singleton
class ThirdPartyServicesFacade @Inject constructor(@ThirdPartyRetrofit private val retrofit: Retrofit,
                                                   val amazonService: AmazonWebService,
                                                   val googleMapsWebService: GoogleMapsWebService,
                                                   @get:JvmName("getVKWebService") val vkWebService: VKWebService) {
    private var instagramWebService: InstagramWebService? = null
    private var instagramWebServiceWithHeader: InstagramWebService? = null
    private var instagramCookie: String? = null

    @Synchronized
    fun getInstagramWebService(): InstagramWebService {
        return instagramWebService
            ?: retrofit.create(InstagramWebService::class.java).also { instagramWebService = it }
    }

    /**
     * The instance is cached for the last cookie; a different cookie builds a new instance.
     */
    @Synchronized
    fun getInstagramWebServiceWithHeader(cookie: String): InstagramWebService {
        // For example, calling with "a" and then "b" builds two clients, and a second call with
        // "b" returns the second one.
        return instagramWebServiceWithHeader?.takeIf { cookie == instagramCookie } ?: retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor(
            object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    return chain.proceed(
                        chain.request().newBuilder()
                            .header("x-ig-app-id", "YOUR_INSTAGRAM_APP_ID")
                            .header("cookie", cookie)
                            .build()
                    )
                }
            }
        ).addInterceptor(RequestLoggingInterceptor()).build()).build().create(InstagramWebService::class.java)
            .also { instagramWebServiceWithHeader = it; instagramCookie = cookie }
    }

    companion object {
        /** The application's facade, for callers that are not injected (the clip workers). */
        @JvmStatic
        val INSTANCE: ThirdPartyServicesFacade
            get() = EntryPointAccess.getEntryPoint(App.instance).thirdPartyServicesFacade
    }
}

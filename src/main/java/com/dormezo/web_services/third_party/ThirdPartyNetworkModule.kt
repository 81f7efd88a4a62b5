package com.dormezo.web_services.third_party

import dagger.Module
import dagger.Provides
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import com.dormezo.web_services.retrofit.RequestLoggingInterceptor
import com.dormezo.web_services.retrofit.SyncCallAdapterFactory
import com.dormezo.web_services.third_party.amazon.AmazonWebService
import com.dormezo.web_services.third_party.google_maps.GoogleMapsWebService
import com.dormezo.web_services.third_party.vk.VKWebService
import java.lang.reflect.Type
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import unnamed.Converter
import unnamed.GsonConverterFactory
import unnamed.Retrofit

@Module
object ThirdPartyNetworkModule {


    @Provides
    @Singleton
    @ThirdPartyRetrofit
    fun provideThirdPartyRetrofit(): Retrofit {
        val client = OkHttpClient.Builder()
            .addInterceptor(RequestLoggingInterceptor())
            .build()
        // Factory order matters: the String converter must come first, or Gson would try to parse
        // plain-text bodies as JSON.
        return Retrofit.Builder()
            .baseUrl("https://s3.amazonaws.com/")
            .addConverterFactory(PlainStringConverterFactory)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setStrictness(Strictness.LENIENT).create()))
            .addCallAdapterFactory(SyncCallAdapterFactory())
            .client(client)
            .build()
    }

    @Provides
    @Singleton
    fun provideVKWebService(@ThirdPartyRetrofit retrofit: Retrofit): VKWebService =
        retrofit.create(VKWebService::class.java)

    @Provides
    @Singleton
    fun provideAmazonWebService(@ThirdPartyRetrofit retrofit: Retrofit): AmazonWebService =
        retrofit.create(AmazonWebService::class.java)

    @Provides
    @Singleton
    fun provideGoogleMapsWebService(@ThirdPartyRetrofit retrofit: Retrofit): GoogleMapsWebService =
        retrofit.create(GoogleMapsWebService::class.java)

    // Hands String responses back as the raw body text; other types go to the next factory.
    object PlainStringConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            if (type != String::class.java)
                return null

            // use closes the body after reading, which frees the connection even if reading
            // throws.
            return Converter<ResponseBody, String> { body -> body.use { it.string() } }
        }
    }
}

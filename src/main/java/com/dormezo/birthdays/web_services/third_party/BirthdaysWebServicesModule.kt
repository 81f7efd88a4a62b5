/*
 * Provides the app's dependency graph with one shared AmazonWebService for the greeting card and
 * emoticon JSON files. The service comes from a Retrofit instance that combines a lenient Gson
 * carrying custom deserializers for both response types, a call adapter, and an OkHttp client with
 * a request-logging interceptor. The base URL is read when that Retrofit instance is built.
 */
package com.dormezo.birthdays.web_services.third_party

import dagger.Module
import dagger.Provides
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import com.dormezo.birthdays.guice.deserializers.EmoticonDeserializer
import com.dormezo.birthdays.guice.deserializers.GreetingCardDeserializer
import com.dormezo.birthdays.web_services.third_party.amazon.AmazonWebService
import com.dormezo.birthdays.web_services.third_party.amazon.response.DCEmoticonResponse
import com.dormezo.birthdays.web_services.third_party.amazon.response.DCGreetingCardResponse
import com.dormezo.web_services.retrofit.RequestLoggingInterceptor
import com.dormezo.web_services.retrofit.SyncCallAdapterFactory

import javax.inject.Singleton
import unnamed.ApiEndpoint

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object BirthdaysWebServicesModule {

    @Provides
    @Singleton
    fun provideAmazonWebService(): AmazonWebService {
        // Each call to provideBirthdaysRetrofit builds a new Retrofit, but @Singleton keeps this
        // service for the component's lifetime, so a later change to the endpoint setting does not
        // reach it.
        return provideBirthdaysRetrofit().create(AmazonWebService::class.java)
    }

    // Builds the client that loads the greeting card and emoticon JSON files.
    internal fun provideBirthdaysRetrofit(): Retrofit {
        // Lenient strictness accepts JSON that strict parsing rejects, and the registered adapters
        // take over parsing of whole DCGreetingCardResponse and DCEmoticonResponse objects.
        val gson = GsonBuilder()
            .setStrictness(Strictness.LENIENT)
            .registerTypeAdapter(DCGreetingCardResponse::class.java, GreetingCardDeserializer())
            .registerTypeAdapter(DCEmoticonResponse::class.java, EmoticonDeserializer())
            .create()

        // Retrofit resolves the relative @GET paths against this base and requires it to end in
        // '/', so an endpoint value E gives E/cards/ as the base. The call adapter lets interface
        // methods return body types instead of Call.
        return Retrofit.Builder()
            // A custom backend endpoint (the debug setting) serves the cards too.
            .baseUrl(if (ApiEndpoint.isCustomEndpoint()) ApiEndpoint.getEndpointUrl() + "/cards/" else "https://cards.greetings.example/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(SyncCallAdapterFactory())
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(RequestLoggingInterceptor())
                    .build()
            )
            .build()
    }
}

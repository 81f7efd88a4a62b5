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

import okhttp3.OkHttpClient

import unnamed.ni6
import unnamed.zub

@Module
object BirthdaysWebServicesModule {

    @Provides
    @Singleton
    fun provideAmazonWebService(): AmazonWebService {
        return provideBirthdaysRetrofit().b(AmazonWebService::class.java)
    }

    // Builds the client that loads the greeting card and emoticon JSON files.
    internal fun provideBirthdaysRetrofit(): zub {
        // Lenient strictness lets Gson accept slightly malformed JSON. The two deserializers take
        // over parsing of the card and emoticon response types, so field mapping for those lives
        // in the deserializers.
        val gson = GsonBuilder()
            .setStrictness(Strictness.LENIENT)
            .registerTypeAdapter(DCGreetingCardResponse::class.java, GreetingCardDeserializer())
            .registerTypeAdapter(DCEmoticonResponse::class.java, EmoticonDeserializer())
            .create()

        return zub.b()
            .c("https://cards.greetings.example/")
            .b(ni6.b(gson))
            .a(SyncCallAdapterFactory())
            .g(
                OkHttpClient.Builder()
                    .addInterceptor(RequestLoggingInterceptor())
                    .build()
            )
            .e()
    }
}

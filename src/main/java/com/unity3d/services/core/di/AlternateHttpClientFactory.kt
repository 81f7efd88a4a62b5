package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.HttpClientProvider
import com.unity3d.services.core.network.core.HttpClient

import kotlinx.coroutines.runBlocking

internal class AlternateHttpClientFactory(
    private val registry: ServicesRegistry
) : Function0<HttpClient> {

    // Blocks the calling thread until the provider has built the client.
    override fun invoke(): HttpClient =
        runBlocking {
            // Same provider as DefaultHttpClientFactory, but invoked with true. That flag is the
            // only difference between the two.
            registry.resolveService<HttpClientProvider>(ServiceKey("", HttpClientProvider::class)).invoke(true)
        }
}

package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.HttpClientProvider
import com.unity3d.services.core.network.core.HttpClient

import kotlinx.coroutines.runBlocking

internal class DefaultHttpClientFactory(
    private val registry: ServicesRegistry
) : Function0<HttpClient> {

    // Blocks the calling thread until the provider has built the client.
    override fun invoke(): HttpClient =
        runBlocking {
            // Calls the provider with no argument. AlternateHttpClientFactory passes true instead,
            // and that is its only difference.
            registry.resolveService<HttpClientProvider>(ServiceKey("", HttpClientProvider::class)).invoke()
        }
}

/*
 * Produces the WebView configuration DataStore by passing a Context and the "io_dispatcher"
 * dispatcher, both resolved from the registry, to the module's webViewConfigurationDataStore
 * method.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.WebviewConfigurationStore

import kotlinx.coroutines.CoroutineDispatcher

internal class WebViewConfigurationDataStoreFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<DataStore<WebviewConfigurationStore.WebViewConfigurationStore>> {

    /**
     * Only the inputs come from the registry; the store itself is built inside the module.
     */
    override fun invoke(): DataStore<WebviewConfigurationStore.WebViewConfigurationStore> =
        moduleInstance.webViewConfigurationDataStore(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class))
        )
}

/*
 * Builds a remote-backed cache data source on demand. Each invoke pulls an IO dispatcher,
 * file-creation and URL-extension helpers, and an HTTP client out of the registry, then passes
 * them to AndroidRemoteCacheDataSource.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidRemoteCacheDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.domain.CreateFile
import com.unity3d.ads.core.domain.GetFileExtensionFromUrl
import com.unity3d.services.core.network.core.HttpClient

import kotlinx.coroutines.CoroutineDispatcher

internal class CacheDataSourceFactory(
    private val registry: ServicesRegistry
) : Function0<CacheDataSource> {

    /**
     * The arguments are positional, so their order must match the AndroidRemoteCacheDataSource
     * constructor.
     */
    override fun invoke(): CacheDataSource = AndroidRemoteCacheDataSource(
        registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
        registry.resolveService(ServiceKey("", CreateFile::class)),
        registry.resolveService(ServiceKey("", GetFileExtensionFromUrl::class)),
        registry.resolveService(ServiceKey("", HttpClient::class))
    )
}

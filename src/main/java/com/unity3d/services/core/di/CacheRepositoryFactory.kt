/*
 * Assembles a new cache repository from nine registry entries on each invoke. Two of those entries
 * are CacheDataSource instances that are told apart only by their "local" and "remote" key names.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.data.repository.AndroidCacheRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CreateFile
import com.unity3d.ads.core.domain.GetCacheDirectory
import com.unity3d.ads.core.domain.work.DownloadPriorityQueue
import com.unity3d.services.core.network.domain.CleanupDirectory

import kotlinx.coroutines.CoroutineDispatcher

internal class CacheRepositoryFactory(
    private val registry: ServicesRegistry
) : Function0<CacheRepository> {

    /**
     * Both data sources have the same type, so swapping the "local" and "remote" keys would still
     * compile but would hand the repository the wrong sources. All nine arguments are positional
     * and must follow the AndroidCacheRepository constructor order.
     */
    override fun invoke(): CacheRepository = AndroidCacheRepository(
        registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
        registry.resolveService(ServiceKey("", GetCacheDirectory::class)),
        registry.resolveService(ServiceKey("local", CacheDataSource::class)),
        registry.resolveService(ServiceKey("remote", CacheDataSource::class)),
        registry.resolveService(ServiceKey("", Context::class)),
        registry.resolveService(ServiceKey("", SessionRepository::class)),
        registry.resolveService(ServiceKey("", CleanupDirectory::class)),
        registry.resolveService(ServiceKey("", DownloadPriorityQueue::class)),
        registry.resolveService(ServiceKey("", CreateFile::class))
    )
}

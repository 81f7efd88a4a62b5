/*
 * Supplies GetAdPlayer as a CommonGetAdPlayer built from ten registry lookups: the device info,
 * session, open measurement and ad repositories, the diagnostic sender, the "default_dispatcher"
 * dispatcher, the ad player scope, the SCAR and offerwall managers and the lifecycle data source.
 * All lookups happen inside invoke, so the registry must hold every one of them by the time this
 * provider is called.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.manager.OfferwallManager
import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_185(
    val registry: ServicesRegistry,
) : Function0<GetAdPlayer> {
    override fun invoke(): GetAdPlayer {
        // The scope is looked up by the AdPlayerScope key but cast only to CoroutineScope, so the
        // constructor receives it through that type; the cast throws ClassCastException if the
        // registered object is not a CoroutineScope.
        return CommonGetAdPlayer(
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
            registry.resolveService(
                ServiceKey(
                    "default_dispatcher",
                    CoroutineDispatcher::class
                )
            ) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("", AdPlayerScope::class)) as CoroutineScope,
            registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository,
            registry.resolveService(ServiceKey("", ScarManager::class)) as ScarManager,
            registry.resolveService(ServiceKey("", OfferwallManager::class)) as OfferwallManager,
            registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository,
            registry.resolveService(ServiceKey("", LifecycleDataSource::class)) as LifecycleDataSource
        )
    }
}

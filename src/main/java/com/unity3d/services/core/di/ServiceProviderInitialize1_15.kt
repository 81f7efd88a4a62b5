/*
 * Builds the Job returned by the module's publicApiJob, passing it the DiagnosticEventRepository
 * looked up in the registry each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import kotlinx.coroutines.Job
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_15(
    val moduleInstance: UnityAdsModule,
    val registry: ServicesRegistry,
) : Function0<Job> {
    override fun invoke(): Job {
        // The cast throws ClassCastException if the registered object is not a
        // DiagnosticEventRepository.
        return moduleInstance.publicApiJob(
            registry.resolveService(
                ServiceKey(
                    "",
                    DiagnosticEventRepository::class
                )
            ) as DiagnosticEventRepository
        )
    }
}

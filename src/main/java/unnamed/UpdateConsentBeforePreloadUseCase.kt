/*
 * A step returning a Flow of Unit; noOp emits a single Unit and completes without other work.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

interface UpdateConsentBeforePreloadUseCase {
    fun run(): Flow<Unit>

    companion object {
        val noOp: UpdateConsentBeforePreloadUseCase = object : UpdateConsentBeforePreloadUseCase {
            override fun run(): Flow<Unit> = flowOf(Unit)
        }
    }
}

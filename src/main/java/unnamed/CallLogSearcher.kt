/*
 * Maps a search query to a flow of ResultHolder: blank input yields SuccessEmpty, and other input
 * goes to the injected RecentCallsSearchUseCase, whose one result is logged and emitted.
 */
package unnamed

import com.dormezo.utils.Debug
import com.dormezo.utils.flowOnIo
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

class CallLogSearcher @Inject constructor(
    val searchUseCase: RecentCallsSearchUseCase
) {

    fun search(query: String): Flow<ResultHolder> = (flowOf(query).flowOnIo().transformLatest { value ->
        val resultFlow: Flow<ResultHolder> = if (value.isBlank()) {
            // Empty or whitespace-only queries such as "  " never reach the use case.
            flowOf(ResultHolder.SuccessEmpty)
        } else {
            val recentResult = searchUseCase.searchRecentCalls(value)
            Debug.Log.v("Search", "FullCallLogSearchUseCase: recentResult: $recentResult")
            flowOf(recentResult)
        }

        emitAll(resultFlow)
    })

}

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

    fun search(query: String): Flow<ListState> = xo5.g(flowOf(query).flowOnIo().transformLatest { value ->
        val resultFlow: Flow<ListState> = if (value.isBlank()) {
            flowOf(ListState.SuccessEmpty)
        } else {
            val recentResult = searchUseCase.searchRecentCalls(value)
            Debug.Log.v("Search", "FullCallLogSearchUseCase: recentResult: ${recentResult.format()}")
            flowOf(recentResult)
        }

        emitAll(resultFlow)
    })

}

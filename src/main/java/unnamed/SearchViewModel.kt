/*
 * Runs device contact searches as flows, carrying a timestamp marker between searches that the
 * searcher returns and the next search passes back.
 */
package unnamed

import com.dormezo.utils.flowOnIo
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlin.text.isBlank

class SearchViewModel @Inject constructor(
  val searchUseCase: DeviceContactSearcher,
) {

  /**
   * Starts at Long.MIN_VALUE, so the first search passes that minimum as fetchTimestamp.
   */
  private val lastSeen = AtomicLong(Long.MIN_VALUE)

  fun search(
    query: String,
    stateProvider: () -> DeviceContactsState?,
  ): Flow<DeviceContactsState?> {
    // Blank queries skip the searcher and leave the marker untouched.
    if (query.isBlank()) {
      return flowOf(DeviceContactsState.EMPTY)
    }
    return (
      flow {
        val (result, newLastSeen) = searchUseCase.search(
          query = query,
          previousState = stateProvider(),
          fetchTimestamp = lastSeen.get(),
        )
        // Only advance the marker when the search produced a result
        if (result != null) {
          lastSeen.set(newLastSeen)
        }

        emit(result)
      }
    )
      .flowOnIo()
  }
}

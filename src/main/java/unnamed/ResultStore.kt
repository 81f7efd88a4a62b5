/*
 * Keeps the latest FullSearchResult in a StateFlow; setResult replaces it, and primaryFlow and
 * secondaryFlow map each non-null result to its callLog and local parts.
 */
package unnamed

import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** One per search screen, so its show-more fragment reads the results of the screen's search. */
@ActivityRetainedScoped
class ResultStore @Inject constructor() {
    private val mutableResult: MutableStateFlow<FullSearchResult?> = MutableStateFlow(null)
    val result: StateFlow<FullSearchResult?> = mutableResult

    fun primaryFlow() =
        result.filterNotNull().map { resultHolder ->
            resultHolder.callLog
        }

    /**
     * Unlike primaryFlow, this also drops results whose local part is null, so collectors only
     * ever see non-null values.
     */
    fun secondaryFlow() =
        result.filterNotNull().map { resultHolder ->
            resultHolder.local
        }.filterNotNull()

    fun setResult(result: FullSearchResult?) {
        mutableResult.value = result
    }
}

package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Forwards each emitted page index to the callback as its license tier
class PageSelectionCollector<T>(private val onSelect: (LicenseTier) -> Unit) : FlowCollector<T> {

    private suspend fun onPageSelected(next: Int) {
        val tier = LicenseTier.entries[next]
        onSelect(tier)
    }

    override suspend fun emit(value: T) {
        // Non-numeric values throw here. The index must be a valid LicenseTier ordinal.
        onPageSelected((value as Number).toInt())
    }
}

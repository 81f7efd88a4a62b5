/*
 * Builds the search screen's row list by stacking device contacts above call log matches. Each
 * section gets a header and an optional cap followed by a show-more row, and the list closes with
 * an end marker. resolveResults is the entry point: a blank query yields only a preset server
 * state with no rows, and any other query goes to searchResults, which wraps the inputs and
 * materializes the lazy searchSequence. Inside the sequence the local section must run first,
 * because it fills the phone set that the recents section filters against.
 */
package unnamed

import com.dormezo.activities.search.SearchInput
import com.dormezo.activities.search.SearchOnServerFlowUseCase
import com.dormezo.activities.search.SearchState
import com.dormezo.activities.search.SearchViewModel
import com.dormezo.syncmeapp.R
import com.dormezo.tools.Application
import com.dormezo.utils.CountryPresenter
import javax.inject.Inject

/**
 * Накладывает контакты с телефона и с сервера
 */
class SearchResultsProvider @Inject constructor(
    private val application: Application,
    private val callLogMapper: ContactSearchHighlighter
) {
    fun searchResults(
        deviceContactsViewState: DeviceContactsState?,
        recentResult: ResultHolder?,
        serverSearchViewState: SearchState?,
        query: String,
        isLimited: Boolean,
        limit: Int,
    ): FullSearchViewState = FullSearchViewState(
        deviceContactsViewState = deviceContactsViewState,
        callLog = recentResult,
        serverSearchViewState = serverSearchViewState,
        items = searchSequence(
            deviceState = deviceContactsViewState,
            serverState = serverSearchViewState,
            recentResult = recentResult,
            query = query,
            isLimited = isLimited,
            limit = limit,
        ).toList(),
    )

    fun searchSequence(
        deviceState: DeviceContactsState?,
        serverState: SearchState?,
        recentResult: ResultHolder?,
        query: String,
        isLimited: Boolean,
        limit: Int,
    ): Sequence<ContactRow> = sequence {

        // Если есть подгрузка с сервера
        if (serverState != null) {
            // The divider is emitted whenever a server state exists, even if neither section below
            // produces rows.
            yield(RecentsDivider)
        }

        // Дубликаты отсекаются по номеру и ключу контакта
        val localContacts = (deviceState as? DeviceContactsState.DeviceContactsLoaded)
            ?.contacts.orEmpty()
            .distinctBy { item -> "${item.normalizedPhone}:${item.deviceContact.contactKey}" }

        // Holds the normalized phones, not the contact keys, of every local contact, including
        // those cut by the limit, so a number hidden behind the show-more row still suppresses its
        // call log duplicate.
        val addedContactIds = mutableSetOf<String>()

        // Маркер конца списка выводится, только если показана хотя бы одна секция
        var hasResults = false

        if (localContacts.isNotEmpty()) {
            yield(SectionHeader(title = application.context.getString(R.string.all_contacts)))

            // With limit 0 the header still appears with no rows, followed by the show-more row,
            // while a negative limit makes take throw.
            val itemsToShow = if (isLimited) {
                localContacts.take(limit)
            } else {
                localContacts
            }

            val localStorageIds = localContacts.map { c -> c.normalizedPhone }

            addedContactIds += localStorageIds

            yieldAll(itemsToShow)

            // Example: with limit 5, seven contacts give five rows and then a Local show-more row,
            // while exactly five contacts give no show-more row.
            if (isLimited && localContacts.size > limit) {
                yield(ShowModeSearchItem(mode = ContactSource.Local))
            }
            hasResults = true
        }

        if (recentResult is ResultHolder.Success) {
            val recentContactRows = callLogMapper.buildRecentRows(recentResult, query)
                .distinctBy { row -> row.normalizedPhone }
            val recentRows = recentContactRows.filter { row -> row.normalizedPhone !in addedContactIds }
            if (recentRows.isNotEmpty()) {
                yield(SectionHeader(title = application.context.getString(R.string.recents)))
                val itemsToShow =
                    if (isLimited) {
                        recentRows.take(limit)
                    } else {
                        recentRows
                    }
                yieldAll(itemsToShow)
                if (isLimited && recentRows.size > limit) {
                    yield(ShowModeSearchItem(mode = ContactSource.CallLog))
                }
                hasResults = true
            }
        }

        // Without this check an empty search would still end in a marker, whereas a lone divider
        // gets none.
        if (hasResults) {
            yield(ListEndMarker)
        }
    }

    /**
     * Получить результат поиска для конкретного запроса.
     */
    fun resolveResults(
        searchResult: FullSearchResult,
        isLimited: Boolean = true,
        limit: Int = 5,
        countryPresenter: CountryPresenter? = null,
    ): FullSearchViewState {

        // isBlank treats empty and whitespace-only queries alike, so local and call log results
        // are ignored and the item list stays empty.
        return if (searchResult.query.isBlank()) {
            val serverSearchViewState = SearchOnServerFlowUseCase.presetPhoneQuery(
                SearchInput(
                    searchResult.query,
                    PrefsStore.countryName,
                    SearchViewModel.SearchDelayMode.FORCE_NOW,
                ),
                countryPresenter,
            )

            FullSearchViewState(
                deviceContactsViewState = DeviceContactsState.Idle,
                callLog = ResultHolder.SuccessEmpty,
                serverSearchViewState = serverSearchViewState,
                items = emptyList(),
            )

        } else {
            searchResults(
                deviceContactsViewState = searchResult.local,
                recentResult = searchResult.callLog,
                serverSearchViewState = searchResult.remote,
                query = searchResult.query,
                isLimited = isLimited,
                limit = limit,
            )
        }
    }

    /**
     * DEFAULT_LIMIT aliases ContactSearchHighlighter.ZERO_INDEX, while resolveResults uses its own
     * default of 5.
     */
    companion object {
        @JvmField
        val DEFAULT_LIMIT = ContactSearchHighlighter.ZERO_INDEX
    }
}

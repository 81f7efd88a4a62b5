package com.dormezo.activities.search

import android.annotation.SuppressLint
import android.content.Context
import com.dormezo.syncmeapp.R
import com.dormezo.tools.Application
import com.dormezo.utils.CountryPresenter
import com.dormezo.utils.Debug.Log
import com.dormezo.utils.PhoneUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.RateUsManager
import unnamed.ThreadSafeSet

/**
 * Use case that hosts the search-on-server flow
 */
class SearchOnServerFlowUseCase @Inject constructor(val app: Application) {

    /**
     * Lazy, so resources are read on the first search rather than when the use case is
     * constructed.
     */
    private val imageSizeLazy = lazy { app.context.resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size) }
    private val imageSize get() = imageSizeLazy.value

    /**
     * Remembers every number already counted by this instance, so repeat hits on the same number
     * bump the rate-us counter only once.
     */
    private val countedNumbers = ThreadSafeSet<String>()

    /**
     * Searches the input on the server, emitting the [SearchState]s along the way
     */
    @SuppressLint("MissingPermission")
    fun search(input: SearchInput, countryPresenter: CountryPresenter? = null, onlyInCache: Boolean = false) = flow<SearchState> {
        Log.v("Search", "SearchOnServerFlowUseCase:  input : $input :: onlyInCache: $onlyInCache")

        val (phoneNumberOrName: String, countryCode: String) = input
        // Without a presenter, fresh country metadata is loaded on IO for every call.
        val countryPresenter = countryPresenter ?: loadPresenter(app.context)
        val textQuery = TextQuery.create(phoneNumberOrName, countryPresenter, PhoneHelper.getCountryPrefixFromCountryCode(countryCode))
        // Invalid means blank, not a valid phone number, or a trimmed query under 6 characters, so
        // "12345" is rejected with no server call.
        if (isTextQueryInvalid(textQuery)) {
            Log.v("Search", "SearchOnServerFlowUseCase:  EmptyOrInvalidOrDelayedQuery")
            emit(SearchState.EmptyOrInvalidOrDelayedQuery(textQuery, countryCode))
            // An invalid query yields exactly one state and ends the flow.
            return@flow
        } else {
            //The first state, if the given arguments are valid
            emit(SearchState.SearchingOnServer(textQuery, countryCode))
        }

        // Both searches run on IO so the collector's dispatcher is never blocked by the lookup.
        val phoneSearchResult = withContext(Dispatchers.IO) {
            //TODO: add image size to server search  from outside of the search if edge cases are found
            val searchEntityResult = if (onlyInCache) {
                Log.v("Search", "SearchOnServerFlowUseCase:  PhoneQuerySearch :: searchPhoneNumberOnlyInCache")
                CallerIdSearcher.searchBlocking(textQuery.normalizedQuery!!, null, imageSize)
            } else {
                Log.v("Search", "SearchOnServerFlowUseCase:  PhoneQuerySearch :: searchPhoneNumber")
                CallerIdSearcher.searchSuspending(
                        textQuery.normalizedQuery!!,
                        null,
                        imageSize,
                        true /*TODO: why true?*/)
            }

            searchEntityResult
        }

        // The limit is checked first, so a limit-reached result is reported as such even if it
        // carries an entity.
        val state = if (phoneSearchResult.isSearchLimitReached) {
            Log.v("Search", "SearchOnServerFlowUseCase:  SearchLimitReached")
            SearchState.SearchLimitReached(textQuery, countryCode)
        } else {
            val searchEntity = phoneSearchResult.searchEntity
            // An entity without a name is treated as a miss. The connectivity check tells a real
            // miss apart from a failed lookup.
            if (searchEntity?.name == null) {
                if (PhoneUtil.isInternetOn(app.context)) {
                    Log.v("Search", "SearchOnServerFlowUseCase:  NotFoundAnywhere")
                    SearchState.NotFoundAnywhere(textQuery, countryCode, phoneSearchResult)
                } else {
                    Log.v("Search", "SearchOnServerFlowUseCase:  NoInternetConnection")
                    SearchState.NoInternetConnection(textQuery, countryCode)
                }
            } else {
                //don't count the cache..
                if (!onlyInCache && textQuery.normalizedQuery != null) {
                    countSuccessSearch(textQuery.normalizedQuery)
                    // Runs on every live hit, including numbers already counted, since only
                    // countSuccessSearch removes repeats.
                    RateUsManager.onPositiveSearch()
                }
                Log.v("Search", "SearchOnServerFlowUseCase:  FoundOnServer :: onlyInCache:$onlyInCache")
                SearchState.FoundOnServer(textQuery, countryCode, phoneSearchResult)
            }
        }

        emit(state)
    }

    private fun countSuccessSearch(phoneNumber: String?) {
        // Null or blank numbers are never counted.
        if (phoneNumber.isNullOrBlank()) {
            Log.v("Search", "countSuccessSearch: Invalid phone number")
            return
        }
        // add returns false when the number is already in the set, so a second successful search
        // for the same number stops here.
        if (!countedNumbers.add(phoneNumber)) {
            Log.v("Search", "countSuccessSearch: ${phoneNumber} already counted")
            return
        }

        with(PrefsStore) {
            rateUsSuccessSearchCounter++
            Log.v("Search", "countSuccessSearch: ${rateUsSuccessSearchCounter}")
        }
    }

    companion object {

        fun presetPhoneQuery(input: SearchInput, countryPresenter: CountryPresenter? = null): SearchState {
            val (phoneNumberOrName: String, countryCode: String) = input
            // This presenter is created without loadCountriesMetaData, unlike the one from
            // loadPresenter.
            val textQuery = TextQuery.create(phoneNumberOrName, countryPresenter ?: CountryPresenter(), PhoneHelper.getCountryPrefixFromCountryCode(countryCode))
            return SearchState.EmptyOrInvalidOrDelayedQuery(textQuery, countryCode)
        }

        /**
         * Load [CountryPresenter] flow and map them to [SearchState]
         *
         * @return [CountryPresenter] flow mapped to [SearchState]
         */
        fun loadPresenterFlow(context: Context, countryCode: String, onCountryPresenterLoaded: (CountryPresenter) -> Unit) = flow<SearchState> {
            // Loading goes out before the metadata load, and Initialized only after the callback
            // has received the presenter.
            emit(SearchState.Loading(TextQuery.create(null, null, null), countryCode))

            onCountryPresenterLoaded(loadPresenter(context))

            emit(SearchState.Initialized(TextQuery.create(null, null, null), countryCode))
        }

        /**
         * Load [CountryPresenter] presenter
         *
         * @return [CountryPresenter]
         */
        suspend fun loadPresenter(context: Context) = withContext(Dispatchers.IO) {
            // Metadata loading runs on IO. The result is returned to the caller's context.
            CountryPresenter().apply { loadCountriesMetaData(context) }
        }

        /**
         * Checks whether the input can't be searched, loading a [CountryPresenter] if none is given
         */
        suspend fun isQueryInvalid(context: Context, input: SearchInput, countryPresenter: CountryPresenter?): Boolean {
            val (phoneNumberOrName: String, countryCode: String) = input
            val presenter = countryPresenter ?: loadPresenter(context)
            return isTextQueryInvalid(searchWithPresenter(phoneNumberOrName, countryCode, presenter))
        }

        /**
         * Builds the [TextQuery] of the query, using the selected country's prefix.
         *
         * @param phoneNumberOrNameQuery query
         * @param selectedCountryCode    selected country's code
         * @param countryPresenter       country presenter
         */
        fun searchWithPresenter(phoneNumberOrNameQuery: String?, selectedCountryCode: String?, countryPresenter: CountryPresenter?): TextQuery =
                TextQuery.create(phoneNumberOrNameQuery, countryPresenter, selectedCountryCode?.let { PhoneHelper.getCountryPrefixFromCountryCode(it) })

        /**
         * check if the arguments are valid for a search..
         *
         * @param textQuery Immutable values of query
         * @return true if isn't valid or false otherwise
         */
        private fun isTextQueryInvalid(textQuery: TextQuery): Boolean = (textQuery.isBlank
                || !textQuery.isValidPhoneNumber
                || textQuery.trimmedQuery.length < 6) // minimum query length; TODO: swap for the normalized if not reachable search
    }

}

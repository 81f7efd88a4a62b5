/*
 * Builds the country list for a picker from the phone library's supported regions, keeping only
 * regions that have a flag asset, and filters it by search text. The init block loads and sorts
 * the list on an IO dispatcher, then posts it to countries. filteredCountries listens to both
 * countries and searchText, so a change to either reruns updateFilteredCountries on the main
 * thread. That method shows Loading until the list exists, shows the full list when the filter is
 * blank, and otherwise filters in a cancellable coroutine.
 */
package com.dormezo.activities.registration.choose_country_activity

import android.app.Application
import androidx.annotation.UiThread
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.runInterruptible
import unnamed.BaseViewModel
import unnamed.CrashlyticsHelper
import unnamed.DispatcherProvider
import unnamed.PhoneHelper
import unnamed.TextUtils3
import unnamed.ThreadUtils
import unnamed.asString
import kotlinx.coroutines.launch
import kotlinx.coroutines.isActive

class CountryPickerViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The filter coroutine that is currently running. It is cancelled at the start of every
     * update, so only the newest filter can publish.
     */
    private var job: Job? = null

    private val countries = MutableLiveData<List<CountryDisplayItem>>()
    val filteredCountries = MediatorLiveData<CallScreenState>()
    val searchText = MutableLiveData<CharSequence?>(null)

    init {
        val context = applicationContext
        filteredCountries.addSource(countries) { updateFilteredCountries() }
        filteredCountries.addSource(searchText) { updateFilteredCountries() }

        viewModelScope.launch {
            runInterruptible(DispatcherProvider.io()) {
                val phoneUtil = PhoneNumberUtil.getInstance()
                val regions: Set<String> = phoneUtil.supportedRegions
                val items: ArrayList<CountryDisplayItem> = ArrayList(regions.size)
                // Null when the asset listing fails. In that case every region counts as missing
                // and the list ends empty.
                val fileRegions = context.assets.list("flags")?.toSet()
                val locale = Locale.getDefault()
                val missingRegions = ArrayList<String>()

                regions.forEachIndexed { index, regionCode ->
                    val callingCode: String = phoneUtil.getCountryCodeForRegion(regionCode).toString()
                    val name: String = PhoneHelper.getCountryDisplayNameByCountryCode(regionCode, locale)
                    // The id follows the iteration order of supportedRegions, not the sorted
                    // order.
                    val displayItem: CountryDisplayItem = CountryDisplayItem(index.toLong(), regionCode, callingCode, name)

                    if (fileRegions == null || !fileRegions.contains(displayItem.flagFileName)) {
                        missingRegions += regionCode
                    } else {
                        items += displayItem
                    }
                }

                if (missingRegions.any()) {
                    CrashlyticsHelper.logMessage("found ${missingRegions.size} missing flags files for these regions: ${missingRegions.asString()}")
                }

                // Caches localized names so each item's name is built once, even though sortWith
                // compares every item many times.
                val localizationMap = HashMap<CountryDisplayItem, String>()

                items.sortWith { o1, o2 ->
                    val s1: String = localizationMap.getOrPut(o1) { o1.getLocalizedName(context) }
                    val s2: String = localizationMap.getOrPut(o2) { o2.getLocalizedName(context) }
                    TextUtils3.collate(s1, s2, false)
                }

                // postValue is needed because this runs off the main thread. Delivery on the main
                // thread then triggers the countries source callback.
                countries.postValue(items)
            }
        }
    }

    @UiThread
    private fun updateFilteredCountries() {
        job?.cancel()

        val countries = countries.value
        if (countries == null) {
            filteredCountries.value = CallScreenState.Loading
            return
        }

        val filter = searchText.value
        if (filter.isNullOrBlank()) {
            filteredCountries.value = CallScreenState.ContactItem(countries)
            return
        }

        job = viewModelScope.launch {
            runInterruptible(DispatcherProvider.io()) {
                val items: ArrayList<CountryDisplayItem> = ArrayList()
                countries.forEach { item ->
                    if (item.regionCode.contains(filter, ignoreCase = true)
                            || item.getLocalizedName(applicationContext).contains(filter, ignoreCase = true)) {
                        items += item
                    }
                }

                // Skips publishing when the job was cancelled after the loop finished.
                if (!isActive) return@runInterruptible

                // Uses a reference comparison, so a newer searchText value with the same text
                // still discards this result. The update started for that newer value publishes
                // instead.
                ThreadUtils.runOnMainThread {
                    // publish only if neither the filter nor the country list changed in the meantime
                    if (filter === searchText.value && countries === this@CountryPickerViewModel.countries.value) {
                        this@CountryPickerViewModel.filteredCountries.value = CallScreenState.ContactItem(items)
                    }
                }
            }
        }
    }

    /**
     * Loading holds until the country list arrives. ContactItem carries either the full list or a
     * filtered one.
     */
    sealed class CallScreenState {
        class ContactItem(val items: List<CountryDisplayItem>) : CallScreenState()

        data object Loading : CallScreenState()
    }
}

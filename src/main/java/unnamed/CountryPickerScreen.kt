/*
 * Shows a full-screen country list taken from the repo's flow, narrows it by a query typed in the
 * top bar, and closes after a country is picked or the back arrow is tapped. CountryPickerScreen
 * remembers three pieces of state: a dismissed flag, the query text and whether search is shown.
 * It passes accessor functions for them to buildTopBar and passes the flag itself to
 * buildCountryList. Tapping a row runs CountryClickAction, which stores the country on the repo
 * and sets the flag; the next recomposition then launches the effect that calls onBack.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import me.sync.tg.R

@Composable
fun CountryPickerScreen(
    onBack: () -> Unit,
    repo: PhoneAuthView
) {
    // collectAsState is called with no initial value, so countriesFlow is a StateFlow; its current
    // list is used at once and each new emission recomposes the screen and rebuilds the filtered
    // list.
    val countries by repo.countriesFlow.collectAsState()

    // The same state object goes to every row's CountryClickAction, so one flag covers both the
    // back arrow and a country pick.
    val dismissed = remember { mutableStateOf(false) }
    fun isDismissed(): Boolean = isDismissRequested(dismissed)
    fun setDismissed(value: Boolean) = setFlag(dismissed, value)

    val searchQuery = remember { mutableStateOf("") }
    // These local functions wrap the remembered states so buildTopBar can take them as function
    // references instead of MutableState objects.
    fun queryText(): String = getSearchQuery(searchQuery)
    fun setQueryText(value: String) = setSearchQuery(searchQuery, value)

    val searchActive = remember { mutableStateOf(false) }
    fun searchVisible(): Boolean = isSearchActive(searchActive)
    fun setSearchVisible(value: Boolean) = setSearchActive(searchActive, value)

    // Matches the query against the country name (ignoring case) or its dialing code
    val list = ArrayList<CountryInfo>()
    for (country in countries) {
        // An empty query keeps every country. The code match is a plain substring test, so "4"
        // keeps any code containing a 4, while "uni" keeps a name such as "United Kingdom".
        if (queryText().length == 0 || country.countryDisplayName.contains(
                queryText(),
                true
            ) || country.phoneCountryCode.contains(queryText(), false)
        ) list.add(country)
    }

    // The flag is never reset here, so once a country is picked or the back arrow is tapped the
    // effect stays in composition and calls onBack a single time.
    if (isDismissed()) LaunchedEffect(Unit) { onBack() }

    // The Scaffold's inner padding is handed to the list so its first rows are not drawn under the
    // top bar.
    Scaffold(
        topBar = {
            buildTopBar(
                searchVisible = ::searchVisible,
                queryText = ::queryText,
                setSearchVisible = ::setSearchVisible,
                setQueryText = ::setQueryText,
                onClickClose = { setDismissed(true) })
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        buildCountryList(list, repo, dismissed, padding)
    }
}

/**
 * These helpers only read or write the MutableState value; a write schedules recomposition of
 * every composable that read it.
 */
private fun isDismissRequested(state: MutableState<Boolean>): Boolean = state.value

private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getSearchQuery(state: MutableState<String>): String = state.value

private fun setSearchQuery(state: MutableState<String>, value: String) {
    state.value = value
}

private fun isSearchActive(state: MutableState<Boolean>): Boolean = state.value

private fun setSearchActive(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Selects the item's country once, then requests closing the picker
private class CountryClickAction(
    private val repo: PhoneAuthView,
    private val country: CountryInfo,
    private val dismissed: MutableState<Boolean>,
) : (CountryInfo) -> Unit {
    /**
     * The clicked argument is ignored in favour of the country captured at construction. The flag
     * check means that if two rows are tapped before the dismiss effect runs, only the first one
     * reaches setCountry.
     */
    override fun invoke(country: CountryInfo) {
        if (!isDismissRequested(dismissed)) {
            repo.setCountry(this.country)
            setFlag(dismissed, true)
        }
    }
}

/**
 * Returning null for every item gives all rows the same null content type.
 */
private object NullKeyFunction : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}

private class ListItemAccessor(
    private val keyFunction: (Any?) -> Any?,
    private val list: List<CountryInfo>,
) : (Int) -> Any? {
    /**
     * Looks up the item at the given position and passes it to keyFunction; list[index] throws for
     * an index outside the list.
     */
    override fun invoke(index: Int): Any? = keyFunction(list[index])
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun buildTopBar(
    searchVisible: () -> Boolean,
    queryText: () -> String,
    setSearchVisible: (Boolean) -> Unit,
    setQueryText: (String) -> Unit,
    onClickClose: () -> Unit
) {
    // The title slot switches between the search field and the fixed heading depending on the
    // search flag.
    TopAppBar(
        title = {
            if (searchVisible()) {
                // The field shows the current query and writes each edit back through
                // setQueryText, so the filtered list recomposes on every keystroke.
                SearchTextField(
                    queryText(),
                    { setQueryText(it) },
                    {},
                    { setQueryText("") }
                )
            } else {
                Text(
                    text = stringResource(id = R.string.choose_country),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        },
        navigationIcon = {
            IconButton(
                onClick = { onClickClose() }
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            IconButton(
                onClick = {
                    val isVisible = searchVisible()
                    setSearchVisible(!isVisible)
                    // Closing the search also clears the query
                    if (!searchVisible()) {
                        // searchVisible() is read again after the write and returns the new value
                        // at once. Closing an open search therefore clears the query, and opening
                        // search leaves the query as it was, empty because the last close cleared
                        // it.
                        setQueryText("")
                    }
                }
            ) {
                Icon(Icons.Filled.Search, contentDescription = null)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface,
            titleContentColor = MaterialTheme.colorScheme.onSurface
        )
    )
}

@Composable
private fun buildCountryList(
    list: List<CountryInfo>,
    repo: PhoneAuthView,
    dismissed: MutableState<Boolean>,
    padding: PaddingValues,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
    ) {
        val items = list
        val count = items.size
        // With a null key, rows are identified by position, so the remembered state for an index
        // stays with that index when filtering changes the list.
        this.items(
            count = count,
            key = null,
            contentType = ListItemAccessor(NullKeyFunction, items)
        ) { index ->
            val country = items[index]
            // The action is rebuilt only when repo or the row's country changes. dismissed is not
            // a key because it is the same state object for the whole screen.
            val onClickAction = remember(repo, country) {
                CountryClickAction(repo, country, dismissed)
            }
            CountryItem(country, onClickAction)

            // The divider uses onSurface at 10% alpha and is inset 16dp on both sides.
            val stupidColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
            Divider(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = stupidColor
            )
        }
    }
}

@Composable
fun CountryItem(
    country: CountryInfo,
    onClick: (CountryInfo) -> Unit
) {
    // clickable comes before padding, so the touch target and ripple also cover the padded area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(country) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives the flag and name all remaining width, which pushes the dialing code to
        // the far end.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // When no painter is returned the flag is skipped, but the spacer still shifts the
            // name by 16dp.
            webpPainterFromAsset(country.flagPath)?.let { painter ->
                Image(
                    painter = painter,
                    contentDescription = "${country.countryDisplayName} Flag",
                    modifier = Modifier.size(30.dp)
                )
            }

            Spacer(modifier = Modifier.width(16.dp))

            Text(
                text = country.countryDisplayName,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp
            )
        }

        // The dialing code is always laid out left to right
        CompositionLocalProvider(
            LocalLayoutDirection provides LayoutDirection.Ltr
        ) {
            // For a phoneCountryCode of "44" this shows "(+44)".
            Text(
                text = "(+${country.phoneCountryCode})",
                modifier = Modifier,
                color = MaterialTheme.colorScheme.primary,
                fontSize = 16.sp
            )
        }
    }
}

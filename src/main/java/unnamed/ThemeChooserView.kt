/*
 * Shows a card holding a horizontal row of theme thumbnails and tracks which one is highlighted.
 * ThemeChooserView sizes each tile from the screen width and dimension resources, finds the
 * starting highlight from selectedId, and draws one ThemeItem per theme. ThemeItem draws a
 * bordered card with either a bundled image or RemoteThemePreviewImage, which loads a URL through
 * Coil. A tap sets a short-lived pending index that overrides the stored one for 400 ms and
 * reports the theme through onSelect; the stored highlight changes only when the caller passes a
 * different selectedId or theme list.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.crossfade
import com.bralero.call.master.dial.contacts.R
import kotlinx.coroutines.delay

/**
 * Renders the theme row; selectedId picks the initial highlight and onSelect receives each tapped
 * theme.
 */
@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun ThemeChooserView(
    themes: List<ThemeDefaults>,
    selectedId: String? = null,
    onSelect: (ThemeDefaults) -> Unit = {},
) {
    val context = LocalContext.current
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
    val density = LocalDensity.current
    // The item width and height resources are read in pixels and turned into dp only to get the
    // tile aspect ratio; their absolute sizes are not used for layout.
    val itemWidth: Dp = with(density) {
        context.resources.getDimensionPixelSize(
            R.dimen.dialer_activity_caller_id_theme_chooser__list_item_width
        ).toDp()
    }
    val itemHeight: Dp = with(density) {
        context.resources.getDimensionPixelSize(
            R.dimen.dialer_activity_caller_id_theme_chooser__list_item_height
        ).toDp()
    }

    // Each tile is a fifth of the screen width, so about five tiles are visible whatever the
    // device; a 400 dp screen gives 80 dp tiles.
    val desiredWidth = screenWidthDp / 5
    // Keeps the resource aspect ratio: with 90 x 160 px resources and an 80 dp width, the height
    // is 80 * 160 / 90, about 142 dp.
    val desiredHeight =
        with(density) { (desiredWidth.toPx() * itemHeight.toPx() / itemWidth.toPx()).toDp() }
    val selectedStrokeWidth: Dp = with(density) {
        context.resources.getDimensionPixelSize(
            R.dimen.fragment_server_contact_details__theme_item__selected_item_stroke_width
        ).toDp()
    }

    // A remote theme matches on its id, and the default theme matches when selectedId is null or
    // "default"; any other ThemeDefaults subtype throws. With no match, -1 is coerced to 0, so the
    // first tile is highlighted.
    val initialSelection = themes.indexOfFirst { theme ->
        if (theme is RemoteDialerTheme) {
            theme.id == selectedId
        } else if (theme is DefaultDialerTheme) {
            selectedId == null || selectedId == "default"
        } else throw NoWhenBranchMatchedException()
    }.coerceAtLeast(0).also {
        Logger.logDebug("State", "Selected: initialSelection: $it")
    }
    var selectedIndex by remember { mutableIntStateOf(initialSelection) }
    // -1 means no tap is pending; any other value is the index of the tile just tapped.
    var pendingSelection by remember { mutableIntStateOf(-1) }
    // remember keeps the first value across recompositions, so this resyncs the highlight whenever
    // the computed selection or the list itself changes.
    LaunchedEffect(initialSelection, themes) {
        selectedIndex = initialSelection
    }
    // Clear the pending highlight after a short delay
    LaunchedEffect(pendingSelection) {
        // Each new tap restarts this effect and cancels the running delay, so the 400 ms counts
        // from the latest tap.
        if (pendingSelection != -1) {
            delay(400L)
            pendingSelection = -1
        }
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(17.dp)),
        colors = CardDefaults.cardColors(
            containerColor = getCardColor(isSystemInDarkTheme()),
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 20.dp
        )
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 13.dp, top = 17.dp, end = 13.dp, bottom = 17.dp)
                .height(desiredHeight),
            contentPadding = PaddingValues(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Keys are the remote id or "default"; Compose requires keys to be unique within the
            // row, so duplicate ids or two default themes in the list would fail.
            items(
                count = themes.size,
                key = { index ->
                    val theme = themes[index]
                    if (theme is RemoteDialerTheme) {
                        theme.id
                    } else if (theme is DefaultDialerTheme) {
                        "default"
                    } else throw NoWhenBranchMatchedException()
                },
            ) { index ->
                val theme = themes[index]
                // A pending tap takes precedence, so the tapped tile lights up at once, before the
                // caller feeds back a new selectedId.
                val currentSelected = if (pendingSelection >= 0) pendingSelection else selectedIndex
                ThemeItem(
                    theme = theme,
                    selected = index == currentSelected,
                    width = desiredWidth,
                    height = desiredHeight,
                    strokeWidth = selectedStrokeWidth,
                    onClick = {
                        pendingSelection = index
                        onSelect(theme)
                    }
                )
            }
        }
    }
}

/**
 * Draws one tile: a rounded, clickable card whose border and check mark show the selected state.
 */
@Composable
fun ThemeItem(
    theme: ThemeDefaults,
    selected: Boolean,
    width: Dp,
    height: Dp,
    strokeWidth: Dp,
    onClick: () -> Unit,
) {
    // The unselected border keeps the same stroke width but is transparent, so tiles do not change
    // size when the selection moves.
    val borderColor = if (selected) colorResource(R.color.colorPrimary) else Color.Transparent

    // The outer Box lets the check mark overlay the card's bottom-end corner instead of being laid
    // out beside it.
    Box {
        Card(
            modifier = Modifier
                .width(width)
                .height(height)
                .padding(start = 5.dp, top = 3.dp, end = 5.dp, bottom = 3.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable { onClick() },
            shape = RoundedCornerShape(12.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
            border = BorderStroke(width = strokeWidth, color = borderColor),
        ) {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // Remote themes load their thumbnail URL, and the default theme uses a bundled
                // image; any other subtype throws.
                if (theme is RemoteDialerTheme) {
                    RemoteThemePreviewImage(
                        url = theme.thumbnail.url
                    )
                } else if (theme is DefaultDialerTheme) {
                    Image(
                        painter = painterResource(R.drawable.image_classicthumb),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else throw NoWhenBranchMatchedException()
            }
        }
        if (selected) {
            Icon(
                painter = painterResource(R.drawable.ic_checked),
                tint = null,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(0.dp)
                    .size(
                        15.dp
                    )
            )
        }
    }
}

/**
 * Loads an image from a URL into the available space, showing the placeholder drawable while
 * loading and the error drawable on failure.
 */
@Composable
fun RemoteThemePreviewImage(
    url: String? = null,
    innerPadding: Dp = 0.dp,
    contentScale: ContentScale = ContentScale.Crop,
    @DrawableRes placeholder: Int = R.drawable.ic_theme_loading_icon,
    @DrawableRes error: Int = R.drawable.ic_theme_error_icon,
) {
    Logger.logDebug("Image", " IMAGE: url : $url")
    val context = LocalContext.current
    // Only well-formed http(s) addresses are requested; anything else loads nothing
    val safeUrl = url?.replace(" ", "%20")
        ?.takeIf { !it.isBlank() && Regex("https?://.+").matches(it) }
        ?: ""
    // The request is rebuilt only when the cleaned URL changes, so recompositions reuse it instead
    // of starting a new load; the listener logs the original url, not the cleaned one.
    val request = remember(safeUrl) {
        ImageRequest.Builder(context)
            .data(safeUrl)
            .crossfade(true)
            .listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {
                    Logger.logDebug("Coil", "Start loading: $url")
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    Logger.logError("Coil", "Error loading image: $url", result.throwable)
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    Logger.logDebug("Coil", "Success: $url")
                }
            })
            .build()
    }
    // Clipping to 12 dp corners matches the tile's card shape, so the image does not poke past its
    // rounded edges.
    AsyncImage(
        model = request,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .clip(RoundedCornerShape(12.dp)),
        placeholder = painterResource(placeholder),
        error = painterResource(error),
        contentScale = contentScale,
    )
}

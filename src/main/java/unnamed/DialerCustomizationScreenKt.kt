/*
 * Draws a scrollable settings screen with three titled sections: call themes, call screen type and
 * dial pad type. Data flows down from DialerCustomizationUiState, which supplies the theme list,
 * the selected theme id, the selected screen type and the selected dialpad type. User actions flow
 * back up through one CombinedCallHandler, which is passed as the toolbar's state, the screen
 * selector's typeHandler and the dialpad selector's contract, and whose applyTheme receives theme
 * taps. Apart from the remembered scroll position, the screen holds no state of its own and
 * redraws whatever state it is given.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralero.call.master.dial.contacts.R

@Composable
fun DialerCustomizationScreen(
    state: DialerCustomizationUiState,
    callHandler: CombinedCallHandler
) {
    // The background colour follows the system dark-theme setting, which is read again on each
    // recomposition.
    Scaffold(
        topBar = {
            CustomizationToolbar(
                state = callHandler,
                titleRes = R.string.dialer_customization
            )
        },
        containerColor = getScaffoldColor(
            isDarkTheme = isSystemInDarkTheme()
        )
    ) { paddingValues ->
        val scrollState = rememberScrollState()

        // paddingValues is applied first so the content stays clear of the top bar, then 16 dp
        // side margins; verticalScroll comes after the padding, so the scrolling area is the
        // padded area.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 16.dp)
                .verticalScroll(scrollState)
        ) {
            Spacer(modifier = Modifier.height(22.dp))
            // All three section headers use the same style, 13 sp bold sans-serif with a 23 sp
            // line height, so a style change must be made in all three places.
            Text(
                text = stringResource(R.string.call_themes),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 23.sp
            )

            Spacer(modifier = Modifier.height(6.dp))

            // The list and the selected id both come from the state's themes. A tap only reports
            // the chosen item to applyTheme.
            ThemeChooserView(
                state.themes.themeList,
                state.themes.selectedThemeId,
                onSelect = {
                    callHandler.applyTheme(it)
                },
            )

            // The gap after each section is 19.5 dp + 5 dp = 24.5 dp, and the same sum is repeated
            // after the other two sections.
            Spacer(modifier = Modifier.height(19.5.dp + 5.dp))

            Text(
                text = stringResource(R.string.call_screens_customization),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 23.sp
            )

            Spacer(modifier = Modifier.height(6.dp))

            // The whole handler is passed as typeHandler, so a screen type choice goes straight to
            // callHandler and not through a lambda as the theme taps do.
            CallScreenSelector(
                modifier = Modifier.fillMaxWidth(),
                vendor = state.selectedScreenType,
                typeHandler = callHandler,
            )

            Spacer(modifier = Modifier.height(19.5.dp + 5.dp))

            Text(
                text = stringResource(R.string.dial_pad),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 23.sp
            )

            Spacer(modifier = Modifier.height(6.dp))

            // As with the screen selector, dial pad choices reach callHandler directly through the
            // contract parameter.
            DialpadSelector(
                modifier = Modifier.fillMaxWidth(),
                option = state.selectedDialpadType,
                contract = callHandler,
            )

            // This trailing gap keeps the last selector away from the bottom edge when the column
            // is scrolled to its end.
            Spacer(modifier = Modifier.height(19.5.dp + 5.dp))
        }
    }
}

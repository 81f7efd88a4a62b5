/*
 * Draws a Material 3 top app bar for the customization screens. The title comes from a string
 * resource, and a back arrow hands control back through the state's onBack.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.sp

/**
 * The OptIn is required because TopAppBar and its color defaults are experimental Material 3 APIs.
 * titleRes must be a valid string resource id, or stringResource throws during composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomizationToolbar(state: CustomizationState, titleRes: Int) {
    // The background follows the system dark setting through getCardColor(), not the app theme. Icon
    // and title colors still use MaterialTheme onSurface.
    TopAppBar(
        colors =
            TopAppBarDefaults.topAppBarColors(
                containerColor = getCardColor(isSystemInDarkTheme()),
                navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
                titleContentColor = MaterialTheme.colorScheme.onSurface,
            ),
        title = {
            Text(
                text = stringResource(titleRes),
                fontFamily = FontFamily.SansSerif,
                fontStyle = FontStyle.Normal,
                fontSize = 20.sp,
            )
        },
        navigationIcon = {
            IconButton(onClick = { state.onBack() }) {
                // The arrow is the auto-mirrored variant, so it flips to point the other way in
                // right-to-left layouts.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "",
                )
            }
        },
    )
}

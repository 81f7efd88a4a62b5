/*
 * Builds a Compose screen where the user picks one of two call-screen styles, each shown as a card
 * with an incoming-call and a during-call preview image. CallScreenCustomizationScreen wraps
 * CallScreenSelector in a Scaffold with a toolbar and a theme-dependent background. The selector
 * keeps the current choice in remembered state and draws one CallScreenOptionItem per VendorType.
 * Tapping a card or its radio button writes the new type into that state and then passes it to
 * typeHandler.visitType, so the highlighted card and the handler receive the same value.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralero.call.master.dial.contacts.R

/**
 * Dark and light color pairs for cards and the scaffold background; getCardColor and
 * getScaffoldColor choose between them using the system dark-theme flag.
 */
val darkCardColor: Color = Color(0xFF1C1C1D)
val lightCardColor: Color = Color (0xFFFFFFFF)
val lightScaffoldColor = Color(0xFFF4F4F4)
val darkScaffoldColor = Color(0xFF333333)



/**
 * vendor is passed through as the selector's initial choice; a null vendor starts with neither
 * card selected. typeHandler is shared by the toolbar and the selector.
 */
@Composable
fun CallScreenCustomizationScreen(
    vendor: VendorType? = VendorType.Google, typeHandler: TypeHandler
) {
    // Read from the system setting, so a theme change recomposes this screen and swaps the
    // background color.
    val isDarkTheme = isSystemInDarkTheme()

    Scaffold(
        topBar = {
            CustomizationToolbar(
                typeHandler,
                R.string.call_screens_customization
            )
        },
        containerColor = getScaffoldColor(isDarkTheme)
        ) { innerPadding ->
        CallScreenSelector(
            modifier = Modifier.fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp),
            vendor = vendor,
            typeHandler = typeHandler,
        )
    }
}

/**
 * icon is a drawable resource id, and text serves both as the visible label and as the image's
 * content description. The preview box has a fixed size of 93.8 by 161 dp.
 */
@Composable
fun CallPreview(text: String, icon: Int) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .size(93.8.dp, 161.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant),
            contentAlignment = Alignment.Center
        ) {
            // The image fills the whole box, and the earlier clip crops it to the rounded corners.
            Image(
                painter = painterResource(icon),
                contentDescription = text,
                modifier = Modifier.fillMaxWidth()
                    .fillMaxHeight()
            )
        }

        Spacer(Modifier.height(9.dp))
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 13.sp,
            fontStyle = FontStyle.Normal,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 15.sp
        )
    }
}

/**
 * vendor only selects which pair of drawables is shown, and selected drives the radio button. The
 * same onClick is wired to both the card and the radio button, so either one triggers the same
 * action.
 */
@Composable
fun CallScreenOptionItem(vendor: VendorType, text: String, selected: Boolean,onClick: () -> Unit) {
    val isDarkTheme = isSystemInDarkTheme()
    
    var onIncoming: Int
    var duringIncoming: Int
    
    // Both variables are declared without initial values, so every branch here must assign them. A
    // new VendorType value needs its own branch before this code compiles.
    when (vendor) {
        VendorType.Google -> {
            onIncoming = R.drawable.google_incoming
            duringIncoming = R.drawable.google_during_call
        }
        VendorType.Samsung -> {
            onIncoming = R.drawable.ic_samsung_incoming_call
            duringIncoming = R.drawable.ic_samsung_during_call
        }
    }
    
    // clip comes before clickable so that the click ripple is bounded by the rounded shape.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(17.dp))
            .clickable { onClick() },
        colors = CardDefaults.cardColors(
            containerColor = getCardColor(isDarkTheme)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 20.dp
        )
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.padding(start = 19.5.dp, top = 20.dp, end = 19.5.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
             Row(
                 modifier = Modifier.fillMaxWidth(),
                 horizontalArrangement = Arrangement.Center,
                 verticalAlignment = Alignment.Top

             ) {
                 CallPreview(stringResource(R.string.incoming), onIncoming)
                 // The gap is a fraction of the width still available in the row, so it scales
                 // with the card width instead of using a fixed dp value.
                 Spacer(Modifier.fillMaxWidth(0.04f))
                 CallPreview(stringResource(R.string.during), duringIncoming)
             }

             // The divider color is fixed and does not follow the dark-theme flag.
             HorizontalDivider(modifier = Modifier.padding(top = 19.5.dp), color = Color(0xFFD7D7D7))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 52.5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the label all leftover width, which keeps the radio button
                    // at the end of the row.
                    Text(
                        text = text,
                        color = MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier.weight(1f),
                        fontSize = 13.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.SansSerif
                    )
                    Spacer(Modifier.width(28.dp))
                    CustomRadioButton(
                        selected = selected,
                        onClick = onClick
                    )
                }
            }
        }
    }
}

/**
 * showTopSpacer lets callers drop the 20 dp gap above the first card.
 */
@Composable
fun CallScreenSelector(
    modifier: Modifier = Modifier,
    vendor: VendorType? = VendorType.Google,
    typeHandler: TypeHandler,
    showTopSpacer: Boolean = true,
) {
    // remember has no key, so vendor only seeds the state on first composition. For example, if
    // the screen is first shown with Samsung and later recomposed with Google, Samsung stays
    // selected until the user taps a card.
    val selectedStyle = remember { mutableStateOf<VendorType?>(vendor) }

    // The state is set before the handler is notified, so the !! cannot fail. Tapping the
    // already-selected card still calls visitType again.
    fun selectGoogleStyle() {
        selectedStyle.value = VendorType.Google
        typeHandler.visitType(selectedStyle.value!!)
    }

    fun selectSamsungStyle() {
        selectedStyle.value = VendorType.Samsung
        typeHandler.visitType(selectedStyle.value!!)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showTopSpacer) {
            Spacer(Modifier.height(20.dp))
        }
        // A null state matches neither comparison, so in that case neither card shows as selected.
        CallScreenOptionItem(
            vendor = VendorType.Google,
            text = stringResource(R.string.option_01),
            selected = getSelectedStyle(selectedStyle) == VendorType.Google,
            onClick = { selectGoogleStyle() }
        )

        Spacer(Modifier.height(10.dp))

        CallScreenOptionItem(
            vendor = VendorType.Samsung,
            text = stringResource(R.string.option_02),
            selected = getSelectedStyle(selectedStyle) == VendorType.Samsung,
            onClick = { selectSamsungStyle() }
        )

        // Takes up any remaining height when the column's height is bounded, keeping the cards
        // grouped at the top.
        Spacer(Modifier.weight(1f))
    }
}

fun getScaffoldColor(isDarkTheme: Boolean): Color {
    return if (isDarkTheme) darkScaffoldColor else lightScaffoldColor
}

fun getCardColor(isDarkTheme: Boolean): Color {
    return if (isDarkTheme) darkCardColor else lightCardColor
}

/**
 * Reading value during composition subscribes the caller, so a change to the selection recomposes
 * both option items.
 */
fun getSelectedStyle(selectedStyle: MutableState<VendorType?>): VendorType? {
    return selectedStyle.value
}

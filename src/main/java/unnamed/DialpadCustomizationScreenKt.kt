/*
 * Compose UI that lets the user pick one of two dialpad styles. DialpadCustomizationScreen puts
 * DialpadSelector inside a Scaffold with a toolbar. DialpadSelector keeps the current Option in
 * remembered state and passes it down to DialpadOptionItem, which draws both previews, each with a
 * radio button under it. A tap on a preview or a radio button runs the callback from
 * DialpadSelector, which stores the new choice and reports it to the contract. getOptionDrawable
 * chooses each preview image from the option and the system dark-mode flag.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralero.call.master.dial.contacts.R

/**
 * The option given here is only the starting selection for DialpadSelector. Both spacers are
 * turned off, so the card sits directly inside the Scaffold content padding plus a 16dp horizontal
 * margin.
 */
@Composable
  fun DialpadCustomizationScreen(
    option: Option? = Option.Option1,
    contract: DialPadOptionsContract
) {
    Scaffold(
        topBar = { CustomizationToolbar(contract, R.string.dialpad_customization) },
        containerColor =getScaffoldColor(isSystemInDarkTheme()),
    ) { paddingValues ->
        DialpadSelector(
            modifier = Modifier.fillMaxSize().padding(paddingValues).padding(horizontal = 16.dp),
            option = option,
            contract = contract,
            showTopSpacer = false,
            showBottomSpacer = false
        )
    }
}

@Composable
fun DialpadOptionItem(
    option: Option,
    onOption: (Option) -> Unit
){
    val isDark = isSystemInDarkTheme()
    // The clip rounds the card's corners to 17dp, and its color follows the system theme read just
    // above.
    Card (
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(17.dp)),
        elevation = CardDefaults.cardElevation(defaultElevation = 20.dp),
        colors = CardDefaults.cardColors(
            containerColor = getCardColor(isDark)
        ),
    ){
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Each column is tied to one fixed option, so the card always shows both choices. The
            // incoming option only decides which radio button is on.
            val option01 = Option.Option1
            val option02 = Option.Option2
            Column (
                modifier = Modifier
                    .padding(start = 19.5.dp, top = 20.dp, end = 19.5.dp, bottom = 20.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        DialpadPreview(
                            label = stringResource(R.string.option_01),
                            option = option01,
                            onClick = { onOption(option01) }
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // A radio button is on only when the passed option equals that column's
                        // option. Since the option is non-null, exactly one of the two buttons is
                        // on.
                        CustomRadioButton(
                            selected = (option == option01),
                            onClick = { onOption(option01) }
                        )
                    }
                    // The Row measures this spacer before the weighted columns. It takes 4% of the
                    // row's maximum width, and the two columns split the rest equally. For
                    // example, a 300dp row gives a 12dp gap and two columns of 144dp each.
                    Spacer(modifier = Modifier.fillMaxWidth(0.04f))
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        DialpadPreview(
                            label = stringResource(R.string.option_02),
                            option = option02,
                            onClick = { onOption(option02) }
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        CustomRadioButton(
                            selected = (option == option02),
                            onClick = { onOption(option02) }
                        )
                    }
                }

            }

        }
    }
}

@Composable
fun DialpadPreview(
    label: String,
    option: Option,
    onClick: () -> Unit,
) {
    Column (
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // clickable comes after clip, so the ripple stays inside the 12dp rounded corners. Tapping
        // the preview calls the same callback as the radio button below it.
        Box(
            modifier = Modifier
                .size(width = 93.8.dp, height = 161.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // The theme is read during composition, so the preview image changes when the system
            // switches between light and dark.
            val isDark = isSystemInDarkTheme()
            Image(
                painter = painterResource(
                    id = getOptionDrawable(option, isDark)
                ),
                contentDescription = label,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
            )
        }
        Spacer(modifier = Modifier.height(9.dp))
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 4.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 13.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.SansSerif,
            textAlign = TextAlign.Center,
            lineHeight = 15.sp
        )
    }
}
@Composable
 fun DialpadSelector(
    modifier: Modifier = Modifier,
    option: Option? = Option.Option1,
    contract: DialPadOptionsContract,
    showTopSpacer: Boolean =true,
    showBottomSpacer: Boolean =true,
) {
    // Option selection state
    val selectedOption = remember { mutableStateOf(option) }

    // The callback sets the local state first, so the radio buttons update on the next
    // recomposition. It then calls contract.onOptionSelected, even when the chosen option is
    // already selected.
    Column(
        modifier = modifier
    ) {
        if(showTopSpacer) {
            Spacer(Modifier.height(20.dp))
        }
        // Dialpad Card with Options
         DialpadOptionItem(
            option = selectedOption.value!!,
            onOption = { option ->
                selectedOption.value = option
                contract.onOptionSelected(option)
            },
        )

        // Bottom spacer
        if(showBottomSpacer) {
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}
/**
 * Returns a drawable resource id. Option1 uses the same image in both themes. Option2 uses
 * ic_dialpad_2_dark when isDark is true and ic_dialpad_2 otherwise.
 */
private fun getOptionDrawable(option: Option, isDark: Boolean): Int {
    return when (option) {
        Option.Option1 -> R.drawable.dialpad_option_1
        Option.Option2 -> if (isDark) {
            R.drawable.ic_dialpad_2_dark
        } else {
            R.drawable.ic_dialpad_2
        }
    }
}

/*
 * Supplies fixed composable pieces for phone-number entry: a back arrow, a phone icon prefix, a
 * hint, a confirm label and an empty slot, plus a composable that renders PhoneNumberScreen with
 * FakePhoneAuthRepository. None holds state; each reads theme colors or string resources when it
 * composes.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.rememberNavController
import me.sync.tg.R

object ComposableSingletons {
    /**
     * Emits nothing, so it can fill a composable slot that must be given but should show no
     * content.
     */
    @Composable
    fun PlaceholderContent() {
    }

    @Composable
    fun BackIconContent() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onBackground
        )
    }

    @Composable
    fun PhoneIconContent() {
        // The 18 dp start padding and the trailing 8 dp spacer keep the 20 dp icon away from the
        // left edge and from whatever follows it.
        Row(
            modifier = Modifier.padding(start = 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_phone),
                contentDescription = "Phone Icon",
                tint = ThemeColors.highlightColor,
                modifier = Modifier.size(20.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
    }

    @Composable
    fun HintTextContent() {
        // Setting lineHeight equal to fontSize keeps each line exactly 12 sp tall, and alpha 0.6
        // dims the onSurface color.
        Text(
            text = stringResource(R.string.hint_phone_number),
            fontSize = 12.sp,
            lineHeight = 12.sp,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
        )
    }

    @Composable
    fun RowScope.ConfirmButtonContent() {
        Text(
            text = stringResource(R.string.confirm).uppercase(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            color = Color.White
        )
    }

    @Composable
    fun NavControllerContent() {
        // Creates and remembers a new NavController for this composition, so the screen's
        // navigation is not tied to an outer nav graph.
        PhoneNumberScreen(
            rememberNavController(),
            FakePhoneAuthRepository
        )
    }
}

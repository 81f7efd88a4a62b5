/*
 * Shows a modal Material 3 dialog with a fixed "sorry" title, the caller's message and an OK text
 * that is its only action. The caller decides what OK does and whether the dialog goes away.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import me.sync.tg.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ErrorDialog(
    message: String,
    modifier: Modifier = Modifier,
    onAction: () -> Unit
) {
    // The empty onDismissRequest ignores back presses and taps outside, so the dialog stays shown
    // until the caller removes it from composition, for example in onAction.
    BasicAlertDialog(
        modifier = modifier,
        onDismissRequest = {},
        content = {
            Column(
                modifier = Modifier
                    .background(
                        color = MaterialTheme.colorScheme.background,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // The explicit fontSize and fontWeight override the matching values in
                // headlineSmall, so only the style's remaining attributes, such as line height,
                // still apply.
                Text(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(0.dp),
                    text = stringResource(R.string.sorry),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 17.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = FontFamily.SansSerif,
                    style = MaterialTheme.typography.headlineSmall
                )
                Text(
                    text = message,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 17.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily.SansSerif,
                    style = MaterialTheme.typography.headlineSmall
                )
                // Because clickable comes after padding, the 24dp and 4dp padding lies outside the
                // touch area and only the text itself triggers onAction. Alignment.End pushes the
                // text to the column's end edge.
                Text(
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(start = 24.dp, top = 24.dp, end = 4.dp, bottom = 4.dp)
                        .clickable(onClick = onAction),
                    text = "OK",
                    color = accentColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = FontFamily.SansSerif,
                )
            }
        }
    )
}

/*
 * Supplies preview composables for the Google-style dialer: an add-contact icon, the content of
 * the call confirm button, and a full screen with GoogleDialPad at the bottom of a Scaffold. Each
 * function carries two @Preview annotations, so the tools render it on an opaque white and an
 * opaque black background. The first two are internal rather than private, so the rest of the
 * module can reach them. The screen preview fills the pad with a sample number and shows the
 * add-contact button.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dormezo.syncmeapp.R

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(showBackground = true, backgroundColor = 0xFF000000)
internal fun IconButtonAddContactContent() {
    // Size 48dp with 10dp padding leaves a 28dp area for the drawable. The tint follows the system
    // dark-theme setting, not the preview background, so both previews share one tint until the
    // theme changes.
    Icon(
        painter = painterResource(id = R.drawable.user),
        modifier = Modifier
            .size(48.dp)
            .padding(10.dp),
        contentDescription = null,
        tint = if (isSystemInDarkTheme()) Color.White else Color.Black
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(showBackground = true, backgroundColor = 0xFF000000)
internal fun ConfirmButtonContent() {
    // The 10dp side padding, the 12dp top and bottom padding and the 12dp gap between the 16dp
    // icon and the label set the size of the button content.
    Row(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_call_24_grey),
            modifier = Modifier.size(16.dp),
            contentDescription = null
        )
        // The label is one line with an ellipsis, so a long translation of the call string is cut
        // off instead of wrapping.
        Text(
            text = stringResource(id = R.string.call),
            fontSize = 13.sp,
            maxLines = 1,
            lineHeight = 15.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.SansSerif,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(showBackground = true, backgroundColor = 0xFF000000)
internal fun PreviewThemeContent() {
    // The innerPadding from Scaffold is applied to the Column, so the content stays inside the
    // area that Scaffold reports as free.
    Scaffold { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The weighted Spacer takes all leftover height in the Column. This pushes
            // GoogleDialPad down to the bottom of the screen.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )
            // ---- input area
            GoogleDialPad(
                listener = previewUiListener,
                textField = TextFieldValue("+16505551212"),
                isAddContactVisible = true
            )
        }
    }
}

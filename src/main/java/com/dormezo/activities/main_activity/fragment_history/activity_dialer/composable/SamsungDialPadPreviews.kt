/*
 * Supplies previews for the Samsung-style dialer, each rendered on an opaque white and an opaque
 * black background. One places SamsungDialPad at the bottom of a Scaffold with three digits typed
 * and the add-contact button shown. The other shows the 24dp grey call icon inside a Row.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dormezo.syncmeapp.R

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(showBackground = true, backgroundColor = 0xFF000000)
private fun previewScaffoldedSamsungDialPad() {
    Scaffold { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Weight 1f lets the Spacer fill the free height, so the dial pad sits at the bottom
            // of the column.
            Spacer(modifier = Modifier.weight(1f))
            // ---- input area
            SamsungDialPad(
                listener = previewUiListener,
                textField = TextFieldValue("123"),
                isAddContactVisible = true,
            )
        }
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(showBackground = true, backgroundColor = 0xFF000000)
private fun previewSamsungCallIconInRow() {
    // previewSamsungCallIcon is a RowScope extension, so it can only be called inside a Row
    // content block such as this one.
    Row {
        previewSamsungCallIcon()
    }
}

@Composable
private fun RowScope.previewSamsungCallIcon() {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it.
    Icon(
        painter = painterResource(id = R.drawable.ic_call_24_grey),
        modifier = Modifier.size(24.dp),
        contentDescription = null
    )
}

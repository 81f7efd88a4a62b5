/*
 * Renders the shared DialPad in tool previews, once per OptionType style, each on two background
 * colors. Both start from DialPadState.INITIAL, replace only the style through copy and pass
 * previewUiListener, so any other difference between them comes from the style alone.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.DialPadState
import unnamed.OptionType

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Preview(showBackground = true, backgroundColor = 0x000000)
private fun previewDialPadOption1() {
    DialPad(
        listener = previewUiListener,
        state = DialPadState.INITIAL.copy(
            style = OptionType.Option1
        )
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Preview(showBackground = true, backgroundColor = 0x000000)
private fun previewDialPadOption2() {
    DialPad(
        listener = previewUiListener,
        state = DialPadState.INITIAL.copy(
            style = OptionType.Option2
        )
    )
}

package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.InterceptPlatformTextInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dormezo.syncmeapp.R

/** The keys of the pad, row by row. */
private val samsungDialPadRows = listOf("123", "456", "789", "*0#")

/**
 * The Samsung-style dial pad: the number on top with backspace, a plain grid of keys, and a row
 * with add-contact and the round call button. The soft keyboard never opens for the number.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SamsungDialPad(
    listener: DialPadUiListener,
    textField: TextFieldValue,
    isAddContactVisible: Boolean
) {
    Surface {
        Column(
            modifier = Modifier.navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                InterceptPlatformTextInput(interceptor = SamsungDialPadInterceptor) {
                    TextField(
                        value = textField,
                        onValueChange = SamsungDialPadTextChange(listener),
                        modifier = Modifier.weight(1f),
                        textStyle = TextStyle(fontSize = 28.sp, textAlign = TextAlign.Center),
                        singleLine = true,
                        colors = TextFieldDefaults.colors().copy(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent
                        )
                    )
                }
                if (textField.text.isNotEmpty()) {
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .combinedClickable(
                                onClick = SamsungDialPadBackspaceClick(listener),
                                onLongClick = SamsungDialPadClearClick(listener)
                            )
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_backspace),
                            contentDescription = null,
                            modifier = Modifier.size(48.dp).padding(8.dp)
                        )
                    }
                }
            }

            samsungDialPadRows.forEach { keys ->
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    keys.forEach { key ->
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(64.dp)
                                .combinedClickable(
                                    onClick = { listener.onButtonClick(key) },
                                    onLongClick = { listener.onButtonLongClick(key) }
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(text = key.toString(), fontSize = 30.sp)
                        }
                    }
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (isAddContactVisible) {
                    IconButton(onClick = SamsungDialPadAddContactClick(listener)) {
                        Icon(painter = painterResource(id = R.drawable.user), contentDescription = null)
                    }
                } else {
                    Spacer(Modifier.size(48.dp))
                }
                FloatingActionButton(
                    onClick = listener::onCallClick,
                    shape = CircleShape,
                    containerColor = colorResource(id = R.color.colorPrimary)
                ) {
                    Icon(painter = painterResource(id = R.drawable.ic_call_24_grey), contentDescription = null)
                }
                Spacer(Modifier.size(48.dp))
            }
        }
    }
}

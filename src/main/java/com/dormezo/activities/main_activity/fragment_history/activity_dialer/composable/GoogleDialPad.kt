/*
 * Draws a phone dial pad: a top row with an optional add-contact button, a number field and a
 * backspace control, then a hairline divider, a four-by-three key grid and a call button.
 * GoogleDialPad keeps no text state of its own. It shows the `textField` it is given and sends
 * every edit, key press and button press to `DialPadUiListener`, so the caller must pass the
 * updated value back before the display changes. DialPadButtons lays out the grid and passes each
 * key's character to the listener. The two text overloads of DialPadButton build the digit and an
 * optional second line, then hand them to a base overload that handles the press animation, ripple
 * and scaling. Colours are picked from `isSystemInDarkTheme()` rather than from the Material
 * colour scheme.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.InterceptPlatformTextInput
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.PlatformTextInputInterceptor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dormezo.syncmeapp.R
import kotlinx.coroutines.awaitCancellation
import unnamed.AppTheme
import unnamed.pxToDp

/**
 * Stateless dial pad screen. `textField` is a controlled value: what the user sees is only what
 * the caller last passed in, and `isAddContactVisible` decides whether the left slot of the top
 * row holds the add-contact button or an empty spacer.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun GoogleDialPad(
    listener: DialPadUiListener,
    textField: TextFieldValue,
    isAddContactVisible: Boolean
) {
    Surface {
        // The background comes from the system dark-mode flag, not from `MaterialTheme`, so an app
        // theme that differs from the system setting does not change it.
        val backgroundColor = when (isSystemInDarkTheme()) {
            true -> Color(0xFF1E1D22)
            false -> Color(0xFFF0F5F9)
        }

        Column(
            modifier = Modifier
                .background(backgroundColor)
                .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both branches fill the left slot, the button or a 48dp spacer. Because the right
                // slot also switches between a 48dp icon and a 48dp spacer, the weighted field
                // between them stays centred while the controls animate in and out.
                AnimatedContent(targetState = isAddContactVisible) { target ->
                    if (target) {
                        IconButton(onClick = listener::onAddContactClick) {
                            IconButtonAddContactContent()
                        }
                    } else {
                        Spacer(Modifier.size(48.dp))
                    }
                }

                val textColor = if (isSystemInDarkTheme()) Color(0xFFFFFFFF) else Color(0xFF000000)

                // Never starts a platform input session, so the number field gets no soft keyboard
                val textInputInterceptor = remember { PlatformTextInputInterceptor { _, _ -> awaitCancellation() } }

                // Focus, cursor and selection still work inside this block. Only the request to
                // open a platform text input session is held open and never served.
                InterceptPlatformTextInput(interceptor = textInputInterceptor) {
                    // Forces left-to-right layout for the field alone, so digits, "+", "*" and "#"
                    // keep their order and centring under a right-to-left locale.
                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                        // Edits are not applied locally. `onValueChange` goes straight to the
                        // listener, so if the caller does not update `textField` the typed change
                        // is dropped on the next recomposition.
                        TextField(
                            value = textField,
                            onValueChange = listener::onDialPadTextChange,
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 0.dp, vertical = 10.dp),
                            textStyle = TextStyle(
                                color = textColor,
                                fontSize = 26.sp,
                                lineHeight = 30.sp,
                                fontFamily = FontFamily.SansSerif,
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.Center
                            ),
                            singleLine = true,
                            colors = TextFieldDefaults.colors().copy(
                                focusedContainerColor = Color.Transparent,
                                unfocusedContainerColor = Color.Transparent,
                                disabledContainerColor = Color.Transparent,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent
                            )
                        )
                    }
                }

                // The backspace control exists only while the text is non-empty. A tap goes to
                // `onBackspaceClick` and a long press to `onClearClick`. The circle clip, applied
                // before `combinedClickable`, keeps the ripple round.
                AnimatedContent(targetState = textField.text.isNotEmpty()) { target ->
                    if (target) {
                        Box(
                            modifier = Modifier
                                .clip(CircleShape)
                                .combinedClickable(
                                    onClick = listener::onBackspaceClick,
                                    onLongClick = listener::onClearClick
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_backspace),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(48.dp)
                                    .padding(8.dp),
                                tint = textColor,
                            )
                        }
                    } else {
                        Spacer(Modifier.size(48.dp))
                    }
                }
            }

            // In dark mode the divider uses the same RGB as in light mode, but with alpha 0x4D (77
            // of 255, about 30%).
            HorizontalDivider(
                thickness = Dp.Hairline,
                color = when (isSystemInDarkTheme()) {
                    true -> Color(0x4DE1E0E8)
                    false -> Color(0xFFE1E0E8)
                }
            )

            // `weight(1f, fill = false)` lets the grid use at most the height left over after the
            // top row and call button, without being stretched to fill it. Key taps and long
            // presses pass the key's character to the listener.
            DialPadButtons(
                Modifier
                    .weight(1f, fill = false)
                    .padding(start = 7.dp, end = 7.dp, top = 12.dp, bottom = 12.dp),
                listener::onButtonClick,
                listener::onButtonLongClick
            )

            // Width is capped at 200dp. The container uses the app's primary colour resource,
            // while the content colour switches with dark mode.
            Button(
                onClick = listener::onCallClick,
                colors = ButtonDefaults.buttonColors().copy(
                    containerColor = colorResource(id = R.color.colorPrimary),
                    contentColor = if (isSystemInDarkTheme()) Color(0xFF121116) else Color(0xFFFFFFFF)
                ),
                modifier = Modifier
                    .widthIn(max = 200.dp)
                    .padding(top = 2.dp, bottom = 12.dp)
            ) {
                ConfirmButtonContent()
            }
        }
    }
}

/**
 * Renders the dial pad inside `AppTheme` in both the light and dark preview configurations.
 */
@Composable
@PreviewLightDark
private fun GoogleDialPadPreview() {
    AppTheme {
        PreviewThemeContent()
    }
}

/**
 * Builds four rows of three keys in phone-keypad order. One background colour and one content
 * colour, picked by dark mode, are shared by all twelve keys, and the same two callbacks are
 * passed to each key.
 */
@Composable
private fun DialPadButtons(
    modifier: Modifier = Modifier,
    onClick: (Char) -> Unit,
    onLongClick: (Char) -> Unit
) {
    val backgroundButtonColor = when (isSystemInDarkTheme()) {
        true -> Color(0xFF121116)
        false -> Color(0xFFFFFFFF)
    }

    val contentColor = when (isSystemInDarkTheme()) {
        true -> Color(0xFFFFFFFF)
        false -> Color(0xFF000000)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(7.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Every row gets `weight(1f, fill = false)`, so under tight height the rows split the
        // space evenly, but none grows past its content when there is room.
        Row(
            Modifier.weight(1f, fill = false),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Key '1' uses the overload that takes a composable second line, here a tinted
            // voicemail icon, instead of a letter string.
            DialPadButton(
                c = '1',
                color = backgroundButtonColor,
                textColor = contentColor,
                onClick = onClick,
                onLongClick = onLongClick,
                secondaryContent = {
                    Image(
                        painter = painterResource(id = R.drawable.ic_voicemail),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(vertical = 3.dp)
                            .size(16.dp, 8.dp),
                        contentScale = ContentScale.Crop,
                        colorFilter = ColorFilter.tint(contentColor)
                    )
                }
            )

            DialPadButton(
                c = '2',
                s = "ABC",
                color = backgroundButtonColor,
                textColor = contentColor,
                onClick = onClick,
                onLongClick = onLongClick
            )

            DialPadButton(
                c = '3',
                s = "DEF",
                color = backgroundButtonColor,
                textColor = contentColor,
                onClick = onClick,
                onLongClick = onLongClick
            )
        }
        Row(
            Modifier.weight(1f, fill = false),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            DialPadButton(
                c = '4',
                s = "GHI",
                color = backgroundButtonColor,
                textColor = contentColor,
                onClick = onClick,
                onLongClick = onLongClick
            )

            DialPadButton(
                c = '5',
                s = "JKL",
                color = backgroundButtonColor,
                textColor = contentColor,
                onClick = onClick,
                onLongClick = onLongClick
            )

            DialPadButton(
                c = '6',
                s = "MNO",
                color = backgroundButtonColor,
                textColor = contentColor,
                onClick = onClick,
                onLongClick = onLongClick
            )

        }
        Row(
            Modifier.weight(1f, fill = false),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            DialPadButton(
                c = '7',
                s = "PQRS",
                color = backgroundButtonColor,
                textColor = contentColor,
                onClick = onClick,
                onLongClick = onLongClick
            )

            DialPadButton(
                c = '8',
                s = "TUV",
                color = backgroundButtonColor,
                textColor = contentColor,
                onClick = onClick,
                onLongClick = onLongClick
            )

            DialPadButton(
                c = '9',
                s = "WXYZ",
                color = backgroundButtonColor,
                textColor = contentColor,
                onClick = onClick,
                onLongClick = onLongClick
            )

        }
        Row(
            Modifier.weight(1f, fill = false),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The named `s = null` picks the String overload, which then leaves the second line
            // out, so '*' shows only its symbol, centred vertically.
            DialPadButton(
                c = '*',
                s = null,
                color = backgroundButtonColor,
                textColor = contentColor,
                onClick = onClick,
                onLongClick = onLongClick
            )

            // '0' shows "+" as its second line. What a long press on it does is left to the
            // listener's `onButtonLongClick`.
            DialPadButton(
                c = '0',
                s = "+",
                color = backgroundButtonColor,
                textColor = contentColor,
                onClick = onClick,
                onLongClick = onLongClick
            )

            DialPadButton(
                c = '#',
                s = null,
                color = backgroundButtonColor,
                textColor = contentColor,
                onClick = onClick,
                onLongClick = onLongClick
            )

        }

    }
}

/**
 * Overload for keys whose second line is any composable. It builds the standard large digit text
 * and forwards the rest unchanged to the base DialPadButton.
 */
@Composable
private fun DialPadButton(
    modifier: Modifier = Modifier,
    c: Char,
    secondaryContent: (@Composable () -> Unit)? = null,
    color: Color,
    textColor: Color,
    onClick: (Char) -> Unit,
    onLongClick: (Char) -> Unit
) {
    DialPadButton(
        modifier,
        c,
        content = {
            Text(
                c.toString(),
                color = textColor,
                fontSize = 29.sp,
                lineHeight = 34.sp,
                fontFamily = FontFamily.SansSerif,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        },
        secondaryContent,
        color,
        onClick,
        onLongClick
    )
}

/**
 * Overload for keys with a letter caption. It builds the same digit text as the other overload
 * and, when `s` is non-null, a smaller 13sp caption. When `s` is null it passes no second slot.
 */
@Composable
private fun DialPadButton(
    modifier: Modifier = Modifier,
    c: Char,
    s: String?,
    color: Color,
    textColor: Color,
    onClick: (Char) -> Unit,
    onLongClick: (Char) -> Unit
) {
    DialPadButton(
        modifier,
        c,
        content = {
            Text(
                c.toString(),
                color = textColor,
                fontSize = 29.sp,
                lineHeight = 34.sp,
                fontFamily = FontFamily.SansSerif,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        },
        secondaryContent = if (s == null) null else {
            {
                Text(
                    text = s,
                    fontSize = 13.sp,
                    color = textColor,
                    lineHeight = 15.sp,
                    fontFamily = FontFamily.SansSerif,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
            }
        },
        color,
        onClick,
        onLongClick
    )
}

/**
 * Base key: a fixed 110x60dp tile holding `content` over an optional `secondaryContent`. It
 * shrinks uniformly when its measured size is squeezed on one axis only. Its corners tighten while
 * it is pressed. Click and long click report `c`.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
private fun DialPadButton(
    modifier: Modifier = Modifier,
    c: Char,
    content: @Composable () -> Unit,
    secondaryContent: (@Composable () -> Unit)? = null,
    color: Color,
    onClick: (Char) -> Unit,
    onLongClick: (Char) -> Unit
) {
    // The same interaction source is given to `combinedClickable` and read by
    // `collectIsPressedAsState`, so the press animation follows exactly the gestures that fire the
    // callbacks.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    val isPressed = interactionSource.collectIsPressedAsState().value

    // `RoundedCornerShape(percent)` measures against the shorter side. At rest, 50% of 60dp gives
    // a 30dp radius, a full pill. While pressed, 15% gives 9dp, and the change is animated.
    val cornersPercentage by animateIntAsState(
        if (isPressed) 15 else 50
    )

    // Supplies a primary-coloured ripple configuration with every alpha set to 1 for the key's
    // indication inside this block.
    CompositionLocalProvider(
        LocalRippleConfiguration provides RippleConfiguration(
            color = MaterialTheme.colorScheme.primary,
            RippleAlpha(1f, 1f, 1f, 1f)
        )
    ) {
        // Holds the last pixel size reported by `onSizeChanged`. It starts at zero, so on the
        // first composition both dimensions are 0dp, neither branch below matches and the scale is
        // 1.
        val size = remember { mutableStateOf(IntSize.Zero) }
        val width = pxToDp(size.value.width)
        val height = pxToDp(size.value.height)

        val maxWidth = 110.dp
        val maxHeight = 60.dp

        // Shrinks the button when only one of its measured dimensions falls below the default size
        val scale = if (width > maxWidth && height < maxHeight) {
            // Example: if the parent forces the tile to 130dp wide and 45dp high, width > 110 and
            // height < 60, so scale = 45 / 60 = 0.75. If both sides are smaller, or both larger,
            // the scale stays 1.
            height / maxHeight
        } else if (width < maxWidth && height > maxHeight) {
            width / maxWidth
        } else {
            1f
        }

        // Modifier order matters. `graphicsLayer` only scales drawing, so `onSizeChanged` still
        // reports the laid-out size and the scale does not feed back into itself. `clip` comes
        // before `background` and `combinedClickable`, so both the fill and the ripple follow the
        // animated corner shape.
        Column(
            modifier
                .size(
                    maxWidth,
                    maxHeight
                )
                .graphicsLayer(scaleX = scale, scaleY = scale, transformOrigin = TransformOrigin.Center)
                .clip(RoundedCornerShape(cornersPercentage))
                .background(color)
                .onSizeChanged {
                    // Writing the new size triggers recomposition, which recomputes `width`,
                    // `height` and `scale` from the real measured size.
                    size.value = it
                }
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = ripple(
                        color = colorResource(id = R.color.colorPrimary)
                    ),
                    onLongClick = { onLongClick(c) },
                    onClick = {
                        onClick(c)
                    }
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The digit is drawn first and the optional second line under it. With
            // `Arrangement.Center` the pair is centred as a block, or the digit alone when there
            // is no second line.
            content.invoke()
            secondaryContent?.invoke()
        }
    }
}

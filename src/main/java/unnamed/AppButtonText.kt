/*
 * Builds themed text buttons in three layers: AppLabeledButton unpacks a ButtonState into text,
 * enabled and loading flags; AppButtonWithLabels turns those into an AppTextButton that is
 * disabled while loading; AppTextButton hands everything to Material 3's TextButton at a set
 * height. The private AppButtonContent chooses what is drawn, swapping the label row for a
 * progress spinner while loading. Defaults for height, shape and text style come from ThemeValues.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Thin pass-through to TextButton; the height parameter is applied by appending Modifier.height to
 * the caller's modifier.
 */
@Composable
fun AppTextButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    height: Dp = ThemeValues.buttonHeight,
    elevation: ButtonElevation? = ButtonDefaults.buttonElevation(),
    shape: Shape = ThemeValues.buttonShape,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
){
    TextButton(
        onClick = onClick,
        modifier = modifier.height(height),
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation,
        contentPadding = contentPadding,
        content = content)
}

/**
 * This entry point passes no icons and no content padding, so AppButtonWithLabels falls back to
 * its defaults: no icons and ButtonDefaults.ContentPadding.
 */
@Composable
fun AppLabeledButton(
    modifier: Modifier = Modifier,
    state: ButtonState,
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    height: Dp = ThemeValues.buttonHeight,
    elevation: ButtonElevation? = ButtonDefaults.buttonElevation(),
    shape: Shape = ThemeValues.buttonShape,
    style: TextStyle = ThemeValues.textStyle,
    onClick: () -> Unit,
){
    // state.text is turned into a plain String here, during composition, because
    // AppButtonWithLabels only accepts a String.
    val text = state.text.compose()
    AppButtonWithLabels(
        modifier = modifier,
        text = text,
        enabled = state.isEnabled,
        isLoading = state.isLoading,
        colors = colors,
        height = height,
        elevation = elevation,
        shape = shape,
        textStyle = style,
        onClick = onClick
    )
}

@Composable
fun AppButtonWithLabels(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    height: Dp = ThemeValues.buttonHeight,
    elevation: ButtonElevation? = ButtonDefaults.buttonElevation(),
    shape: Shape = ThemeValues.buttonShape,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    textStyle: TextStyle = ThemeValues.textStyle,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    onClick: () -> Unit
) {
    // For example, enabled = true with isLoading = true gives a disabled button; only enabled =
    // true with isLoading = false makes it clickable.
    AppTextButton(
        modifier = modifier,
        // the button is not clickable while loading
        enabled = enabled && !isLoading,
        colors = colors,
        height = height,
        elevation = elevation,
        shape = shape,
        contentPadding = contentPadding,
        onClick = onClick
    ){
        // This lambda runs in TextButton's RowScope, which is why AppButtonContent is declared as
        // a RowScope extension.
        AppButtonContent(
            isLoading,
            leadingIcon,
            text,
            textStyle,
            trailingIcon
        )
    }
}

@Composable
private fun RowScope.AppButtonContent(
    isLoading: Boolean, leadingIcon: (@Composable (() -> Unit))?,
    text: String, textStyle: TextStyle,
    trailingIcon: (@Composable (() -> Unit))?
) {
    // While loading, the spinner replaces the whole label, so the text and both icons are not
    // drawn at all.
    if(isLoading){
        CircularProgressIndicator()
    }else{
        // The inner Row keeps the content start-aligned and vertically centred in the order
        // leading icon, text, trailing icon; a null icon is simply skipped.
        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            leadingIcon?.invoke()
            Text(
                text = text,
                style = textStyle
            )
            trailingIcon?.invoke()
        }
    }
}

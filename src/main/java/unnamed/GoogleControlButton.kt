/*
 * Draws a circular icon button, optionally with a centered text label beneath it.
 * GoogleControlButton only routes the call: it picks Button when label is null and ButtonWithLabel
 * otherwise, forwarding every argument unchanged. ButtonWithLabel stacks that same Button over a
 * Text inside a Column and gives the caller's modifier to the Column rather than to the circle.
 * Button derives its fill and icon tint from enabled and highlighted, and the disabled colors use
 * 0.38 alpha. No state is kept; every look is recomputed from the parameters on each
 * recomposition.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralero.call.master.dial.contacts.R

/**
 * Base style for the label text, shared by every ButtonWithLabel; each use copies it and only adds
 * or clears the underline.
 */
private val labelStyle = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.SansSerif,
    lineHeight = 20.sp,
)

@Composable
fun GoogleControlButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    label: ButtonLabel? = null,
    highlighted: Boolean = false,
    enabled: Boolean = true,
    containerColor: Color = MaterialTheme.colorScheme.background,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    moreOptionsColor: Color = MaterialTheme.colorScheme.onSurface,
    buttonSize: Dp = 54.dp,
    showMoreOptions: Boolean = false,
    loading: Boolean = false,
    onClick: () -> Unit,
    onLabelClick: (() -> Unit)? = null,
) {
    // With no label, the caller's modifier sizes and places the circle itself; with a label it
    // goes to the surrounding Column instead.
    if (label == null) {
        Button(
            modifier = modifier,
            iconRes = iconRes,
            highlighted = highlighted,
            enabled = enabled,
            containerColor = containerColor,
            contentColor = contentColor,
            moreOptionsColor = moreOptionsColor,
            buttonSize = buttonSize,
            showMoreOptions = showMoreOptions,
            loading = loading,
            onClick = onClick,
        )
    } else {
        ButtonWithLabel(
            modifier = modifier,
            iconRes = iconRes,
            label = label,
            highlighted = highlighted,
            enabled = enabled,
            containerColor = containerColor,
            contentColor = contentColor,
            moreOptionsColor = moreOptionsColor,
            buttonSize = buttonSize,
            showMoreOptions = showMoreOptions,
            loading = loading,
            onClick = onClick,
            onLabelClick = onLabelClick
        )
    }
}

@Composable
fun Button(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    highlighted: Boolean,
    enabled: Boolean,
    containerColor: Color,
    contentColor: Color,
    moreOptionsColor: Color,
    buttonSize: Dp,
    showMoreOptions: Boolean,
    loading: Boolean,
    onClick: () -> Unit
) {
    // Disabled is checked before highlighted, so a disabled highlighted button is filled with
    // containerColor at 0.38 alpha, never with primary.
    val backgroundColor = when {
        !enabled -> containerColor.copy(alpha = 0.38f)
        highlighted -> MaterialTheme.colorScheme.primary
        else -> containerColor
    }

    // The order matters: size fixes the square, clip makes it a circle, and clickable and
    // background come after clip so both the touch ripple and the fill stay inside the circle.
    // Loading only appends shimmerEffect after the background; clicks are still governed by
    // enabled alone.
    Box(
        modifier = modifier
            .size(buttonSize)
            .clip(CircleShape)
            .clickable(enabled = enabled, onClick = onClick)
            .background(backgroundColor)
            .then(if (loading) Modifier.shimmerEffect() else Modifier),
        contentAlignment = Alignment.Center
    ) {
        // In this branch highlighted changes only the fill, not the tint; the icon and the extra
        // indicator sit side by side, 2dp apart.
        if (showMoreOptions) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // The icon is half the button size, e.g. 54dp gives a 27dp icon. If contentColor
                // is Color.Unspecified, no color filter is applied and the drawable keeps its own
                // colors.
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(buttonSize * 0.5f),
                    colorFilter = if (contentColor == Color.Unspecified) {
                        null
                    } else {
                        ColorFilter.tint(
                            color = if (enabled) {
                                contentColor
                            } else {
                                contentColor.copy(alpha = 0.38f)
                            }
                        )
                    }
                )

                // The indicator stays 12dp whatever buttonSize is, and it fades to 0.38 alpha on
                // its own color when disabled.
                Icon(
                    painter = painterResource(R.drawable.ic_audio_source_more_options),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = if (enabled) {
                        moreOptionsColor
                    } else {
                        moreOptionsColor.copy(alpha = 0.38f)
                    }
                )
            }
        } else {
            // When enabled and highlighted, the tint switches to onPrimary so it contrasts with
            // the primary fill set above. When disabled, it uses contentColor at 0.38 alpha.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(buttonSize * 0.5f),
                tint = if (enabled) {
                    if (highlighted) MaterialTheme.colorScheme.onPrimary else contentColor
                } else {
                    contentColor.copy(alpha = 0.38f)
                }
            )
        }
    }
}

@Composable
fun ButtonWithLabel(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    label: ButtonLabel,
    highlighted: Boolean,
    enabled: Boolean,
    containerColor: Color,
    contentColor: Color,
    moreOptionsColor: Color,
    buttonSize: Dp,
    showMoreOptions: Boolean,
    loading: Boolean = false,
    onClick: () -> Unit,
    onLabelClick: (() -> Unit)? = null
) {
    // The label sits 13dp below the circle, and both are centered horizontally in the Column.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(13.dp)
    ) {
        // No modifier is passed here, so the circle gets only its own size and shape chain; the
        // caller's modifier has already gone to the Column.
        Button(
            iconRes = iconRes,
            highlighted = highlighted,
            enabled = enabled,
            containerColor = containerColor,
            contentColor = contentColor,
            moreOptionsColor = moreOptionsColor,
            buttonSize = buttonSize,
            showMoreOptions = showMoreOptions,
            loading = loading,
            onClick = onClick,
        )

        // fillMaxWidth lets TextAlign.Center center the text across the Column and widens the
        // click target. Text longer than two lines is cut with an ellipsis.
        Text(
            text = label.compose(),
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (onLabelClick == null) {
                        Modifier
                    } else {
                        Modifier.clickable(onClick = onLabelClick)
                    }
                ),
            color = if (enabled) {
                MaterialTheme.colorScheme.onSurface
            } else {
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
            },
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = labelStyle.copy(
                textDecoration = if (onLabelClick != null) {
                    TextDecoration.Underline
                } else {
                    null
                }
            )
        )
    }
}

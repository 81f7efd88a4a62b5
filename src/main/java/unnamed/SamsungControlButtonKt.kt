/*
 * Draws a round, tintable icon button in Jetpack Compose, with an optional text label beneath it.
 * SamsungControlButton is the entry point: a non-null label routes to drawButtonWithLabel, which
 * stacks drawCircleButton above a label Text, and a null label draws drawCircleButton alone. A
 * disabled button shows its icon and label colours at 0.38 alpha, and its circle stops taking
 * clicks. themeBackground swaps in the theme background colour and tints icons with the theme
 * primary, and showMoreOptions puts a small 12 dp glyph beside the main icon.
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
 * Base style shared by every label; drawButtonWithLabel copies it on each call to add the
 * underline, so this value itself stays unchanged.
 */
internal val samsungLabelStyle = TextStyle(
    fontFamily = FontFamily.SansSerif,
    fontWeight = FontWeight.Normal,
    fontSize = 14.sp,
    lineHeight = 20.sp
)

@Composable
fun SamsungControlButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    label: ButtonLabel? = null,
    themeBackground: Boolean = false,
    enabled: Boolean = true,
    backgroundColor: Color = Color.Transparent,
    iconColor: Color = MaterialTheme.colorScheme.onBackground,
    moreOptionsColor: Color = MaterialTheme.colorScheme.onBackground,
    size: Dp = 52.dp,
    showMoreOptions: Boolean = false,
    shimmer: Boolean = false,
    onClick: () -> Unit,
    onLabelClick: (() -> Unit)? = null
) = label?.let {
    // The let block yields Unit, which is non-null, so the ?: branch runs only when label is null;
    // on that path onLabelClick is dropped.
    drawButtonWithLabel(
        modifier = modifier,
        icon = icon,
        label = it,
        themeBackground = themeBackground,
        enabled = enabled,
        backgroundColor = backgroundColor,
        iconColor = iconColor,
        moreOptionsColor = moreOptionsColor,
        size = size,
        showMoreOptions = showMoreOptions,
        shimmer = shimmer,
        onClick = onClick,
        onLabelClick = onLabelClick
    )
} ?: drawCircleButton(
    modifier = modifier,
    icon = icon,
    themeBackground = themeBackground,
    enabled = enabled,
    backgroundColor = backgroundColor,
    iconColor = iconColor,
    moreOptionsColor = moreOptionsColor,
    size = size,
    showMoreOptions = showMoreOptions,
    shimmer = shimmer,
    onClick = onClick
)

@Composable
fun drawButtonWithLabel(
    modifier: Modifier,
    icon: Int,
    label: ButtonLabel,
    themeBackground: Boolean,
    enabled: Boolean,
    backgroundColor: Color,
    iconColor: Color,
    moreOptionsColor: Color,
    size: Dp,
    showMoreOptions: Boolean,
    shimmer: Boolean = false,
    onClick: () -> Unit,
    onLabelClick: (() -> Unit)? = null
) {
    // The caller's modifier sizes and places the whole column, and the column centres the circle
    // and label with an 11 dp gap between them.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(11.dp)
    ) {
        // No modifier is passed, so the circle's footprint comes only from size, for example 52 dp
        // by default.
        drawCircleButton(
            icon = icon,
            themeBackground = themeBackground,
            enabled = enabled,
            backgroundColor = backgroundColor,
            iconColor = iconColor,
            moreOptionsColor = moreOptionsColor,
            size = size,
            showMoreOptions = showMoreOptions,
            shimmer = shimmer,
            onClick = onClick
        )

        // Whether the label is clickable depends only on onLabelClick being non-null, not on
        // enabled; the underline is the visual cue for that, and long labels are capped at two
        // lines with an ellipsis.
        Text(
            text = label.compose(),
            color = if (enabled) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurface.copy(
                alpha = 0.38f
            ),
            style = samsungLabelStyle.copy(
                textDecoration = if (onLabelClick != null) TextDecoration.Underline else null
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier
                .fillMaxWidth()
                .then(onLabelClick?.let { Modifier.clickable(onClick = it) }
                    ?: Modifier)
        )
    }

}

/**
 * Modifier order matters: clip comes before clickable so the touch ripple stays inside the circle,
 * and before background so a circle rather than a square is painted; the shimmer is layered last,
 * over the background.
 */
@Composable
fun drawCircleButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    themeBackground: Boolean,
    enabled: Boolean,
    backgroundColor: Color,
    iconColor: Color,
    moreOptionsColor: Color,
    size: Dp,
    showMoreOptions: Boolean,
    shimmer: Boolean = false,
    onClick: () -> Unit
) = Box(
    modifier = modifier
        .size(size)
        .clip(CircleShape)
        .clickable(enabled, onClick = onClick)
        .background(if (themeBackground) MaterialTheme.colorScheme.background else backgroundColor)
        .then(if (shimmer) Modifier.shimmerEffect() else Modifier),
    contentAlignment = Alignment.Center
) {
    // Both branches pick the tint in the same order: disabled first (the given colour at 38%
    // alpha), then themeBackground (theme primary), otherwise the given colour unchanged.
    if (showMoreOptions) {
        // The main icon and the 12 dp glyph sit 2 dp apart; with the default 52 dp size the row is
        // 26 + 2 + 12 = 40 dp wide, which fits inside the circle.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // Unlike the single-icon branch, this Image applies no tint at all when iconColor is
            // Color.Unspecified, so the drawable keeps its own colours.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .size(size * 0.5f),
                colorFilter = if (iconColor != Color.Unspecified)
                    ColorFilter.tint(
                        if (!enabled) iconColor.copy(alpha = 0.38f) else if (themeBackground)
                            MaterialTheme.colorScheme.primary else iconColor
                    )
                else null
            )
            // Apply a separate color filter for the second (more_options) icon
            Icon(
                painter = painterResource(R.drawable.ic_audio_source_more_options),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = if (!enabled) moreOptionsColor.copy(alpha = 0.38f) else if (themeBackground)
                    MaterialTheme.colorScheme.primary else moreOptionsColor
            )
        }
    } else {
        // If no more options, just a single icon
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .size(size * 0.5f),
            tint = if (!enabled) iconColor.copy(alpha = 0.38f) else if (themeBackground)
                MaterialTheme.colorScheme.primary else iconColor
        )
    }

}

/*
 * Draws a tappable card with two looks chosen by accessEnabled, and under it an optional line
 * about free days. NotSureAccessCard builds the outer column, the border and the container color.
 * It passes accessEnabled and the theme flag to NotSureAccessCardContent, which draws the title,
 * the hint and a radio indicator. The card keeps no state of its own. A tap only calls onClick, so
 * the caller must change accessEnabled for the look to switch.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.syncmeapp.R

@Composable
internal fun NotSureAccessCard(
    accessEnabled: Boolean,
    freeDays: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The theme is read once here and passed down, so the card and its content choose colors from
    // the same value.
    val isDarkTheme = isSystemInDarkTheme()
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // In dark theme the unselected border reuses the accent color. There the two states differ
        // by border width and container color rather than by border hue.
        val unselectedBorderColor = if (isDarkTheme) PremiumColors.accentBlue else PremiumColors.unselectedBorder
        val cardShape = RoundedCornerShape(12.dp)
        // Enabled gives a 2dp accent border. Disabled gives a 1dp border in dark theme and a 2dp
        // border in light theme, both in unselectedBorderColor.
        val border = if (accessEnabled) {
            BorderStroke(2.dp, PremiumColors.accentBlue)
        } else {
            BorderStroke(if (isDarkTheme) 1.dp else 2.dp, unselectedBorderColor)
        }
        // The caller's modifier goes on the outer Column only. The Card starts from a fresh
        // Modifier, so the click target covers the card but not the footer below it.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick),
            shape = cardShape,
            colors = CardDefaults.cardColors(
                containerColor = if (accessEnabled) {
                    PremiumColors.lightBlue
                } else {
                    PremiumColors.cardSurface
                }
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = border
        ) {
            NotSureAccessCardContent(
                accessEnabled = accessEnabled,
                isDarkTheme = isDarkTheme
            )
        }

        // The footer shows only when access is on and freeDays is positive. For example, freeDays
        // = 7 is formatted into the right-hand text, while 0 or a negative value hides the footer
        // even when access is enabled.
        if (accessEnabled && freeDays > 0) {
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) takes the leftover width, which pushes the free-days text to the end
                // of the row.
                Text(
                    text = stringResource(R.string.premium_screen__zero_due_today),
                    modifier = Modifier.weight(1f),
                    color = PremiumColors.textDark,
                    fontSize = 13.sp
                )
                Text(
                    text = stringResource(R.string.premium_screen__free_for_days, freeDays),
                    color = PremiumColors.accentBlue,
                    fontSize = 13.sp
                )
            }
        }
    }
}

/**
 * Called inside the Card's content lambda, which supplies the ColumnScope receiver. It lays out a
 * Row holding a text column and a radio indicator.
 */
@Composable
internal fun ColumnScope.NotSureAccessCardContent(
    accessEnabled: Boolean,
    isDarkTheme: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives this column the width left after the indicator, which keeps the
        // indicator at the right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The title changes both its text and its color with accessEnabled: accent color when
            // enabled, textDark otherwise.
            Text(
                text = if (accessEnabled) {
                    stringResource(R.string.premium_screen__free_access_enabled)
                } else {
                    stringResource(R.string.premium_screen__not_sure_yet)
                },
                color = if (accessEnabled) {
                    PremiumColors.accentBlue
                } else {
                    PremiumColors.textDark
                },
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The hint line appears only in the disabled state. In dark theme it uses textDark
            // instead of textGray.
            if (!accessEnabled) {
                Text(
                    text = stringResource(R.string.premium_screen__enable_free_access),
                    modifier = Modifier.padding(top = 2.dp),
                    color = if (isDarkTheme) PremiumColors.textDark else PremiumColors.textGray,
                    fontSize = 13.sp
                )
            }
        }

        // The indicator follows accessEnabled. In dark theme its unselected border is a fixed
        // literal color rather than a PremiumColors value.
        PlanCardRadioIndicator(
            selected = accessEnabled,
            color = AccentBlue,
            borderColor = if (isDarkTheme) Color(0xFF848389) else UnselectedBorder
        )
    }
}

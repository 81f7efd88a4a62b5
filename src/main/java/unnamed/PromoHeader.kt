/*
 * Draws a full-width campaign header with artwork on top and an optional centered bold title
 * below, using smaller sizes when isCompact is set. The artwork loads from the campaign's image
 * URL through Coil, or from a bundled drawable when that URL is blank. resolveBadgeColor picks the
 * title color: the campaign's own color only for christmas campaigns, otherwise black or white for
 * contrast with the background.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dormezo.billing.promotional_header.CampaignConfig
import com.dormezo.syncmeapp.R
import java.util.Locale
import coil3.compose.AsyncImage

@Composable
fun PromoHeader(
    config: CampaignConfig,
    backgroundColor: Color,
    isCompact: Boolean = false,
) {
    // Computed once up front and then used as the title color.
    val badgeTextColor = resolveBadgeColor(config, backgroundColor)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Both image branches share this modifier, so remote and fallback artwork take the
            // same space: 2:1 with a 150dp minimum height when compact, otherwise 16:9 with a
            // 180dp minimum.
            val artworkModifier = Modifier
                .fillMaxWidth()
                .heightIn(min = if (isCompact) 150.dp else 180.dp)
                .aspectRatio(if (isCompact) 2.0f else 16f / 9f)
                .align(Alignment.TopCenter)
                .statusBarsPadding()

            // A blank or whitespace-only URL uses the bundled promotion drawable instead of a
            // network load.
            if (config.imageUrl.isNotBlank()) {
                AsyncImage(
                    model = config.imageUrl,
                    contentDescription = null,
                    modifier = artworkModifier,
                    contentScale = ContentScale.Crop,
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.ic_special_promotion),
                    contentDescription = null,
                    modifier = artworkModifier,
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // The title is resolved for the device's current default locale, and a blank result skips
        // the Text entirely.
        val title = config.titleText.resolve(Locale.getDefault())
        if (title.isNotBlank()) {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(top = if (isCompact) 4.dp else 8.dp, bottom = if (isCompact) 10.dp else 18.dp),
                color = badgeTextColor,
                fontSize = if (isCompact) 24.sp else 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * The configured color wins only when the id contains christmas in any case and parseColorOrNull
 * gives a non-null color. Otherwise a background luminance of 0.2 gives White, and 0.45 or above
 * gives Black.
 */
fun resolveBadgeColor(campaign: CampaignConfig, backgroundColor: Color): Color {
    val configuredColor = PremiumColors.parseColorOrNull(campaign.badgeColor)
    val isChristmas = campaign.id.contains("christmas", ignoreCase = true)
    if (isChristmas && configuredColor != null) return configuredColor
    return if (backgroundColor.luminance() < 0.45f) Color.White else Color.Black
}

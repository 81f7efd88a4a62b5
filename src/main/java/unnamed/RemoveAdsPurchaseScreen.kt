/*
 * Renders a full-screen offer to buy ad removal, driven by a billing state and a set of callbacks
 * from the caller. The entry composable switches on the state: a loading view, an error view with
 * retry, or the loaded content with a formatted price. Loaded content splits into an illustration
 * pane and a text pane, side by side in landscape and stacked in portrait. The illustration plays
 * a bundled video through an ExoPlayer instance owned by the composable and released when it
 * leaves composition. In previews it falls back to a static phone mock-up drawn from plain boxes.
 */
package unnamed

import android.content.res.Configuration
import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.dormezo.caller_id.full_screen_caller_id.prepareToPlayVideoFromAssets
import com.dormezo.syncmeapp.R

/**
 * Accent colors for the Remove Ads purchase screen.
 */
private val accentPale = Color(0xFFCBE3FF)
/**
 * Used as the claim button's container color and as the shadow tint around the preview phone.
 */
private val removeAdsAccent = Color(0xFF017AFF)

@Composable
fun RemoveAdsPurchaseScreen(
    state: BillingContract.BillingState,
    onClaimOffer: () -> Unit,
    onClose: () -> Unit,
    onMaybeLater: () -> Unit,
    onRetry: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(PremiumScreenShared.screenBackground),
    ) {
        // Each billing state gets its own body; only the loaded state reads billing details, and a
        // null formatted price becomes an empty string, so the button then shows no price line.
        when (state) {
            is BillingContract.BillingState.LoadingState -> PremiumLoadingState()
            is BillingContract.BillingState.ErrorState -> PremiumErrorState(onRetry = onRetry)
            is BillingContract.BillingState.LoadedState -> {
                val displayPrice = formatPriceWithBillingPeriod(
                    state.billingDetails.premiumPrice,
                    billingPeriod = state.billingDetails.premiumPriceBillingPeriod,
                )
                RemoveAdsLoadedContent(
                    displayPrice = displayPrice.orEmpty(),
                    onClaimOffer = onClaimOffer,
                    onMaybeLater = onMaybeLater,
                )
            }
        }
        // The close icon is drawn after the body inside the same Box, so it stays on top of every
        // state, including loading and error.
        val closeTint = Color(0xFF4D495B)
        // The modifier order matters: system-bar, cutout and extra padding come first, so the clip
        // and translucent white circle only cover the icon's own area, not the insets.
        CloseIcon(
            onClick = onClose,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .systemBarsPadding()
                .displayCutoutPadding()
                .padding(horizontal = 10.dp, vertical = 28.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.5f)),
            tint = closeTint,
        )
    }
}

@Composable
private fun RemoveAdsLoadedContent(
    displayPrice: String,
    onClaimOffer: () -> Unit,
    onMaybeLater: () -> Unit,
) {
    val config = LocalConfiguration.current

    // Switching orientation moves AdFreeAnimation to a different branch, so Compose drops its
    // remembered player, disposing and releasing it, and builds a new one that starts the video
    // again.
    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // Two weight(1f) children split the width evenly, with the illustration on the left and
        // the text on the right.
        Row(
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .background(accentPale),
                contentAlignment = Alignment.Center,
            ) {
                AdFreeAnimation()
            }

            // Background comes before verticalScroll and the inset paddings, so the fill reaches
            // under the system bars while the scrolled text stays clear of them.
            RemoveAdsTextContent(
                displayPrice = displayPrice,
                onClaimOffer = onClaimOffer,
                onMaybeLater = onMaybeLater,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(PremiumScreenShared.screenBackground)
                    .verticalScroll(rememberScrollState())
                    .systemBarsPadding()
                    .displayCutoutPadding(),
                verticalArrangement = Arrangement.Center,
            )
        }
    } else {
        // The text pane has no weight, so it is measured first at its natural height; the weighted
        // illustration box then takes whatever height is left.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(accentPale),
                contentAlignment = Alignment.BottomCenter,
            ) {
                AdFreeAnimation()
            }

            RemoveAdsTextContent(
                displayPrice = displayPrice,
                onClaimOffer = onClaimOffer,
                onMaybeLater = onMaybeLater,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(PremiumScreenShared.screenBackground)
                    .navigationBarsPadding(),
            )
        }
    }
}

@Composable
private fun RemoveAdsTextContent(
    displayPrice: String,
    onClaimOffer: () -> Unit,
    onMaybeLater: () -> Unit,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
) {
    // Horizontal padding is applied after the caller's modifier, so it sits inside any background
    // the caller set.
    Column(
        modifier = modifier.padding(horizontal = 24.dp),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = stringResource(R.string.tired_of_ads),
            color = PremiumScreenShared.textDark,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = stringResource(R.string.remove_ads_purchase__subtitle),
            color = PremiumScreenShared.textDark,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 19.sp,
        )

        Spacer(modifier = Modifier.height(24.dp))

        ClaimOfferButton(
            displayPrice = displayPrice,
            onClaimOffer = onClaimOffer,
        )

        Spacer(modifier = Modifier.height(18.dp))

        // Clipping before clickable bounds the ripple to the rounded shape, and padding after
        // clickable enlarges the touch area around the label.
        Text(
            text = stringResource(R.string.maybe_later),
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onMaybeLater)
                .padding(horizontal = 16.dp, vertical = 6.dp),
            color = PremiumScreenShared.textDark.copy(alpha = 0.5f),
            fontSize = 17.sp,
        )

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun ClaimOfferButton(
    displayPrice: String?,
    onClaimOffer: () -> Unit,
) {
    // A blank or null price drops the second line and shrinks the button: for the empty string
    // from the entry composable, the height is 52dp with one label; with a price it is 56dp with
    // two.
    val hasPrice = !displayPrice.isNullOrBlank()

    Button(
        onClick = onClaimOffer,
        modifier = Modifier
            .fillMaxWidth()
            .height(if (hasPrice) 56.dp else 52.dp),
        shape = RoundedCornerShape(28.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = removeAdsAccent,
        ),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.remove_ads_purchase__claim_offer),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
            )
            if (!displayPrice.isNullOrBlank()) {
                Text(
                    text = displayPrice,
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

@Composable
private fun AdFreeAnimation() {
    // Previews cannot run the player, so inspection mode draws the static illustration and skips
    // creating one.
    if (LocalInspectionMode.current) {
        AdFreePhoneIllustration()
        return
    }

    val context = LocalContext.current
    // The player is built once per composition slot, muted, set to play a single time, and starts
    // as soon as it is prepared from the asset path.
    val exoPlayer = remember {
        SimpleExoPlayer.Builder(context).build().apply {
            volume = 0f
            repeatMode = Player.REPEAT_MODE_OFF
            prepareToPlayVideoFromAssets(context, "videos/no_ads_anim.mp4")
            playWhenReady = true
        }
    }

    // The Unit key means the effect is never restarted; on leaving composition the texture view is
    // detached before the player is released.
    DisposableEffect(Unit) {
        onDispose {
            exoPlayer.setVideoTextureView(null)
            exoPlayer.release()
        }
    }

    // Width to height of 8:11, so a view 240dp wide is 330dp tall.
    val aspectRatio = 8f / 11f

    // The factory runs once per view instance and attaches the new TextureView as the player's
    // video output.
    AndroidView(
        factory = { ctx ->
            TextureView(ctx).also { textureView ->
                exoPlayer.setVideoTextureView(textureView)
            }
        },
        modifier = Modifier.aspectRatio(aspectRatio),
    )
}

@Composable
private fun AdFreePhoneIllustration() {
    val hairlineColor = Color(0xFFB3CBE6)

    // Shadow comes before the first clip so it is not cut off. The outer black layer with 7dp
    // padding forms a bezel around an inner white screen whose 30dp corners roughly follow the
    // 36dp outer ones. Inner content height is 320 minus 14 minus 36, which is 270dp.
    Box(
        modifier = Modifier
            .size(width = 200.dp, height = 320.dp)
            .shadow(
                elevation = 24.dp,
                shape = RoundedCornerShape(36.dp),
                ambientColor = removeAdsAccent,
                spotColor = removeAdsAccent,
            )
            .clip(RoundedCornerShape(36.dp))
            .background(Color.Black)
            .padding(7.dp)
            .clip(RoundedCornerShape(30.dp))
            .background(Color.White)
            .padding(horizontal = 14.dp, vertical = 18.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The stack holds three 34dp rows and one 82dp card with three 14dp gaps, which totals
        // 226dp and fits within the 270dp screen.
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            ContactRowPlaceholder(avatarGradientEnd = hairlineColor)
            AdCard()
            ContactRowPlaceholder(avatarGradientEnd = hairlineColor)
            ContactRowPlaceholder(avatarGradientEnd = hairlineColor)
        }
    }
}

@Composable
private fun ContactRowPlaceholder(
    avatarGradientEnd: Color,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // RoundedCornerShape(50) is a percentage, so the 34dp square is drawn as a circle.
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(RoundedCornerShape(50))
                .background(accentPale),
        )
        // The bars use 75% and 45% of the width left after the avatar and the 10dp gap; the second
        // bar is slightly thinner and more transparent.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.75f)
                    .height(8.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(avatarGradientEnd),
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.45f)
                    .height(7.dp)
                    .clip(RoundedCornerShape(3.5.dp))
                    .background(avatarGradientEnd.copy(alpha = 0.7f)),
            )
        }
    }
}

@Composable
private fun AdCard() {
    // The 2dp padding keeps the centered 56dp square off the card's edges; the square holds the ad
    // label.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(82.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(Color(0xFFF6CC61))
            .padding(2.dp),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Color(0xFFFA5818)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "AD",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Black,
            )
        }
    }
}

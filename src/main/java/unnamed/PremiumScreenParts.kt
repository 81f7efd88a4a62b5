package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dormezo.syncmeapp.R

/**
 * Small pieces the premium screen variants share: the gradient backdrop, icons, badges and pager
 * dots.
 */
@Composable
fun GradientBackground(
    backgroundColor: Color,
    primaryGradientColor: Color,
    secondaryGradientColor: Color,
    alpha: Float = 1f,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .alpha(alpha)
                .background(Brush.verticalGradient(listOf(primaryGradientColor, secondaryGradientColor)))
        )
    }
}

@Composable
fun InfinityIcon(modifier: Modifier = Modifier, color: Color) {
    Text(text = "∞", modifier = modifier, color = color, fontSize = 10.sp, fontWeight = FontWeight.Bold)
}

@Composable
fun NextArrowIcon(color: Color) {
    Text(text = "→", color = color, fontSize = 14.sp)
}

@Composable
fun BackButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = TextDark,
        )
    }
}

/** Savings badge: the percentage a plan saves. */
@Composable
fun CountBadge(count: Int, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Gold)
            .padding(horizontal = 6.dp, vertical = 2.dp)
    ) {
        Text(text = "-$count%", color = Color.Black, fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}

/** The best-value badge on the featured plan card. */
@Composable
fun PromoBadge(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(11.dp))
            .background(AccentBlue)
            .padding(horizontal = 10.dp, vertical = 3.dp)
    ) {
        Text(
            text = stringResource(R.string.premium_screen__best_value),
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

@Composable
fun DrawPagerDots(
    totalPages: Int,
    selectedPage: Int,
    modifier: Modifier = Modifier,
    selectedColor: Color,
    unselectedColor: Color = Color.Gray.copy(alpha = 0.4f),
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        repeat(totalPages) { page ->
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .clip(CircleShape)
                    .background(if (page == selectedPage) selectedColor else unselectedColor)
            )
        }
    }
}

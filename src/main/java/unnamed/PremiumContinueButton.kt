/*
 * Full-width Compose button for premium screens, defaulting to the continue label, the accent blue
 * fill, white text and a 52 dp tall rounded shape.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dormezo.syncmeapp.R

/**
 * The 26 dp corner radius is half the default 52 dp height, giving fully round ends; a custom
 * height keeps 26 dp unless a shape is passed too.
 */
@Composable
fun PremiumContinueButton(
    text: String = stringResource(R.string.premium_screen__continue),
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = PremiumColors.AccentBlue,
    contentColor: Color = Color.White,
    height: Dp = 52.dp,
    shape: Shape = RoundedCornerShape(26.dp),
) {
    // The caller's modifier comes first, then full width and the fixed height; only the container
    // color goes to buttonColors.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(height),
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
        ),
    ) {
        // The label color comes from contentColor here, with a fixed 16 sp semibold style.
        Text(
            text = text,
            color = contentColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

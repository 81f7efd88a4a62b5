/*
 * Compose badges that mark a caller as a likely business. BusinessMark wraps BusinessMarkContent
 * in a rounded surface tinted with the badge color resource, and the content chooses between a
 * generic label and one naming the business. SmallBusinessMark draws the same kind of surface with
 * a building icon instead of text.
 */
package unnamed

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralero.call.master.dial.contacts.R

@Composable
fun BusinessMark(
    modifier: Modifier = Modifier,
    businessName: String? = null
) {
    val animatedVisibilityScope = LocalAnimatedVisibilityScope.current
    // The caller's modifier goes to the Surface only, and the inner Row keeps its own fixed
    // modifier.
    Surface(
        modifier =  modifier,
        shape = RoundedCornerShape(8.5.dp),
        color = colorResource(id = R.color.dialer_business_badge_color),
        content = {
            BusinessMarkContent(
                businessName
            )
        },
    )

}
@Composable
fun BusinessMarkContent(
    businessName: String?
) {
    // The Row wraps its width to the text, adds 9.2dp of padding left and right and 3dp top and
    // bottom, and centers the label.
    Row(
        modifier = Modifier.wrapContentWidth().padding(horizontal = 9.2.dp,  vertical=3.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null, empty or whitespace-only name such as " " falls back to the generic string, and
        // any other name, such as "Bakery", is passed as the format argument of the named string.
        Text(
            text = if (businessName==null || businessName.isBlank()) { stringResource(id = R.string.dialer_likely_business) } else { stringResource(
                                R.string.dialer_likely_business_mark,
                                businessName
                            ) },
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 20.sp
        )

    }

}
/**
 * Compact variant with slightly tighter 8dp corners; it takes no name and shows only the business
 * icon.
 */
@Composable
fun SmallBusinessMark(
    modifier: Modifier = Modifier
) {
    val animatedVisibilityScope = LocalAnimatedVisibilityScope.current
    // The icon's contentDescription reuses the generic business label, so accessibility services
    // read the same text the large badge shows when no name is given.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        color = colorResource(id = R.color.dialer_business_badge_color),
        content = {
            Icon(
                painter = painterResource(R.drawable.ic_building),
                contentDescription = stringResource(R.string.dialer_likely_business),
                modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp).size(12.dp),
                tint = Color.White
            )
        },
    )

}

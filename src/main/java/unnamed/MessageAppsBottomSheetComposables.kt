/*
 * Holds a shared composable lambda that draws an 18 dp message icon with no content description.
 */
package unnamed

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bralero.call.master.dial.contacts.R

internal object MessageAppsBottomSheetComposables {

	/**
	 * Kept as a value so the same lambda can be passed to any composable icon slot.
	 */
	val iconLambda: @Composable () -> Unit = {
		Icon(
			modifier = Modifier.size(18.dp),
			painter = painterResource(id = R.drawable.ic_message),
			contentDescription = null
		)
	}
}

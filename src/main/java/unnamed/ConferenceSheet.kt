package unnamed

import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The ad banner of the call screen, drawn above the compact caller row. updateCounter is the
 * screen state's counter: a newly loaded ad bumps it, so the banner's view is read again.
 */
@Composable
fun ConferenceSheet(updateCounter: Int, listener: CallActionListener) {
    val adView = key(updateCounter) { listener.getAdView() } ?: return
    key(adView) {
        AndroidView(
            factory = {
                // A view can have only one parent, so it leaves the banner it was shown in before.
                (adView.parent as? ViewGroup)?.removeView(adView)
                adView
            },
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
        )
    }
}

package unnamed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.dormezo.syncmeapp.App
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The banner of the app's own call screen when it is the default dialer ([MissedCallAssistantGate] decides
 * whether it shows): a Mobile Ads banner for the ad unit that remote config names, loaded while the screen's
 * lifecycle is started and destroyed with it.
 */
internal class AssistantAction : LifecycleAwareFlowProvider {

    override fun observeState(lifecycle: Lifecycle): Flow<AdState> = callbackFlow {
        val adView = AdView(App.instance)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = RemoteConfigManager.getString("default_dialer_ad_unit_id")
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                trySend(AdState.AdLoaded(adView))
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                trySend(AdState.AdFailedToLoad)
            }

            override fun onAdClosed() {
                trySend(AdState.AdDismissed)
            }
        }
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> trySend(AdState.AdStopped)
                Lifecycle.Event.ON_DESTROY -> close()
                else -> Unit
            }
        }
        val main = Handler(Looper.getMainLooper())
        main.post {
            lifecycle.addObserver(observer)
            adView.loadAd(AdRequest.Builder().build())
        }
        awaitClose {
            main.post {
                lifecycle.removeObserver(observer)
                adView.destroy()
            }
        }
    }
}

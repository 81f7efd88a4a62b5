/*
 * Hosts a banner ad inside a FrameLayout and passes the ad SDK's callbacks on to one
 * BannerAdListener. Callers set the listener and size, then call loadAd. loadAd builds a
 * BannerAdRequest that targets this view and starts a 10-second countdown. While that countdown
 * runs and the request allows retries, load failures are retried rather than reported, and an
 * impression ends the countdown early. Detaching the view from its window destroys the request.
 */
package vdo.ai.android.mediation.bidder.adview

import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.widget.FrameLayout
import bc.AdConfigMapper
import bc.AdErrorCode
import bc.AdErrorMapper
import bc.AdSize
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import ob.BannerAdRequest
import rb.BannerAdCallback
import tb.LoadError
import wb.AdRequestUtil
import yb.BannerAdListener
import kotlin.random.Random

class BannerAdView(
    private val context: Context, private val serverParameter: String?,
    private val mediationConfig: MediationBannerAdConfiguration?,
) : FrameLayout(context) {
    private val logTag = "VDO.AI"
    private var adListener: BannerAdListener? = null
    private var size: AdSize? = null
    private var adRequest: BannerAdRequest? = null
    /**
     * The countdown and the callbacks share timerRunning and remainingSeconds, which decide
     * whether a load failure is retried or reported.
     */
    private var timeoutTimer: CountDownTimer? = null
    private var timerRunning = false
    private var remainingSeconds: Long = 0
    /**
     * Keeps onAdLoaded from reaching the listener more than once per view.
     */
    private var adLoaded = false
    private var requestId: Int? = null

    // While this countdown runs, load failures trigger a retry instead of being reported.
    private fun startCountdown(duration: Long) {
        timeoutTimer = object : CountDownTimer(duration * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timerRunning = true
                // Rounds up to whole seconds, so 9400 ms left gives 9 + 1 = 10 and 400 ms gives 1.
                remainingSeconds = (millisUntilFinished / 1000) + 1
            }

            override fun onFinish() {
                timerRunning = false
                remainingSeconds = 0
                timeoutTimer?.cancel()
            }
        }
        timeoutTimer?.start()
    }

    private fun release() {
        AdRequestUtil.destroy(adRequest)
    }

    fun loadAd() {
        // Without a listener loadAd returns silently, since there is nowhere to deliver a result.
        val listener = adListener ?: return

        // A missing size is reported as BAD_REQUEST before any request is built.
        if (size == null && listener != null) {
            listener.onAdFailedToLoad(AdErrorCode.BAD_REQUEST)
            return
        }
        // Picks a value from 0 to 999 that tags both the log line and the request.
        requestId = Random.nextInt(0, 1000)

        // The size sent with the request comes from the mediation configuration, not from the size
        // field.
        val bannerAdSize = AdConfigMapper.mapAdSize(mediationConfig)
        val environment = "release"
        Log.e(logTag, "$requestId --> serverParameter --> $serverParameter, AdSize --> $bannerAdSize" + ", environment --> $environment")

        startCountdown(10)
        // A null serverParameter throws NullPointerException here, while requestId is always
        // non-null because it was set just above.
        adRequest =
            BannerAdRequest.Builder().setContext(context).setEnvironment(environment).setRequestId(true, requestId!!).setAdView(this)
                .setServerParameter(serverParameter!!).setAdSize(bannerAdSize).setCallback(object : BannerAdCallback {
                    override fun onAdLoaded() {
                        if (!adLoaded) {
                            adListener?.onAdLoaded()
                            adLoaded = true
                        }
                    }

                    override fun onAdImpression() {
                        // Once the countdown stops here, any later load failure is reported at
                        // once instead of retried.
                        timerRunning = false
                        remainingSeconds = 0
                        timeoutTimer?.cancel()

                        adListener?.onAdImpression()
                    }

                    override fun onAdOpened() {
                    }

                    override fun onAdClicked() {
                    }

                    override fun onAdClosed() {
                    }

                    override fun onAdLoadFailed(adError: LoadError) {
                        val enableRetry = adRequest?.isRetryEnabled() ?: false
                        if (timerRunning && enableRetry) {
                            adRequest?.retry()
                            return
                        }
                        val errorCode = AdErrorMapper.toErrorCode(adError)
                        // Reached only when no retry was made, and with retry enabled the failure
                        // is reported only after remainingSeconds has dropped to zero.
                        if (remainingSeconds <= 0 || !enableRetry) {
                            AdRequestUtil.destroy(adRequest)

                            adListener?.onAdFailedToLoad(errorCode)
                        }
                    }

                    override fun onAdReloaded() {
                        // Reloads bypass the adLoaded flag, so every reload is forwarded as a
                        // load.
                        adListener?.onAdLoaded()
                    }
                }).build()
    }

    fun setAdListener(listener: BannerAdListener?) {
        this.adListener = listener
    }

    fun setSize(adSize: AdSize?) {
        this.size = adSize
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }
}

/*
 * Runs the same flow as the rewarded ad for a rewarded interstitial: load builds a
 * RewardedInterstitialAd for the given Activity and passes each callback on to rewardListener. A
 * 10-second countdown started at load decides how failures are handled. While it runs the ad
 * retries, and after it the ad is destroyed and the error reported. Parceling keeps only adUnitId,
 * so a restored object has no ad, listener or timer until load is called again.
 */
package vdo.ai.android.mediation.bidder.adview

import android.app.Activity
import android.os.CountDownTimer
import android.os.Parcel
import android.os.Parcelable
import bc.AdErrorMapper
import ob.RewardedInterstitialAd
import rb.RewardedAdCallback
import tb.LoadError
import yb.RewardAdListener

class RewardedInterstitialAdView(
    private val adUnitId: String?,
) : Parcelable {
    private val tag = "VDO.AI"
    private var timer: CountDownTimer? = null
    private var remainingSeconds: Long = 0
    /**
     * Set by the countdown's ticks and cleared when it finishes, and both failure callbacks read
     * it.
     */
    private var countingDown: Boolean = false
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Becomes true on a successful load and is never reset in this class.
     */
    var rewarded: Boolean = false

    var rewardListener: RewardAdListener? = null

    // While this countdown runs, failures trigger a retry instead of being reported.
    private fun startCountdown(duration: Long) {
        timer = object : CountDownTimer(duration * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countingDown = true
                // Rounds the remaining time up, so 9001 ms reads as 9 + 1 = 10 seconds.
                remainingSeconds = (millisUntilFinished / 1000) + 1
            }

            override fun onFinish() {
                countingDown = false
                remainingSeconds = 0
                timer?.cancel()
            }
        }
        timer?.start()
    }

    fun load(mActivity: Activity, serverParameter: String?) {
        val str = buildString {
            append("serverParameter :")
            append(serverParameter)
        }
        startCountdown(10)

        val environment = "release"
        rewardedInterstitialAd =
            RewardedInterstitialAd.Builder().setActivity(mActivity).setEnvironment(environment).setServerParameter(serverParameter!!)
                .setRetryEnabled(true).setCallback(object : RewardedAdCallback {
                    override fun onAdLoaded() {
                        rewarded = true
                        rewardListener?.onAdLoaded()
                    }

                    override fun onAdFailedToShow(adError: LoadError) {
                        // While the countdown runs, a show failure is retried in the same way as a
                        // load failure.
                        if (countingDown) {
                            rewardedInterstitialAd?.retry()
                        } else {
                            rewardedInterstitialAd?.destroy()
                            val errorCode = AdErrorMapper.toErrorCode(adError)
                            rewardListener?.onAdFailed(errorCode)
                        }
                    }

                    override fun onAdFailedToLoad(adError: LoadError) {
                        if (countingDown) {
                            rewardedInterstitialAd?.retry()
                        } else {
                            // Destroys the ad before reporting, and the field still holds that
                            // destroyed object afterwards, so getRewardedInterstitialAd returns
                            // it.
                            rewardedInterstitialAd?.destroy()
                            val errorCode = AdErrorMapper.toErrorCode(adError)
                            rewardListener?.onAdFailed(errorCode)
                        }
                    }

                    override fun onAdOpened() {
                        rewardListener?.onAdOpened()
                    }

                    override fun onAdImpression() {
                        rewardListener?.onAdImpression()
                    }

                    override fun onUserEarnedReward(amount: Int, type: String) {
                        // The argument order flips here: the listener receives type first, then
                        // amount.
                        rewardListener?.onRewarded(type, amount)
                    }

                    override fun onAdClosed() {
                        rewardListener?.onAdClosed()
                    }
                }).build()
    }

    fun show() {
        // Only signals the listener, and no call here displays the ad.
        rewardListener?.onShowRequested()
    }

    fun getRewardedInterstitialAd(): RewardedInterstitialAd? {
        return rewardedInterstitialAd
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null adUnitId is written as null, so the restored object also holds null.
        dest.writeString(adUnitId)
    }

    companion object CREATOR : Parcelable.Creator<RewardedInterstitialAdView> {
        override fun createFromParcel(parcel: Parcel): RewardedInterstitialAdView {
            // Reads back the one string written by writeToParcel.
            return RewardedInterstitialAdView(parcel.readString())
        }

        override fun newArray(size: Int): Array<RewardedInterstitialAdView?> {
            // Entries stay null until the caller fills them.
            return arrayOfNulls(size)
        }
    }
}

/*
 * Tracks ad consent from the User Messaging Platform and exposes it as two state flows: the query
 * result, and whether privacy options must be offered. queryAdConsentStateIfNeeded runs one
 * consent-info update at a time and moves the query flow from Idle to CanShowAds,
 * NeedConsentDialog or Error. showConsentDialogWhenDoneIfNeeded waits for that result and, for
 * NeedConsentDialog, shows the consent form; handleConsentFormResult then sets the final state.
 * The loading listener and shouldShowConsentDialog decide when the app may proceed and when to
 * prompt, the latter using counters kept in PrefsStore.
 */
package com.dormezo.ads.ad_consent

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.format.DateUtils
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.dormezo.syncmeapp.App
import com.dormezo.utils.ScreenHelper
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.ActivityUtils
import unnamed.ConsentChecker
import unnamed.CrashlyticsHelper
import unnamed.FeatureFlags
import unnamed.PrefsStore
import unnamed.nowMillis
import unnamed.setOrientationSafely

private const val SIMULATE_GDPR_AD_CONSENT_FOR_DEBUG = false

object AdConsentManager {
  /**
   * Non-null while a consent-info update is running; it stops a second update from starting and is
   * cleared on completion by onConsentJobFinished.
   */
  private var updateConsentJob: Job? = null

  fun onConsentJobFinished(e: Throwable?) {
    updateConsentJob = null
  }

  sealed class ConsentState {
    data object Idle : ConsentState()

    data object Error : ConsentState()

    /**
     * Carries the ConsentInformation that handleConsentFormResult reads again after the form
     * closes.
     */
    class NeedConsentDialog(val consentInformation: ConsentInformation) : ConsentState()

    data object CanShowAds : ConsentState()
  }

  private val _consentQueryFlow = MutableStateFlow<ConsentState>(ConsentState.Idle)
  val consentQueryFlow = _consentQueryFlow.asStateFlow()

  private val _isPrivacyOptionsRequiredFlow = MutableStateFlow<Boolean?>(null)
  val isPrivacyOptionsRequiredFlow = _isPrivacyOptionsRequiredFlow.asStateFlow()

  fun createOnDoneLoadingListener(maxTimeToWaitForAdConsentInMs: Long): OnDoneLoadingListener =
    object : OnDoneLoadingListener {
      // Set on the first isReady call after the app has finished loading, so the wait is counted
      // only from that moment.
      private var startTime: Long? = null

      override fun isReady(): Boolean {
        val appInitialized = App.isDoneLoadingFlow.value

        if (!appInitialized) {
          return false
        }

        if (startTime == null) {
          startTime = nowMillis()
        }

        val timePassedSinceStart = nowMillis() - startTime!!

        return when (consentQueryFlow.value) {
          ConsentState.Idle -> {
            // Idle means no answer yet. With a 3000 ms limit, a check 2000 ms after startTime
            // returns false and one at 3000 ms returns true; every other state is ready at once.
            timePassedSinceStart >= maxTimeToWaitForAdConsentInMs
          }

          ConsentState.Error,
          ConsentState.CanShowAds,
          is ConsentState.NeedConsentDialog, -> {
            true
          }
        }
      }
    }

  interface OnDoneLoadingListener {
    fun isReady(): Boolean
  }

  /**
   * Reports consent when either check says so: the personalized-ads check, or a consent status of
   * ALL. A check that throws is logged and counted. If both throw, the result is true; if one
   * throws and the other answers no, the result is false.
   */
  fun isProbablyPersonalizedAd(context: Context): Boolean {
    var failCounter = 0

    try {
      if (ConsentChecker.hasPersonalizedAdsConsent(context)) {
        return true
      }
    } catch (e: Exception) {
      failCounter++

      run {
        val errorMsg = "isProbablyPersonalizedAd failed to detect ad-consent status using canShowPersonalizedAds"
        CrashlyticsHelper.log("$errorMsg: $e")
        CrashlyticsHelper.recordError(errorMsg, e)
      }
    }

    try {
      if (ConsentChecker.getConsentStatus(context) == ConsentChecker.ConsentStatus.ALL) {
        // fall back to checking whether the user gave all consent
        return true
      }
    } catch (e: Exception) {
      failCounter++

      run {
        val errorMsg = "isProbablyPersonalizedAd failed to detect ad-consent status using detectAdConfiguration"
        CrashlyticsHelper.log("$errorMsg: $e")
        CrashlyticsHelper.recordError(errorMsg, e)
      }
    }

    if (failCounter == 2) {
      CrashlyticsHelper.recordError("isProbablyPersonalizedAd failed to detect ad-consent status using both workarounds")

      return true
    }

    return false
  }

  @UiThread
  fun queryAdConsentStateIfNeeded(activityRef: WeakReference<Activity>) {
    val activity = activityRef.get()
    if (activity == null) {
      return
    }

    val application: Application? = activity.application
    if (application == null) {
      return
    }

    // Once the privacy-options status is known, a positive result is kept and no new query starts.
    // Error and Idle fall through, so a failed or unfinished query is tried again.
    if (isPrivacyOptionsRequiredFlow.value != null) {
      when (consentQueryFlow.value) {
        ConsentState.CanShowAds,
        is ConsentState.NeedConsentDialog, -> return

        ConsentState.Error,
        ConsentState.Idle, -> Unit

      }
    }

    if (updateConsentJob != null) {
      return
    }

    // Runs on the main thread and first clears expired stored consent on the IO dispatcher. The
    // coroutine stays suspended until a UMP callback or the early exit below resumes it, so the
    // job ends only after the outcome has been written.
    updateConsentJob = CoroutineScope(Dispatchers.Main).launch {
      withContext(Dispatchers.IO) {
        ConsentChecker.clearExpiredConsent(application)
      }

      val consentInformation = UserMessagingPlatform.getConsentInformation(application)

      val paramsBuilder = ConsentRequestParameters.Builder()
        .setTagForUnderAgeOfConsent(false)

      suspendCancellableCoroutine<Unit> { continuation ->
        val onUpdateOk = {
          if (isPrivacyOptionsRequiredFlow.value == null) {
            // The privacy-options status is filled in only when it is still unknown; later updates
            // come from handleConsentFormResult.
            updatePrivacyOptionsRequirementStatusLiveData(consentInformation)
          }

          _consentQueryFlow.value = if (consentInformation.canRequestAds()) {
            ConsentState.CanShowAds
          } else {
            ConsentState.NeedConsentDialog(consentInformation)
          }

          continuation.resume(Unit)
        }

        // An error only turns Idle into Error; a state set by an earlier successful query is left
        // unchanged.
        val onUpdateError: (FormError) -> Unit = {
          when (consentQueryFlow.value) {
            ConsentState.CanShowAds,
            ConsentState.Error,
            is ConsentState.NeedConsentDialog, -> Unit

            ConsentState.Idle -> {
              _consentQueryFlow.value = ConsentState.Error
            }
          }

          continuation.resume(Unit)
        }

        // The activity is read again because it may have been destroyed during the IO step;
        // without it no request is made and the state stays as it was.
        val activity = activityRef.get()?.takeIf { !ActivityUtils.isDestroyed(it) }

        if (activity == null) {
          continuation.resume(Unit)
          return@suspendCancellableCoroutine
        }

        consentInformation.requestConsentInfoUpdate(activity, paramsBuilder.build(), onUpdateOk, onUpdateError)
      }
    }
    // Clearing updateConsentJob on completion, whether the job finished or was cancelled, lets a
    // later call start a new query.
    updateConsentJob?.invokeOnCompletion(::onConsentJobFinished)
  }

  fun shouldShowConsentDialog(): Boolean {
    // Returns true the first time only when the main screen has been shown exactly 3 times, and
    // stores that time. Later it returns true only when more than a week has passed since the
    // stored time and the counter is below 2, then raises the counter. For example, counter 0 and
    // eight days elapsed gives true and counter 1.
    val now = System.currentTimeMillis()

    if (!PrefsStore.isConsentDialogTriggeredOnAppOpen) {
      if (PrefsStore.numberOfMainActivityShown == 3L) {
        PrefsStore.isConsentDialogTriggeredOnAppOpen = true
        PrefsStore.consentDialogTimeTriggerMillis = now
        return true
      }

      return false
    } else {
      // 7 days
      val isTimeToTriggerAgain = now - PrefsStore.consentDialogTimeTriggerMillis > DateUtils.WEEK_IN_MILLIS
      if (PrefsStore.consentDialogTimeTriggerCounter < 2 && isTimeToTriggerAgain) {
        PrefsStore.consentDialogTimeTriggerCounter = PrefsStore.consentDialogTimeTriggerCounter + 1
        PrefsStore.consentDialogTimeTriggerMillis = now

        return true
      }

      return false
    }
  }

  @UiThread
  fun showConsentDialogWhenDoneIfNeeded(
    activity: AppCompatActivity,
    maxTimeToLetDialogBeingTriggeredToShowInMs: Long,
    onDialogNotShownRunnable: Runnable? = null,
    onDialogDismissedWithoutErrorsRunnable: Runnable? = null,
  ) {
    activity.lifecycleScope.launch {
      // Everything inside is bounded by the timeout, including the waits for loading and for the
      // first non-Idle state. A null result comes from a timeout, a premium user, or a missing
      // runnable in the CanShowAds/Error branch, and it runs onDialogNotShownRunnable at the end.
      val result = withTimeoutOrNull(maxTimeToLetDialogBeingTriggeredToShowInMs) {
        // wait until the app is ready
        if (!App.isDoneLoadingFlow.first { it }) {
          onDialogNotShownRunnable?.run()
          return@withTimeoutOrNull null
        }

        // no need to show consent dialog if user is premium
        if (FeatureFlags.billingEntitlementsInstance.isPremium()) {
          return@withTimeoutOrNull null
        }

        // ensure that we've already tried querying ad consent
        val s = consentQueryFlow.first { it != ConsentState.Idle }

        when (s) {
          ConsentState.Idle -> return@withTimeoutOrNull Unit

          ConsentState.CanShowAds,
          ConsentState.Error, -> {
            // With a runnable, it runs here, and returning Unit keeps it from running a second
            // time below; without one, the null result leads to the same no-op at the end.
            onDialogNotShownRunnable?.run() ?: return@withTimeoutOrNull null
            return@withTimeoutOrNull Unit
          }

          is ConsentState.NeedConsentDialog -> Unit
        }

        // The requested orientation is saved and the screen is locked to its current one while the
        // form is up; handleConsentFormResult restores the saved value.
        val oldOrientation = activity.requestedOrientation

        ScreenHelper.lockOrientationOnCurrentOne(activity)

        // shows the consent dialog (if not already given consent)
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error: FormError? ->
          handleConsentFormResult(activity, oldOrientation, s, onDialogDismissedWithoutErrorsRunnable, error)
        }
      }

      if (result == null) {
        onDialogNotShownRunnable?.run()
      }
    }
  }

  private fun handleConsentFormResult(
    activity: AppCompatActivity,
    oldOrientation: Int,
    s: ConsentState,
    onDialogDismissedWithoutErrorsRunnable: Runnable?,
    error: FormError?,
  ) {
    // If the activity is already destroyed, nothing is restored or updated, and the state stays
    // NeedConsentDialog.
    val activity = activity.takeIf { !ActivityUtils.isDestroyed(it) }
    if (activity == null) {
      return
    }

    activity.setOrientationSafely(oldOrientation)

    // Consent has been gathered.
    val consentInformation = (s as ConsentState.NeedConsentDialog).consentInformation
    updatePrivacyOptionsRequirementStatusLiveData(consentInformation)

    val canRequestAds = consentInformation.canRequestAds()
    // After the form, consent that still does not allow ad requests is recorded as Error, so a
    // later queryAdConsentStateIfNeeded call may query again.
    _consentQueryFlow.value = if (canRequestAds) {
      ConsentState.CanShowAds
    } else {
      ConsentState.Error
    }

    // The success runnable runs whenever the form reported no error, even if ads still can't be
    // requested.
    if (error == null) {
      onDialogDismissedWithoutErrorsRunnable?.run()
    }
  }

  @UiThread
  internal fun updatePrivacyOptionsRequirementStatusLiveData(consentInformation: ConsentInformation) {
    // null and UNKNOWN leave the flow as it was, so this method never resets a known status back
    // to null.
    when (consentInformation.privacyOptionsRequirementStatus) {
      null,
      ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN, -> return

      ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED -> {
        _isPrivacyOptionsRequiredFlow.value = false
      }

      ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED -> {
        _isPrivacyOptionsRequiredFlow.value = true
      }

    }
  }

  private fun consentStatusToString(consentStatus: Int): String {
    return when (consentStatus) {
      ConsentInformation.ConsentStatus.UNKNOWN -> "UNKNOWN"
      ConsentInformation.ConsentStatus.OBTAINED -> "OBTAINED"
      ConsentInformation.ConsentStatus.REQUIRED -> "REQUIRED"
      ConsentInformation.ConsentStatus.NOT_REQUIRED -> "NOT_REQUIRED"
      else -> "OTHER"
    }
  }
}

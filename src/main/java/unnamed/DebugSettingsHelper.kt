/*
 * Wires the debug settings screen's preferences to handlers: three text fields get numeric
 * validation, two click handlers reset full-report promo state and Rate Us state, and a change
 * handler starts a referral test. The full-report reset and the referral test run on background
 * executors, while the Rate Us reset writes PrefsStore on the calling thread and shows a toast.
 * All handlers are static so the fragment can call them directly.
 */
package unnamed

import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.gcm.messages.handlers.general.ReferralGCMHandler
import com.dormezo.general.enums.PromoNotificationTaskType
import com.dormezo.promotion_notifications.PromoService
import com.dormezo.syncmeapp.R
import java.util.concurrent.TimeUnit

object DebugSettingsHelper
{
	@JvmStatic
	fun addDebugPreferences(fragment: DebugSettingsFragment) {
		// Each cast to EditTextPreference throws ClassCastException if the preference declared for
		// that key has a different type.
		val minInvitedContactsForFreeGiftPreference = fragment.findPreferenceById(R.string.pref_debug__min_contacts_to_invite_for_free_gift)
		fragment.bindNumberValidation(minInvitedContactsForFreeGiftPreference as EditTextPreference)
		val showFullReportNotificationPreference = fragment.findPreferenceById(R.string.pref_debug__time_since_after_call_to_show_full_report_notification)
		fragment.bindNumberValidation(showFullReportNotificationPreference as EditTextPreference)
		val fullReportCountTriggerSecondAttempt = fragment.findPreferenceById(R.string.pref_debug__counts_of_full_reports_for_second_full_report_notification)
		fragment.bindNumberValidation(fullReportCountTriggerSecondAttempt as EditTextPreference)
		val resetFullReportNotification = fragment.findPreferenceById(R.string.pref_debug__reset_full_report_notification)
		resetFullReportNotification.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference -> onResetFullReportClick(fragment, preference) }

		fragment.findPreferenceById(R.string.pref_debug__grant_gift_from_friends_invite)
			.also { pref ->
				pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { pref, newValue -> onGrantGiftFromFriendsChange(fragment, pref, newValue) }
			}

		// Rate Us debug controls
		fragment.findPreferenceById(R.string.pref_debug__reset_rating)
			.setOnPreferenceClickListener { pref -> onResetRatingClick(fragment, pref) }
	}


	@JvmStatic
	fun onResetFullReportClick(fragment: DebugSettingsFragment, preference: Preference): Boolean
	{
		BackgroundExecutors.fullReportExecutor.execute { resetFullReportNotification(fragment) }

		// Returning false reports the click as not handled, while the reset itself continues on
		// the executor.
		return false
	}


	@JvmStatic
	fun onResetRatingClick(fragment: DebugSettingsFragment, preference: Preference): Boolean
	{
		// Clears every counter and flag the Rate Us flow reads, plus the rated flag, so the prompt
		// conditions start over.
		PrefsStore.apply {
			// Reset thresholds and completion state
			rateUsV2AppOpenCount = 0
			rateUsV2CallerIdIdentifyCount = 0
			rateUsV2PositiveSearchCount = 0
			rateUsV2BillableReportCount = 0
			rateUsV2SyncTriggerMet = false
			rateUsV2MergeTriggerMet = false
			rateUsV2BlockListCount = 0
			rateUsV2EnjoyingCloseCount = 0
			rateUsV2ImproveInteracted = false
			rateUsV2NotNowCount = 0
			rateUsV2NotNowLastTimestamp = 0
			rateUsV2UserRated = false
			setHasRatedUs(false)
		}

		Toast.makeText(fragment.activity, "Rate Us state reset", Toast.LENGTH_SHORT).show()

		// Returning true marks the click as handled.
		return true
	}


	@JvmStatic
	fun resetFullReportNotification(fragment: DebugSettingsFragment)
	{
		PrefsStore.apply {
			numberOfTimesFullReportAvailableAfterFirstFullReportPromoNotificationShown = 0
			numberOfTimesFullReportPromoNotificationShown = 0
		}

		// The fragment must still be attached when the executor runs this, because the activity is
		// force-unwrapped.
		PromoService.cancelScheduleOfNotification(fragment.activity!!, PromoNotificationTaskType.FULL_REPORT_PROMO_NOTIFICATION)
	}


	@JvmStatic
	fun onGrantGiftFromFriendsChange(fragment: DebugSettingsFragment, preference: Preference, newValue: Any?): Boolean
	{
		try
		{
			// For example, "3" gives 3 days, so the end time is now plus 259,200,000 ms.
			// Non-string or non-numeric input throws here and falls through to the toast below.
			val referrerDaysFromNow = (newValue as String).toLong()
			// Zero and negative values also fall through to the rejection path.
			if(referrerDaysFromNow > 0)
			{
				val endTimeInMillis = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(referrerDaysFromNow)

				BackgroundExecutors.referralExecutor.execute { runReferralDebugTest(fragment, endTimeInMillis) }

				return true
			}
		}catch(ignored: Exception)
		{

		}

		Toast.makeText(fragment.activity, "invalid input. Need positive integer", Toast.LENGTH_SHORT).show()
		// Returning false rejects the change, so the preference keeps its old value.
		return false
	}


	@JvmStatic
	fun runReferralDebugTest(fragment: DebugSettingsFragment, referrerEndTimeInMillis: Long)
	{
		// Runs on the referral executor, so the activity must still exist when the task starts.
		ReferralGCMHandler.testForDebugging(fragment.activity!!, referrerEndTimeInMillis)
	}
}

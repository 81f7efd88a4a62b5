/*
 * Loads phone call recordings into LiveData for a list screen, grouped under per-day date rows and
 * enriched with formatted numbers and local contacts. loadRecordings checks permissions, marks
 * loading and subscribes to the record source on the IO scheduler. onRecordingsLoaded turns each
 * emission into a LoadedState with the rows and an id-to-file-path map, and failures become
 * ErrorState. Formatted numbers and contacts are cached per raw number across loads in concurrent
 * maps.
 */
package com.dormezo.activities.phone_call_recording_list

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.SimpleExoPlayer
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.job_task.RestorePhoneCallRecordingsWorker
import com.dormezo.utils.date_generator.DateNameFormattingUtils
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.EnumSet
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import unnamed.BaseViewModel
import unnamed.CallRecord
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.ServiceFactory4
import unnamed.SettingsStore

class PhoneCallRecordingListViewModel(application: Application) :
  BaseViewModel(application) {

  companion object {
    val requiredPermissions: EnumSet<PermissionGroup> =
      EnumSet.of(PermissionGroup.AUDIO_FILES_OR_STORAGE, PermissionGroup.MICROPHONE, PermissionGroup.CONTACTS)
  }

  private val titleCache = ConcurrentHashMap<String, String>()
  /**
   * Values are wrapped in AtomicReference because ConcurrentHashMap rejects null values; a wrapped
   * null records that a number has no local contact, so that lookup is not repeated.
   */
  private val contactCache = ConcurrentHashMap<String, AtomicReference<ICEContact?>>()

  var player: SimpleExoPlayer? = null

  sealed class ListItem(val viewType: Int) {

    companion object {
      const val TYPE_RECORDING = 1
      const val TYPE_HEADER = 2
      const val TYPE_DATE = 3
    }

    class RecordingItem(
      val callRecord: CallRecord,
      val formattedPhoneNumber: String?,
      val contact: ICEContact?,
      val dateTimeStart: Date
    ) : ListItem(TYPE_RECORDING)

    data object HeaderItem : ListItem(TYPE_HEADER)

    class DateItem(val timeInMs: Long) : ListItem(TYPE_DATE) {

      override fun toString(): String {
        return with(Calendar.getInstance()) {
          timeInMillis = timeInMs
          "${get(Calendar.YEAR)}-${get(Calendar.MONTH)}-${get(Calendar.DAY_OF_MONTH)}"
        }
      }
    }
  }

  sealed class UiState {
    object LoadingState : UiState() {
      override fun toString(): String {
        return "Loading"
      }
    }

    object MissingPermissionsState : UiState() {
      override fun toString(): String {
        return "MissingRequiredPermissions"
      }
    }

    class LoadedState(val recordings: ArrayList<ListItem>, val filePaths: HashMap<Long, String>) : UiState()

    class ErrorState(val error: Throwable) : UiState()
  }

  val state = MutableLiveData<UiState>()
  private var loadDisposable: Disposable? = null

  private val recordingSource = ServiceFactory4.provideInteractor()
  private val contactSource = ServiceFactory4.provideUseCase()

  @SuppressLint("MissingPermission", "CheckResult")
  @UiThread
  fun loadRecordings(maxPhoneCallRecordings: Int = 0) {
    val app = getApplication<Application>()
    val hasPermissions = PermissionManager.hasPermissionGroups(app, requiredPermissions)
    if (!hasPermissions) {
      state.value = UiState.MissingPermissionsState
      return
    }

    // A second request is skipped only while the first load has not produced a result yet; once
    // LoadedState is posted, a new call replaces the subscription.
    if (state.value == UiState.LoadingState) {
      return
    }

    // Disposing the previous subscription keeps a single source feeding state, so older emissions
    // cannot overwrite newer ones.
    loadDisposable?.dispose()
    loadDisposable = null

    // A reload keeps the current list on screen instead of switching back to the loading state.
    if (state.value !is UiState.LoadedState) {
      state.value = UiState.LoadingState
    }

    // No observeOn is applied, so both callbacks post to state rather than setting it.
    val ms = recordingSource.observeRecords(maxPhoneCallRecordings)
      .subscribeOn(Schedulers.io())
      .subscribe(
        { onRecordingsLoaded(app, it) },
        { onLoadError(it) }
      )
    loadDisposable = ms

    addDisposable(ms)
  }

  private fun onLoadError(t: Throwable) {
    t.printStackTrace()

    state.postValue(UiState.ErrorState(t))
  }

  private fun onRecordingsLoaded(app: Application, it: List<CallRecord>) {
    // The restoration check flag is set in both branches; only a pending restore also schedules
    // RestorePhoneCallRecordingsWorker.
    val hasPendingRecordingRestores = PrefsStore.isCallRecordingRestorationPending(app)
    if (!hasPendingRecordingRestores) {
      PrefsStore.setPhoneCallRecordingRestorationCheck(app, true)
    } else {
      PrefsStore.setPhoneCallRecordingRestorationCheck(app, true)

      RestorePhoneCallRecordingsWorker.schedule(applicationContext)
    }

    val items = arrayListOf<ListItem>()
    val currentCal = Calendar.getInstance()
    var lastCal: Calendar? = null
    val recordingPathsPerId = hashMapOf<Long, String>()

    it.forEach {
      recordingPathsPerId[it.id] = it.filePath

      currentCal.timeInMillis = it.startTime

      // A DateItem is added whenever a record falls on a different day than the record before it.
      // For records at 15:00 and 09:00 on one day, then 20:00 the day before, the rows become
      // date, recording, recording, date, recording.
      if (lastCal == null || !DateNameFormattingUtils.areOfSameDate(currentCal, lastCal!!)) {
        if (lastCal == null) {
          // currentCal is reused for every record, so the first day marker is a clone and later
          // ones copy their time into that clone; resetTime is applied before the DateItem copies
          // the time.
          lastCal = currentCal.clone() as Calendar
        } else {
          lastCal!!.timeInMillis = currentCal.timeInMillis
        }
        DateNameFormattingUtils.resetTime(lastCal!!)
        items.add(ListItem.DateItem(lastCal!!.timeInMillis))
      }

      val phoneNumber = it.phoneNumber
      var cachedTitle = ""
      if (!phoneNumber.isNullOrBlank()) {
        // On a race, putIfAbsent returns the value another thread stored first, and that value is
        // used so the cache and the row agree.
        cachedTitle = titleCache[phoneNumber] ?: kotlin.run {
          val formatted = PhoneHelper.formatNumber(phoneNumber) ?: ""
          titleCache.putIfAbsent(phoneNumber, formatted) ?: formatted
        }
      }

      var iceContact: ICEContact? = null
      // The contact lookup uses the raw number; a number for which getPhoneEx gives null is cached
      // with an empty reference.
      val formattedPhone = phoneNumber
      if (!phoneNumber.isNullOrBlank()) {
        iceContact = (
          contactCache[phoneNumber] ?: kotlin.run {
            val phoneEx = PhoneHelper.getPhoneEx(formattedPhone)

            val result = if (phoneEx == null) {
              AtomicReference<ICEContact?>(null)
            } else AtomicReference<ICEContact?>(
              ICEContactFetcher.getLocalContact(phoneEx)
            )

            val oldValue = contactCache.putIfAbsent(
              phoneNumber,
              result
            )

            oldValue ?: result
          }
          ).get()
      }

      val item = ListItem.RecordingItem(
        callRecord = it,
        formattedPhoneNumber = cachedTitle,
        contact = iceContact,
        dateTimeStart = Date(it.startTime)
      )

      items.add(item)
    }

    state.postValue(UiState.LoadedState(items, recordingPathsPerId))
  }

  fun deleteRecording(callRecordingId: Long, filePath: String?) {
    // Runs on the IO scheduler; nothing here changes state, so the list changes only on a later
    // emission or load.
    contactSource.deleteRecordAndFile(callRecordingId, filePath)
      .subscribeOn(Schedulers.io())
      .subscribe()
  }

  fun deleteRecordings(callRecordIds: List<Long>, filePathsToDelete: Collection<String>?) {
    contactSource.deleteRecordsAndFiles(callRecordIds, filePathsToDelete)
      .subscribeOn(Schedulers.io())
      .subscribe()
  }

}

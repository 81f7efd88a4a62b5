/*
 * Loads the top spammers list off the main thread, sorts it and publishes it as Loading or Success
 * states through liveData for TopSpammersFragment. On construction it observes the database's live
 * list forever and forces a reload on every emission, removing that observer when the view model
 * is cleared. Loads run as tasks on taskPool, which onCleared cancels. The companion holds the
 * sort order, the worker-thread list fetch and the block or unblock action, which schedules a spam
 * report and updates the database row.
 */
package com.dormezo.activities.main_activity.fragment_block

import android.app.Application

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.job_task.GetSpamJobTask
import com.dormezo.job_task.ReportSpamJobTask
import com.dormezo.syncmeapp.App

import java.util.Locale

import unnamed.CrashlyticsHelper
import unnamed.BaseViewModel
import unnamed.TextUtils3
import unnamed.PrefsStore
import unnamed.BackgroundExecutors
import unnamed.AsyncTaskEx
import unnamed.AnimationTiming
import unnamed.TopSpammerEntity
import unnamed.logThrowable

class TopSpammersFragmentViewModel(app: Application) : BaseViewModel(app) {
    val liveData = MutableLiveData<State>()

    /**
     * All load tasks from loadIfNeeded go to this pool; it is cancelled in onCleared.
     */
    private val taskPool = AnimationTiming(1, 1, 60)
    /**
     * Captured once at construction and never updated, so after the default locale changes every
     * later call to loadIfNeeded reloads.
     */
    private val locale = Locale.getDefault()

    init {
        val observer = Observer<List<TopSpammerEntity>> { reloadOnDataChange(this) }
        val allTopSpammersAsLiveData = CallerIdDBManager.getAllTopSpammersAsLiveData()
        allTopSpammersAsLiveData.observeForever(observer)
        // Without this removal the forever observer would keep the view model alive after it is
        // cleared.
        onClearedListeners.add { allTopSpammersAsLiveData.removeDataObserver(observer) }
    }

    @UiThread
    fun loadIfNeeded(forceLoad: Boolean = false) {
        val isLoading = liveData.value
        val isSameLocale = locale == Locale.getDefault()

        // A load starts only if not cleared and one of these holds: no state yet, forceLoad, or
        // the locale differs from the captured one. A second plain call while Loading or after
        // Success does nothing.
        if (!isCleared && (isLoading !is State.Loading && isLoading !is State.Success || forceLoad || isSameLocale.not())) {
            taskPool.allowCoreThreadTimeOut(true)
            // Loading is posted only on the very first load; forced reloads keep the previous
            // Success visible until the new list replaces it.
            if (isLoading == null) {
                liveData.value = State.Loading
            }

            taskPool.execute(object : AsyncTaskEx<Void, Void, ArrayList<TopSpammerEntity>>() {
                override fun doInBackground(vararg params: Void?): ArrayList<TopSpammerEntity> {
                    // Sorting happens in the background task, so the UI receives a list already in
                    // display order.
                    return getTopSpammersList().apply { sortWith(comparator = nameAndPhoneComparator) }
                }

                override fun onPostExecute(result: ArrayList<TopSpammerEntity>) {
                    super.onPostExecute(result)
                    liveData.value = State.Success(result)
                }
            }, null)
        }
    }

    override fun onCleared() {
        super.onCleared()
        taskPool.cancel(true, true)
    }

    sealed class State {
        data object Loading : State()
        class Success(val items: List<TopSpammerEntity>) : State()
    }

    companion object {
        private fun reloadOnDataChange(model: TopSpammersFragmentViewModel) {
            model.loadIfNeeded(true)
        }

        private fun LiveData<List<TopSpammerEntity>>.removeDataObserver(observer: Observer<List<TopSpammerEntity>>) {
            removeObserver(observer)
        }

        // Numbers starting with the country code come first, then ordered by name, then by number.
        val nameAndPhoneComparator = Comparator<TopSpammerEntity> { first, second ->
            when {
                // The first two branches put numbers that start with the country code before those
                // that do not. When both or neither start with it, names decide, and equal names
                // fall back to a plain string compare of numbers, where "10" sorts before "9".
                first.phoneNumber.startsWith(PrefsStore.countryCode) && second.phoneNumber.startsWith(PrefsStore.countryCode).not() -> {
                    -1
                }
                second.phoneNumber.startsWith(PrefsStore.countryCode) && first.phoneNumber.startsWith(PrefsStore.countryCode).not() -> {
                    1
                }
                else -> {
                    val compare = TextUtils3.compareStrings(first.displayName, second.displayName)
                    if (compare == 0) {
                        first.phoneNumber.compareTo(second.phoneNumber)
                    } else {
                        compare
                    }
                }
            }
        }

        private fun updateBlockedState(item: TopSpammerEntity, isBlocked: Boolean) {
            CallerIdDBManager.updateTopSpammerAsBlockedOrNot(item, isBlocked)
        }

        @WorkerThread
        fun getTopSpammersList(): ArrayList<TopSpammerEntity> {
            // If the table is empty, the spam fetch job is run in place and the table is read
            // again; a still-empty result becomes an empty list. Any exception is recorded and
            // also yields an empty list, so callers never see a failure.
            return try {
                (CallerIdDBManager.getAllTopSpammers().let { items ->
                    if (items.isNotEmpty()) {
                        items
                    } else {
                        GetSpamJobTask.executeImmediatelyIfNeeded()
                        CallerIdDBManager.getAllTopSpammers().let { items2 -> if (items2.isNotEmpty()) ArrayList(items2) else null }
                    }
                } ?: arrayListOf()).toCollection(arrayListOf())
            } catch (e: Exception) {
                CrashlyticsHelper.recordError("could not load top spammers list", e)
                logThrowable(e)
                arrayListOf()
            }
        }

        fun setItemAsSpamOrNot(item: TopSpammerEntity, markAsSpam: Boolean) {
            // The report is scheduled as a job while the local blocked flag is written on the disk
            // executor, so the database changes without waiting for the report.
            ReportSpamJobTask(item.phoneNumber, markAsSpam, null).run { schedule(App.getInstance()) }
            BackgroundExecutors.diskExecutor.execute { updateBlockedState(item, markAsSpam) }
        }
    }
}

/*
 * Runs a text search over the top-spammers list and publishes the outcome as a sealed State in
 * liveData. performQuery, called on the UI thread, cancels earlier searches and either posts
 * EmptyQuery or starts a background task. That task loads the list under spammersLoadLock, keeps
 * entries matched at a word start of the name or by phone digits, highlights the match, sorts the
 * hits and hands the State back in onPostExecute. The constructor re-runs the current query with a
 * forced reload whenever the database list changes. setItemAsSpamOrNot schedules a spam report and
 * updates the database off the UI thread.
 */
package com.dormezo.activities.main_activity.fragment_block.activity_spammers_search

import android.annotation.SuppressLint
import android.app.Application
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dormezo.activities.main_activity.fragment_block.TopSpammersFragmentViewModel
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.job_task.ReportSpamJobTask
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import unnamed.ActivityUtils
import unnamed.AnimationTiming
import unnamed.AsyncTaskEx
import unnamed.BackgroundExecutors
import unnamed.BaseViewModel
import unnamed.TextUtils3
import unnamed.TopSpammerEntity

class SpammersSearchActivityViewModel(application: Application) : BaseViewModel(application) {
    private val taskPool: AnimationTiming = AnimationTiming(1, 1, 60)
    /**
     * Colour of the span that marks the matched part of each name.
     */
    private val highlightedText: Int = ActivityUtils.resolveColor(applicationContext, R.color.colorPrimary)

    val liveData: MutableLiveData<State> = MutableLiveData()

    /**
     * Guards spammersList, which several background search tasks may read or reload.
     */
    val spammersLoadLock = Any()
    /**
     * Loaded on first search and reloaded on every forced query; null until then.
     */
    var spammersList: ArrayList<TopSpammerEntity>? = null
    private fun removeSpammersObserver(data: LiveData<List<TopSpammerEntity>>, observer: Observer<List<TopSpammerEntity>>) {
        data.removeObserver(observer)
    }

    private fun requeryOnSpammersChanged(model: SpammersSearchActivityViewModel, list: List<TopSpammerEntity>) {
        // Repeats the last query, forcing a reload; nothing happens before any state exists. For
        // EmptyQuery the query is empty, so the state is posted again as EmptyQuery.
        model.liveData.value?.let { state ->
            model.performQuery(state.query, true)
        }
    }

    init {
        val observer = Observer<List<TopSpammerEntity>> { list ->
            requeryOnSpammersChanged(this, list)
        }
        val allTopSpammersAsLiveData = CallerIdDBManager.getAllTopSpammersAsLiveData()
        allTopSpammersAsLiveData.observeForever(observer)
        // The observer is registered forever, so it is detached through the cleared listeners.
        onClearedListeners.add(Runnable { removeSpammersObserver(allTopSpammersAsLiveData, observer) })
    }

    override fun onCleared() {
        super.onCleared()
        taskPool.shutdown(true, true)
    }

    @UiThread
    fun performQuery(query: String, forceLoad: Boolean = false) {
        val liveDataValue = liveData.value
        // A forced run skips this check, so database changes still refresh an unchanged query.
        if (!forceLoad && liveDataValue != null && liveDataValue.query == query) return //avoid double queries with same query

        val isEmptyQuery = query.isBlank()
        // Stops any running search so it does not run alongside the new one. Cancelled tasks
        // return null, which onPostExecute ignores.
        taskPool.cancelAll(true)
        if (isEmptyQuery) {
            liveData.value = State.EmptyQuery
        } else {
            taskPool.execute(object : AsyncTaskEx<Void?, Void?, State>() {
                @SuppressLint("MissingPermission")
                override fun doInBackground(vararg params: Void?): State? {
                    val localTopSpammersList = synchronized(spammersLoadLock) {
                        if (spammersList == null || forceLoad) {
                            spammersList = TopSpammersFragmentViewModel.getTopSpammersList()
                        }
                        // Not null here, because it was assigned above whenever it was null.
                        spammersList!!
                    }

                    if (localTopSpammersList.isEmpty()) {
                        // An empty source list yields SuccessFound with no items, not
                        // NotFoundAnywhere.
                        return State.SuccessFound(query, ArrayList())
                    }

                    if (isCancelled) return null

                    //filter & highlight items in background, then post the result to live-data/UI.
                    val resultItems = ArrayList<Item>()
                    val itemsThatMatchQueryOnBeginning = HashSet<Long>(localTopSpammersList.size)
                    // a query made only of digits (and other non-letters) is also matched against the phone numbers
                    val onlyDigitsQuery = if (query.any { char -> char.isDigit() } && query.none { char -> char.isLetter() }) query.filter { char -> char.isDigit() } else null

                    for (localQueryEntity in localTopSpammersList) {
                        val name = (localQueryEntity.displayName?.trim() ?: localQueryEntity.phoneNumber).toString()

                        var lowerCaseSearchIndex = 0
                        // Finds the first case-insensitive hit at a word start. For name "Bob
                        // Smith", query "smi" stops at 4 because name[3] is a space. Query "ob"
                        // first hits 1 after the letter 'B', so the search resumes at 2, finds
                        // nothing and ends with -1.
                        while (true) {
                            lowerCaseSearchIndex = name.indexOf(query, startIndex = lowerCaseSearchIndex, ignoreCase = true)
                            if (lowerCaseSearchIndex > 0 && !name[lowerCaseSearchIndex - 1].isWhitespace()) {
                                lowerCaseSearchIndex++
                            } else break
                        }

                        val numberDigitsString = localQueryEntity.phoneNumber.filter { char -> char.isDigit() }
                        val phoneNumberSearchIndex = !onlyDigitsQuery.isNullOrEmpty() && numberDigitsString.contains(onlyDigitsQuery)
                        // Entries that match neither the name nor the phone digits are dropped.
                        if (lowerCaseSearchIndex < 0 && !phoneNumberSearchIndex) continue

                        val id = localQueryEntity.rowId
                        // Hits at the very start of the name or of the digit string are ranked
                        // first when sorting.
                        if (lowerCaseSearchIndex == 0 || (phoneNumberSearchIndex && onlyDigitsQuery != null && numberDigitsString.startsWith(onlyDigitsQuery))) {
                            itemsThatMatchQueryOnBeginning.add(id)
                        }

                        val formattedTextWithQuery = SpannableString(name)
                        // A match found only by phone number leaves the name without a highlight.
                        if (lowerCaseSearchIndex >= 0) {
                            formattedTextWithQuery.setSpan(ForegroundColorSpan(highlightedText), lowerCaseSearchIndex, lowerCaseSearchIndex + query.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        resultItems.add(Item(id, formattedTextWithQuery, localQueryEntity))

                        if (isCancelled) return null
                    }

                    if (resultItems.isEmpty()) return State.NotFoundAnywhere(query)

                    // Orders start matches before the rest, then by name, then by row id so that
                    // equal names keep a fixed order.
                    resultItems.sortWith(Comparator { lhs, rhs ->
                        return@Comparator when {
                            itemsThatMatchQueryOnBeginning.contains(lhs.id) != itemsThatMatchQueryOnBeginning.contains(rhs.id) -> {
                                if (itemsThatMatchQueryOnBeginning.contains(lhs.id)) -1 else 1
                            }
                            else -> TextUtils3.compareNames(lhs.formattedHighlightedTextWithQuery.toString(), rhs.formattedHighlightedTextWithQuery.toString()).takeIf { result -> result != 0 }
                                    ?: lhs.id.compareTo(rhs.id)
                        }
                    })

                    return State.SuccessFound(query, resultItems)
                }

                override fun onPostExecute(result: State?) {
                    super.onPostExecute(result)

                    result?.let {
                        // Runs back on the UI thread, so the value can be set directly.
                        this@SpammersSearchActivityViewModel.liveData.value = it
                    }
                }
            }, null)
        }
    }

    fun setItemAsSpamOrNot(item: TopSpammerEntity, markAsSpam: Boolean) {
        // The report job and the local database update below run independently of each other.
        ReportSpamJobTask(item.phoneNumber, markAsSpam, null).schedule(App.instance)
        BackgroundExecutors.executor.execute { updateTopSpammerBlocked(item, markAsSpam) }
    }

    /**
     * Each state carries the query it answers; performQuery compares that query to skip repeats.
     */
    sealed class State(val query: String) {
        class SuccessFound(query: String, val items: ArrayList<Item>) : State(query)
        data object EmptyQuery : State("")
        class NotFoundAnywhere(query: String) : State(query)
    }

    /**
     * id is the entity's rowId and is used for start-match lookup and as the final sort key.
     */
    class Item(val id: Long,
               val formattedHighlightedTextWithQuery: SpannableString,
               val topSpammersDTO: TopSpammerEntity)


    companion object {
        /**
         * Database write, called only from the background executor.
         */
        private fun updateTopSpammerBlocked(item: TopSpammerEntity, spam: Boolean) {
            CallerIdDBManager.updateTopSpammerAsBlockedOrNot(item, spam)
        }
    }
}

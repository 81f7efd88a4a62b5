/*
 * Loads the quick-message list at most once and exposes it as list items. requestMessages, called
 * on the UI thread, starts loadMessages on a background executor. That call gets a LiveData from
 * the DAO, then posts back to the UI thread to observe it forever. Each database emission is
 * wrapped into MessageItem rows and published through getLiveData(). onCleared removes the
 * observer so the forever-subscription does not outlive the ViewModel.
 */
package unnamed

import android.app.Application
import android.content.Context
import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dormezo.db.DBProvider
import com.dormezo.db.quick_message_text.QuickMessageTextDTO
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import javax.inject.Inject

class QuickMessagesViewModel @Inject constructor(application: Application) : BaseViewModel(application) {
    /**
     * Assigned on the background thread and observed on the UI thread; onCleared checks
     * isInitialized because clearing can happen before any load.
     */
    lateinit var dbListLiveData: LiveData<List<QuickMessageTextDTO>>
    /**
     * Kept as one instance so that onCleared removes exactly the observer that observeDbList
     * added.
     */
    private val dbObserver: Observer<List<QuickMessageTextDTO>>

    private val liveData = MutableLiveData<ArrayList<ListItem>>()
    private var loadRequested = false

    init {
        dbObserver = Observer { onMessagesLoaded(it) }
    }

    fun getLiveData() = liveData

    /**
     * An empty DTO list still publishes an empty, non-null list, which also stops requestMessages
     * from loading again.
     */
    private fun onMessagesLoaded(dtoList: List<QuickMessageTextDTO>) {
        val resultList = ArrayList<ListItem>()
        dtoList.forEach {
            resultList.add(ListItem.MessageItem(it))
        }

        liveData.value = resultList
    }

    private fun loadMessages(messageType: QuickMessageDao.MessageType2) {
        dbListLiveData = DBProvider.getInstance()
            .getQuickMessageDao()
            .observeMessages(messageType)

        // observeForever must be called on the main thread, so the subscription is posted there
        // and not made on the executor thread.
        ThreadUtils.runOnUiThread {
            observeDbList()
        }
    }

    private fun observeDbList() {
        // If the ViewModel was cleared while the load ran, onCleared has already done its removal,
        // so observing now would never be undone.
        if (!isCleared) {
            dbListLiveData.observeForever(dbObserver)
        }
    }

    @UiThread
    fun requestMessages(messageType: QuickMessageDao.MessageType2) {
        // Later calls are ignored, including their messageType, once a load has started or a list
        // has arrived.
        if (!loadRequested && liveData.value == null) {
            loadRequested = true
            BackgroundExecutors.executor.execute {
                loadMessages(messageType)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        if (::dbListLiveData.isInitialized) {
            dbListLiveData.removeObserver(dbObserver)
        }
    }

    /**
     * This class only ever creates MessageItem; the two Extra objects are fixed rows whose text
     * comes from string resources.
     */
    sealed class ListItem {
        abstract fun describe(context: Context): String

        class MessageItem(private val message: QuickMessageTextDTO) : ListItem() {

            fun getMessage() = message

            override fun describe(context: Context): String {
                return message.getDisplayMessage(context)
            }

            override fun toString(): String {
                // Uses the application context because toString has no Context of its own.
                return describe(App.instance)
            }
        }

        data object ExtraItemCustomizeQuickMessages : ListItem() {
            override fun describe(context: Context): String =
                context.getString(R.string.after_call_activity_sms_chooser_dialog_fragment__text_message_option_edit_quick_message)
        }

        data object ExtraItemSendMessageViaApp : ListItem() {
            override fun describe(context: Context): String {
                return context.getString(R.string.after_call_activity_sms_chooser_dialog_fragment__text_message_option_open_app)
            }
        }
    }

}

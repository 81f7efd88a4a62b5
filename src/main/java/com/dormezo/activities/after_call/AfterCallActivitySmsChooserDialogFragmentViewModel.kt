/*
 * Turns quick-message rows observed from the database into list items for a chooser dialog and
 * publishes them through liveData. getItemsToShow fetches the observable query on a background
 * thread. It then hands attaching the observer back through handler, and onCleared detaches it.
 * Each database emission replaces the whole list.
 */
package com.dormezo.activities.after_call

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
import unnamed.BaseViewModel
import unnamed.QuickMessageDao.MessageType2 as MessageType
import kotlin.concurrent.thread

class AfterCallActivitySmsChooserDialogFragmentViewModel(application: Application) : BaseViewModel(application){

    val liveData = MutableLiveData<ArrayList<ListItem>>()

    /**
     * Set once a fetch starts and not reset here, so together with a non-null liveData value it
     * keeps later calls from starting a second query.
     */
    private var isLoading = false
    private lateinit var dbListLiveData : LiveData<List<QuickMessageTextDTO>>
    /**
     * Runs for each emission of the query and builds a fresh list with one DbItem per row, in row
     * order; an empty result publishes an empty list rather than null.
     */
    private val dbListObserver = Observer<List<QuickMessageTextDTO>> { dbItems ->
        val items = arrayListOf<ListItem>()

        dbItems.forEach {
            items.add(ListItem.DbItem(it))
        }

        liveData.value = items
    }

    @UiThread
    fun getItemsToShow(messageType : MessageType) {
        // Returns early while a fetch is pending or once results were published, so repeated calls
        // from the UI start at most one query.
        if(isLoading || liveData.value != null) return
        isLoading = true

        thread {
            dbListLiveData = DBProvider.getInstance().getQuickMessageDao().observeMessages(messageType)
            handler.post {
                // Skips attaching when the view model was cleared during the background fetch,
                // because onCleared has already run and would not remove this observer.
                if(isCleared) return@post

                dbListLiveData.observeForever(dbListObserver)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // The property is assigned only inside the background thread, so it can still be
        // uninitialized when clearing happens before that assignment ran.
        if(::dbListLiveData.isInitialized)
            dbListLiveData.removeObserver(dbListObserver)
    }

    sealed class ListItem {

        abstract fun getMessage(context : Context) : String

        class DbItem(val quickMessageTextDTO: QuickMessageTextDTO) : ListItem() {
            override fun getMessage(context: Context): String {
                return quickMessageTextDTO.getDisplayMessage(context)
            }

            /**
             * Uses the application instance as context, so the text matches getMessage without a
             * caller-supplied context.
             */
            override fun toString(): String {
                return getMessage(App.getInstance())
            }
        }

        data object ExtraItemCustomizeQuickMessages : ListItem() {
            override fun getMessage(context: Context): String {
                return context.getString(R.string.after_call_activity_sms_chooser_dialog_fragment__text_message_option_edit_quick_message)
            }

            override fun toString(): String {
                return "ExtraItemCustomizeQuickMessages"
            }
        }

        data object ExtraItemSendMessageViaApp : ListItem() {
            override fun getMessage(context: Context): String {
                return context.getString(R.string.after_call_activity_sms_chooser_dialog_fragment__text_message_option_open_app)
            }

            override fun toString(): String {
                return "ExtraItemSendMessageViaApp"
            }
        }
    }

}

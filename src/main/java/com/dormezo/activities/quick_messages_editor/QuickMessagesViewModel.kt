package com.dormezo.activities.quick_messages_editor

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.dormezo.db.DBProvider
import com.dormezo.db.quick_message_text.QuickMessageTextDTO
import unnamed.BackgroundExecutors
import unnamed.BaseViewModel
import unnamed.QuickMessageDao

/**
 * The quick messages of one type for the editor, in their stored order, and the writes the
 * editor makes (order after a drag, new and edited texts, deletions) on a background thread.
 */
class QuickMessagesViewModel(application: Application) : BaseViewModel(application) {

    private lateinit var liveData: LiveData<MutableList<QuickMessageTextDTO>>

    private val dao: QuickMessageDao get() = DBProvider.getInstance().getQuickMessageDao()

    /** Must be called once, before getLiveData. */
    fun setMessageType(messageType: QuickMessageDao.MessageType2) {
        if (!::liveData.isInitialized) {
            liveData = dao.observeMessages(messageType).map { it.toMutableList() }
        }
    }

    fun getLiveData(): LiveData<MutableList<QuickMessageTextDTO>> = liveData

    /** Stores each message's position in the list as its order. */
    fun saveOrder(messages: List<QuickMessageTextDTO>) {
        val items = messages.mapIndexed { index, message -> message.copy(order = index) }
        BackgroundExecutors.executor.execute { dao.updateMessages(items) }
    }

    fun addMessage(messageType: QuickMessageDao.MessageType2, text: String) {
        BackgroundExecutors.executor.execute { dao.insertCustomMessage(messageType, text) }
    }

    fun updateMessage(message: QuickMessageTextDTO, text: String) {
        // An edited preset becomes the user's own text.
        val item = message.copy(message = text, presetName = null)
        BackgroundExecutors.executor.execute { dao.updateMessage(item) }
    }

    fun deleteMessages(ids: Collection<Long>) {
        BackgroundExecutors.executor.execute { dao.deleteByIds(ids) }
    }
}

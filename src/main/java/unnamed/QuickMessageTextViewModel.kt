/*
 * Loads and edits the user's quick message texts for one message type. All database work runs in
 * tasks handed to executor, and each fresh list is published through liveData. initMessageType
 * must be called first, because it fixes the type and its task sets the DAO that every later task
 * reads. For the missed incoming call type, each edit also rewrites a separate missed-call
 * messages table in a Room database, which is opened lazily and closed when the model is cleared.
 */
package unnamed

import android.app.Application
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import com.bralero.call.master.dial.contacts.data.database.AppDatabase
import com.dormezo.db.DBProvider
import com.dormezo.db.quick_message_text.QuickMessageTextDTO

class QuickMessageTextViewModel(application: Application) : BaseViewModel(application) {

    private val executor = AnimationTiming(1, 1, 60)

    private var initialized = false
    private lateinit var messageType: QuickMessageDao.MessageType
    private lateinit var quickMessageTextDao: QuickMessageDao
    /**
     * Kept as a separate delegate so onCleared can check whether the database was ever opened
     * without opening it.
     */
    private val databaseDelegate = lazy { buildDatabase() }
    val database: AppDatabase by databaseDelegate

    private fun buildDatabase(): AppDatabase {
        return Room.databaseBuilder(applicationContext, AppDatabase::class.java, "main.db").build()
    }

    val liveData = MutableLiveData<List<QuickMessageTextDTO>>()

    override fun onCleared() {
        super.onCleared()
        // Queued behind any pending work so those tasks finish before the database is closed.
        executor.execute {
            if (databaseDelegate.isInitialized()) database.close()
        }
    }

    @UiThread
    fun initMessageType(messageType: QuickMessageDao.MessageType) {
        // Only the first call counts; later calls are ignored, even when they pass another type.
        if (initialized) return
        initialized = true
        // Set before the task is queued, so tasks queued later can read it.
        this.messageType = messageType
        executor.execute { initAndLoad(messageType) }
    }

    private fun initAndLoad(messageType: QuickMessageDao.MessageType) {
        quickMessageTextDao = DBProvider.getInstance().getQuickMessageTextDao(applicationContext)
        val result = quickMessageTextDao.getMessages(messageType)
        liveData.postValue(result)
    }

    @UiThread
    fun updateMessageText(message: String) {
        executor.execute { updateMessageAndReload(message) }
    }

    private fun updateMessageAndReload(message: String) {
        quickMessageTextDao.insertCustomMessage(messageType, message)
        val items = quickMessageTextDao.getMessages(messageType)
        syncMissedCallTable(items)
        liveData.postValue(items)
    }

    @UiThread
    fun deleteSelected(selectedItemsIds: ArrayList<Long>) {
        // Copied so that changes the caller makes to its list afterwards do not alter what gets
        // deleted.
        val ids = ArrayList(selectedItemsIds)
        executor.execute { deleteAndReload(ids) }
    }

    private fun deleteAndReload(ids: ArrayList<Long>) {
        quickMessageTextDao.deleteByIds(ids)
        val remaining = quickMessageTextDao.getMessages(messageType)
        syncMissedCallTable(remaining)
        liveData.postValue(remaining)
    }

    @UiThread
    fun saveMessage(existingMessage: QuickMessageTextDTO) {
        executor.execute { insertAndReload(existingMessage) }
    }

    private fun insertAndReload(item: QuickMessageTextDTO) {
        quickMessageTextDao.updateMessage(item)
        val messages = quickMessageTextDao.getMessages(messageType)
        syncMissedCallTable(messages)
        liveData.postValue(messages)
    }

    fun syncMissedCallTable(messages: List<QuickMessageTextDTO>) {
        when (messageType) {
            QuickMessageDao.MessageType.MissedIncomingCall -> {
                val dao = database.missedCallMessagesDao()
                // The table is cleared and then refilled from the full list, so it mirrors the
                // current quick messages, each with timestamp 0.
                dao.deleteAll()
                dao.insertAll(messages.map {
                    MissedCallMessageEntity(
                        message = it.getDisplayMessage(applicationContext),
                        timestamp = 0L,
                    )
                })
            }

            else -> return
        }
    }

    @UiThread
    fun saveItemsOrder(items: List<QuickMessageTextDTO>) {
        // Renumbers items by their position, changing order on the passed objects right away, and
        // collects only those whose order moved. For orders 0, 2, 1 the last two items get 1 and
        // 2, and only those two are saved.
        val needUpdatedItems =
            items.foldIndexed(ArrayList<QuickMessageTextDTO>(items.size)) { index, acc, item ->
                if (item.order != index) {
                    item.order = index
                    acc.add(item)
                }
                acc
            }

        // When nothing is renumbered, no task is queued, so the missed-call table is not rewritten
        // either.
        if (needUpdatedItems.isEmpty())
            return

        executor.execute { saveOrderAndSync(needUpdatedItems, items) }
    }

    private fun saveOrderAndSync(
        needUpdatedItems: ArrayList<QuickMessageTextDTO>,
        items: List<QuickMessageTextDTO>,
    ) {
        // No new list is posted here, so liveData keeps its previous value while the passed items
        // already carry the new order.
        quickMessageTextDao.updateMessages(needUpdatedItems)
        syncMissedCallTable(items)
    }
}

/*
 * Loads one contact's display name and starred flag on a background worker and publishes them
 * through two LiveData fields. bind stores the key and schedules a reload on every resume of the
 * given lifecycle, while each emission of the contact cache's flow also triggers a reload unless
 * one is still pending. Until bind runs the key is null, so early loads look up a null key.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.UiThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dormezo.syncmecore.concurrency.AsyncTaskThreadPool
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ContactViewModel(application: Application) : BaseViewModel(application) {
    private var contactKey: String? = null
    private val executor = AsyncTaskThreadPool(1, 1, 60)
    val starredLiveData = MutableLiveData<Boolean>()
    val displayNameLiveData = MutableLiveData<String>()
    private val contactRepository = ContactCache
    private var loadTask: AsyncTaskEx<Void, Void, Void>? = null

    init {
        // Reload whenever the cached contacts change
        viewModelScope.launch {
            contactRepository.contactsFlow.collectLatest {
                // loadTask is non-null from scheduling until onPostExecute, so cache updates that
                // arrive during a load do not queue another one.
                if (loadTask == null)
                    loadIfNeeded()
            }
        }
    }

    @UiThread
    fun bind(
        lifecycle: Lifecycle,
        contactKey: String?
    ) {
        this.contactKey = contactKey
        lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
                loadIfNeeded()
            }
        })
    }

    @UiThread
    fun loadIfNeeded() {
        val task = object : AsyncTaskEx<Void, Void, Void>() {
            private var isStarred = false
            private var displayName: String? = null

            @SuppressLint("MissingPermission")
            override fun doInBackground(vararg voids: Void): Void? {
                val contact = contactRepository.findContactByKey(contactKey, true)
                displayName = contact?.displayName
                // A missing contact reads as not starred, with a null name.
                isStarred = contact != null && contact.isStarred
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                // Clearing the task first lets later cache emissions start loads again.
                loadTask = null
                // onPostExecute runs on the main thread, so setting value directly is allowed.
                starredLiveData.value = isStarred
                displayNameLiveData.value = displayName
            }
        }
        // Recorded before execution so the flow collector sees a pending load at once.
        loadTask = task
        executor.executeTask(task, null)
    }

    override fun onCleared() {
        super.onCleared()
        // The pool belongs to this view model, so its worker thread ends with it.
        executor.shutdown(true)
    }
}

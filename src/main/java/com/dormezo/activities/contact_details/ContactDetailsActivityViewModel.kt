/*
 * Loads a contact's starred flag and display name in a background task and publishes them to the
 * two LiveData fields. A load starts only when the larger of the repository's device and sync
 * versions exceeds the version last requested. bindContact must be called first: on every resume
 * it attaches the change listener and checks for a load. The listener reloads only when no task is
 * running. Each finished task rechecks the versions to pick up changes that arrived while it ran.
 */
package com.dormezo.activities.contact_details

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.UiThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import unnamed.BaseViewModel
import com.dormezo.sync.sync_model.SyncDeviceContact
import unnamed.AsyncTaskEx as BackgroundTask
import unnamed.AnimationTiming as TaskExecutor
import contacts.SyncContactsRepository
import unnamed.PermissionGroup as Permission
import unnamed.PermissionManager

class ContactDetailsActivityViewModel(application: Application) : BaseViewModel(application) {

    private val starredLiveData = MutableLiveData<Boolean>()
    val StarredLiveData : MutableLiveData<Boolean> get() = starredLiveData

    private val nameLiveData = MutableLiveData<String>()
    val NameLiveData : MutableLiveData<String> get() = nameLiveData

    private var contactKey : String? = null
    private val executor = TaskExecutor(1, 1, 60)
    private var loadTask : BackgroundTask<Void, Void, Void>? = null

    private val contactRepository = SyncContactsRepository
    /**
     * Largest repository version already requested. Because it starts at Long.MIN_VALUE, the first
     * check loads for any version above that. Example: versions 5 and 7 set it to 7, and later
     * checks do nothing until either version exceeds 7.
     */
    var fetchTimestamp = Long.MIN_VALUE
        private set
    /**
     * Repository changes go through reloadIfIdle, so a change during a load does not start a
     * second task; onPostExecute catches it instead.
     */
    private val changeListener = SyncContactsRepository.SyncChangeListener { reloadIfIdle() }

    private class LoadContactTask(private val contactRepository : SyncContactsRepository, private val viewModel: ContactDetailsActivityViewModel) :
        BackgroundTask<Void, Void, Void>() {

        private var isStarred = false
        private var displayName : String? = null

        @SuppressLint("MissingPermission")
        override fun doInBackground(vararg params: Void?): Void? {
            val syncDeviceContact: SyncDeviceContact? = contactRepository.getSyncDeviceContact(viewModel.contactKey, true)
            displayName = contactRepository.getDisplayName(viewModel.applicationContext, syncDeviceContact)
            isStarred = syncDeviceContact?.isStarred == true

            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)

            // Cleared before publishing, so the version check below and later listener calls can
            // start a new task.
            viewModel.loadTask = null
            viewModel.starredLiveData.value = isStarred
            viewModel.nameLiveData.value = displayName

            // reload if data changed
            if(maxOf(viewModel.contactRepository.getDeviceContactsVersion(), viewModel.contactRepository.getSyncContactsVersion()) > viewModel.fetchTimestamp)
                // Example: a load requested at version 7 that finishes after the device version
                // reached 9 sees 9 > 7 and loads again.
                viewModel.loadIfNeeded()
        }
    }

    @UiThread
    fun bindContact(lifecycle : Lifecycle, contactKey : String?){
        this.contactKey = contactKey

        // The observer runs on every resume, so each return to the foreground rechecks versions;
        // the listener is added only while the contacts permission group is granted.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                if(PermissionManager.hasPermissionGroup(applicationContext, Permission.CONTACTS))
                    contactRepository.addListener(changeListener)

                loadIfNeeded()
            }
        })
    }

    @UiThread
    fun loadIfNeeded(){
        val groupsAndContactsTimestamp = maxOf(contactRepository.getDeviceContactsVersion(), contactRepository.getSyncContactsVersion())
        if(fetchTimestamp >= groupsAndContactsTimestamp) return

        // Recorded before the task runs, so checks made during the load see this version and
        // return early.
        fetchTimestamp = groupsAndContactsTimestamp
        loadTask = LoadContactTask(contactRepository, this)
        executor.execute(loadTask!!, null)
    }

    private fun reloadIfIdle(){
        // reload only if idle
        if(loadTask == null)
            loadIfNeeded()
    }

    override fun onCleared() {
        super.onCleared()

        // Detaches the repository listener so later changes no longer call reloadIfIdle on a
        // cleared view model.
        contactRepository.removeListener(changeListener)
    }
}

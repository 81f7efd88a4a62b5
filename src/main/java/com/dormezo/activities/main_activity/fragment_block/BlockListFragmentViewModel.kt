/*
 * Keeps the block list in LiveData for a screen. `initialize` adds a lifecycle observer. On
 * create, it registers for name-update and block/unblock events and loads once. On destroy, it
 * unregisters and lets `initialize` run again. `loadData` reads all spam phones on the IO context
 * and posts the result on the main context. Any registered event forces a reload.
 */
package com.dormezo.activities.main_activity.fragment_block

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.dormezo.caller_id.EventTypes
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.EventBase
import unnamed.EventBus

class BlockListFragmentViewModel(application: Application) : BaseViewModel(application) {
    private val callerIdDBManager = CallerIdDBManager

    sealed class BlockListResult {
        data object Loading : BlockListResult()
        data class Success(val items: List<SpamCallEntity>?) : BlockListResult()
    }

    val blockListResult = MutableLiveData<BlockListResult>()
    val scope = ReusableAppScope.create()

    private var isInitialized: Boolean = false

    private var loadJob: Job? = null

    private val contentChangedListener: EventBus.EventListener = EventBus.EventListener { reloadOnContentChanged(it) }

    fun initialize(lifecycle: Lifecycle) {
        // Stops repeated calls from adding a second observer and a second registration. The flag
        // is reset in `onDestroy`, so a new lifecycle can attach again.
        if (isInitialized) return
        isInitialized = true

        lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    EventBus.register(contentChangedListener,
                        EventTypes.NAME_UPDATED,
                        BlockedContactEvent.BlockedContactEventEvents.CONTACT_BLOCKED_OR_UNBLOCKED
                    )
                    loadData(false)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    EventBus.unregister(contentChangedListener)
                    isInitialized = false
                }
            }
        )
    }

    fun loadData(forceRefresh: Boolean) {
        // Without `forceRefresh`, any posted value, even `Loading`, skips the load. A later
        // `onCreate` therefore reuses the data already held.
        if (!forceRefresh && blockListResult.value != null) return

        // `Loading` is posted only before the first result. Forced refreshes keep the old list
        // visible until the new one arrives.
        if (blockListResult.value == null) {
            scope.launch { withMainContext { blockListResult.value = BlockListResult.Loading } }
        }

        // Cancels an earlier load still running, so its older result cannot overwrite the newer
        // one.
        loadJob?.cancel()
        loadJob = scope.launch {
            val result = withIoContext { BlockListResult.Success(callerIdDBManager.getAllSpamPhones()) }
            withMainContext { blockListResult.value = result }
        }
    }

    private fun reloadOnContentChanged(event: EventBase) {
        loadData(true)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the scope stops pending loads once the ViewModel is discarded.
        scope.clear()
    }
}

package com.dormezo.activities.main_activity.fragment_history

import android.app.Application
import androidx.annotation.UiThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.dormezo.activities.main_activity.fragment_history.domain.ClearAllRecentUseCase
import com.dormezo.activities.main_activity.fragment_history.domain.DeleteItemsByIdUseCase
import com.dormezo.activities.main_activity.fragment_history.domain.LoadRecentUseCase
import com.dormezo.activities.main_activity.fragment_history.domain.UpdateExtraItemsUseCase
import com.dormezo.ads.app_promotion.AppPromotionManager
import com.dormezo.caller_id.EventTypes
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.CallerIdModule
import unnamed.EventBase
import unnamed.EventBus
import unnamed.PowerStateHelper
import unnamed.PrefsStore
import unnamed.SettingsStore
import unnamed.ValueHolder

/**
 * Loads the call and search history for the calls tab and keeps it current: on every resume, after
 * calls and searches, and when premium changes which extra items the lists carry.
 */
internal class HistoryFragmentViewModel @Inject constructor(
    application: Application,
    private val loadRecentUseCase: LoadRecentUseCase,
    private val updateExtraItemsUseCase: UpdateExtraItemsUseCase,
    private val clearAllRecentUseCase: ClearAllRecentUseCase,
    private val deleteItemsByIdUseCase: DeleteItemsByIdUseCase,
) : BaseViewModel(application), IHistoryFragmentViewModel {

    override val recentResultFlow: ValueHolder<RecentResult?> = ValueHolder(null)

    private val _state = MutableStateFlow<RecentResult?>(null)

    /**
     * Emits every result put in [recentResultFlow], for the fragment to observe.
     */
    val state: StateFlow<RecentResult?> = _state.asStateFlow()

    private var isInitialized = false
    private var loadJob: Job? = null

    private val premiumEventListener = object : EventBus.EventListener {
        override fun onEventDispatched(event: EventBase) = updateExtraItemsIfNeeded()
    }

    private val historyChangedListener = object : EventBus.EventListener {
        override fun onEventDispatched(event: EventBase) = loadIfNeeded()
    }

    private fun publish(result: RecentResult?) {
        recentResultFlow.value = result
        _state.value = result
    }

    @UiThread
    override fun init(lifecycle: Lifecycle) {
        // Every lifecycle passed in reloads on resume; the event listeners are added once.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) = loadIfNeeded()
        })
        if (isInitialized) return
        isInitialized = true
        EventBus.register(premiumEventListener, EventTypes.PREMIUM)
        EventBus.register(
            historyChangedListener,
            EventTypes.CALL_ENDED, EventTypes.RECENT_SEARCH_UPDATED, EventTypes.NAME_UPDATED,
            EventTypes.CALL_BLOCKED, EventTypes.CONTACT_SAVED_AFTER_CALL_EVENT
        )
    }

    /**
     * Shows why no history can be read, if so; otherwise reloads it. A list on screen stays shown
     * while the reload runs.
     */
    @UiThread
    override fun loadIfNeeded() {
        val blockingState = when {
            !CallerIdModule.isSatisfied(applicationContext) -> RecentResult.MissingPermissions
            !SettingsStore.isDuringCallExperienceEnabled() -> RecentResult.CallerIdDisabled
            PowerStateHelper.isRestrictedByStandby() -> RecentResult.BatteryRestrictionsApplied
            else -> null
        }
        if (blockingState != null) {
            loadJob?.cancel()
            if (recentResultFlow.value != blockingState) publish(blockingState)
            return
        }

        val lastResult = recentResultFlow.value
        if (lastResult !is RecentResult.Success && lastResult !is RecentResult.SuccessEmpty) {
            publish(RecentResult.Loading)
        }
        recentResultFlow.value?.isCurrentlyLoading = true

        // An older, slower load must not overwrite a newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(viewModelScopeErrorHandler) {
            publish(withExtraItems(loadRecentUseCase()))
        }
    }

    private fun isAppPromotionBannerAllowed(): Boolean =
        !PrefsStore.pressedOnMainActivityAppPromotionBannerListItem &&
                AppPromotionManager.prepareIntentForAppBannerAd(applicationContext, AppPromotionManager.PromotionType.LIST_ITEM_ON_MAIN_SCREENS) != null

    private suspend fun withExtraItems(result: RecentResult): RecentResult =
        (result as? RecentResult.Success)?.let { updateExtraItemsUseCase(it, isAppPromotionBannerAllowed()) } ?: result

    /**
     * With no list shown yet there is nothing to update, so the history is loaded instead.
     */
    @UiThread
    override fun updateExtraItemsIfNeeded() {
        val currentResult = recentResultFlow.value as? RecentResult.Success ?: return loadIfNeeded()
        // A running load adds the extra items itself when it finishes.
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch(viewModelScopeErrorHandler) {
            updateExtraItemsUseCase(currentResult, isAppPromotionBannerAllowed())?.let { publish(it) }
        }
    }

    @UiThread
    override fun deleteItemsById(selectedContactsIds: HashSet<Long>, page: HistoryFragment.HistoryFragmentPage) {
        val currentResult = recentResultFlow.value as? RecentResult.Success ?: return
        viewModelScope.launch(viewModelScopeErrorHandler) {
            val result = deleteItemsByIdUseCase(selectedContactsIds, page, currentResult)
            // A failed deletion keeps the list as it is.
            if (result != null) publish(withExtraItems(result))
        }
    }

    @UiThread
    override fun clearAllRecent() {
        loadJob?.cancel()
        viewModelScope.launch(viewModelScopeErrorHandler) {
            clearAllRecentUseCase(applicationContext)
            loadIfNeeded()
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregisterAll(premiumEventListener)
        EventBus.unregisterAll(historyChangedListener)
    }
}

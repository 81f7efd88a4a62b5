package unnamed

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.dormezo.sn_managers.premium.PremiumSyncManager
import com.dormezo.utils.analytics.FireBaseAnalytics
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Publishes one fetch of premium sync contacts through liveData. It sets LoadingState first, then
 * a single SuccessState or ErrorState, or a timeout error after 60 seconds.
 */
class PremiumSyncFetchViewModel(application: Application) : BaseViewModel(application) {

    sealed class State {
        class SuccessState(
            val contacts: List<PremiumSyncManager.SMPremiumFriend>?
        ) : State()

        class ErrorState(val exception: Throwable) : State()
        data object LoadingState : State() {
            override fun toString(): String {
                return "Loading"
            }
        }
    }

    val liveData: MutableLiveData<State> = MutableLiveData()

    /**
     * Holds only the timeout timer of the latest fetch, which is removed when a new fetch starts.
     */
    private var subscription: Disposable? = null

    private fun onPremiumDataReceived(
        it: Result<List<PremiumSyncManager.SMPremiumFriend>?>,
        hasPublishedErrorOrSuccessState: Ref.BooleanRef
    ) {
        val data = it.getOrNull()
        // handleError2 sends the analytics error event only if nothing has been published yet for
        // this fetch.
        it.onFailure { throwable ->
            handleError2(throwable, hasPublishedErrorOrSuccessState.element)
            hasPublishedErrorOrSuccessState.element = true
        }
        // finishLogin(true) runs before the isCleared check, so the login is finished even when no
        // state will be published.
        it.onSuccess { friends ->
            PremiumSyncManager.finishLogin(true)

            if (isCleared) {
                return@onSuccess
            }

            val friendsCount = friends?.size ?: 0

            if (friendsCount == 0) {
                FireBaseAnalytics.trackPremiumSyncEvent(
                    FireBaseAnalytics.PremiumSyncEvent
                        .GOT_NO_RESULTS_FOR_PREMIUM_SYNC_CONTACTS_DATA
                )
            } else {
                FireBaseAnalytics.trackPremiumSyncEvent(
                    FireBaseAnalytics.PremiumSyncEvent
                        .GOT_PREMIUM_SYNC_CONTACTS_DATA,
                    friendsCount.toLong()
                )
            }

            hasPublishedErrorOrSuccessState.element = true
            // postValue is used because this runs on the io scheduler.
            liveData.postValue(State.SuccessState(data))
        }
    }

    private fun onPremiumDataError(
        it: Throwable,
        hasPublishedErrorOrSuccessState: Ref.BooleanRef
    ) {
        // After clearing, only the login is closed, and no state or analytics is published.
        if (isCleared) {
            PremiumSyncManager.finishLogin(false)
            return
        }

        handleError2(it, hasPublishedErrorOrSuccessState.element)
        hasPublishedErrorOrSuccessState.element = true
    }

    private fun onTimeout(hasPublishedErrorOrSuccessState: Ref.BooleanRef) {
        // A posted result may not have reached value yet, so the flag checked below also guards
        // against a second state.
        if (liveData.value != State.LoadingState) {
            return
        }

        // This runs whenever the state is still loading at 60 seconds, even if a result has
        // already been posted.
        PremiumSyncManager.finishLogin(false)

        if (isCleared || hasPublishedErrorOrSuccessState.element) {
            return
        }

        hasPublishedErrorOrSuccessState.element = true

        FireBaseAnalytics.trackPremiumSyncEvent(
            FireBaseAnalytics.PremiumSyncEvent
                .TIMEOUT_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_DATA
        )

        liveData.value = State.ErrorState(TimeoutException("UI waited too long for result"))
    }

    @SuppressLint("CheckResult")
    @UiThread
    fun loadIfNeeded() {
        // Any existing state, including an error, blocks a new fetch here. Call startFetch
        // directly to retry.
        if (liveData.value != null) {
            return // already loading or loaded before
        }

        startFetch()
    }

    private fun handleError2(err: Throwable?, hasPublishedErrorOrSuccessState: Boolean) {
        PremiumSyncManager.finishLogin(false)

        err?.printStackTrace()

        if (!hasPublishedErrorOrSuccessState) {
            FireBaseAnalytics.trackPremiumSyncEvent(
                FireBaseAnalytics.PremiumSyncEvent
                    .ERROR_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_DATA
            )
        }

        if (err == null) {
            CrashlyticsHelper.logMessage(
                "PremiumSyncFetchingFragmentViewModel "
                        + FireBaseAnalytics.PremiumSyncEvent
                    .ERROR_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_DATA
            )
        } else if (err is PremiumSyncManager.PremiumSyncManagerServerException) {
            CrashlyticsHelper.recordError(
                "PremiumSyncFetchingFragmentViewModel "
                        + FireBaseAnalytics.PremiumSyncEvent
                    .ERROR_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_DATA
                        + " errorCode:" + err.errorCode, err
            )
        } else {
            CrashlyticsHelper.recordError(
                "PremiumSyncFetchingFragmentViewModel "
                        + FireBaseAnalytics.PremiumSyncEvent
                    .ERROR_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_DATA,
                err
            )
        }

        // A null error publishes UnknownError, so observers always receive a throwable.
        liveData.postValue(State.ErrorState(err ?: UnknownError()))
    }

    @UiThread
    fun startFetch() {
        if (liveData.value == State.LoadingState) {
            return // already loading
        }

        subscription?.also(::removeDisposable)

        liveData.value = State.LoadingState

        // Shared by this fetch's data callbacks and timer, so only the first outcome is counted
        // and published.
        val hasPublishedErrorOrSuccessState = Ref.BooleanRef()

        PremiumSyncManager.getData()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { onPremiumDataReceived(it, hasPublishedErrorOrSuccessState) },
                { onPremiumDataError(it, hasPublishedErrorOrSuccessState) }
                )
            .also(::addDisposable)

        // The timer fires on the main thread, where onTimeout may set value directly.
        val timeoutDisposable = Completable.timer(
            60000L,
            TimeUnit.MILLISECONDS,
            AndroidSchedulers.mainThread()
        ).subscribe {
            onTimeout(hasPublishedErrorOrSuccessState)
        }
        subscription = timeoutDisposable
        addDisposable(timeoutDisposable)
    }
}

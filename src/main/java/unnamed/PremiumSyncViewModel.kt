/*
 * Loads premium sync metadata into LiveData with a 60-second timeout. loadMetadata sets Loading,
 * fetches on the io scheduler and starts a main-thread timer; a local done flag shared by the
 * result handler, the error handler and the timer lets only the first outcome track its analytics
 * event. A result posts LoadedState, while an error or the timeout posts ErrorWhileLoading.
 * loadIfIdle starts only the first load, and loadMetadata retries unless a load is running.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.dormezo.sn_managers.premium.PremiumSyncManager
import com.dormezo.utils.analytics.FireBaseAnalytics.PremiumSyncEvent
import com.dormezo.utils.analytics.FireBaseAnalytics.trackPremiumSyncEvent
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PremiumSyncViewModel(application: Application) : BaseViewModel(application) {
    private val metadataState:MutableLiveData<State2> = MutableLiveData()

    private var timeoutDisposable: Disposable? = null

    val liveData: MutableLiveData<State2>
        get() = metadataState

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        PremiumSyncManager.onActivityResult(requestCode,resultCode, data)
    }

    @SuppressLint("CheckResult")
    @UiThread
    fun loadIfIdle(){
        // Any state, including an earlier error, counts as not idle, so this only triggers the
        // very first load.
        if(metadataState.value != null){
            return
        }

        loadMetadata()
    }

    @UiThread
    fun loadMetadata(){
        if(metadataState.value == State2.Loading){
            return
        }

        timeoutDisposable?.let {
            removeDisposable(it)
        }

        metadataState.value = State2.Loading
        // The flag is local, so each load has its own, captured by the nested handlers and the
        // timer.
        var done = false

        val metadataSingle = PremiumSyncManager.getMetadata().subscribeOn(Schedulers.io())

        lateinit var metadataDisposable:Disposable

        fun onFetchedMetadata(result: Result<PremiumSyncManager.Metadata?>){
            if(isCleared) return

            val metadata = result.getOrNull()

            if (!done) {
                done = true
                // A null metadata, from a failed Result or a missing value, counts as 0, and
                // negative totals clamp to 0; e.g. totalCount -3 gives 0 and the no-results event.
                // LoadedState is still posted either way.
                val count = if (metadata != null) metadata.totalCount.toLong().coerceAtLeast(0L) else 0L

                if (count == 0L) {
                    trackPremiumSyncEvent(PremiumSyncEvent.GOT_NO_RESULTS_FOR_PREMIUM_SYNC_CONTACTS_METADATA)
                } else {
                    trackPremiumSyncEvent(PremiumSyncEvent.GOT_PREMIUM_SYNC_CONTACTS_METADATA, count)
                }
                metadataState.postValue(State2.LoadedState(metadata))
            }
        }

        fun onError(t: Throwable){
            t.printStackTrace()

            if(isCleared) return

            val errorEvent = PremiumSyncEvent.ERROR_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_METADATA

            CrashlyticsHelper.recordError("PremiumSyncLoginFragmentViewModel $errorEvent", t)

            // After another outcome has set done, the error state is still posted but no second
            // analytics event is tracked.
            if (done) {
                metadataState.postValue(State2.ErrorWhileLoading)
                return
            }

            done = true

            trackPremiumSyncEvent(errorEvent)

            metadataState.postValue(State2.ErrorWhileLoading)
         }

        metadataDisposable =  metadataSingle.subscribe(::onFetchedMetadata, ::onError)

        addDisposable(metadataDisposable)

        timeoutDisposable = Completable.timer(60000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                // Runs on the main thread after 60000 ms and does nothing if the load has already
                // finished or the ViewModel is cleared.
                if (metadataState.value != State2.Loading || isCleared || done) return@subscribe

                // timeout
                trackPremiumSyncEvent(PremiumSyncEvent.TIMEOUT_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_METADATA)

                done = true
                // Disposing the fetch keeps a late result or error from reaching the handlers.
                metadataDisposable.dispose()

                metadataState.postValue(State2.ErrorWhileLoading)
            }
            .also { addDisposable(it) }
    }

    /**
     * The value is null before any load, Loading while one runs, then LoadedState (possibly with
     * null metadata) or ErrorWhileLoading.
     */
    sealed class State2 {
        data object Loading: State2()
        data object ErrorWhileLoading: State2()
        class LoadedState(val metadata: PremiumSyncManager.Metadata?): State2()
    }

}

package unnamed

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * The ads of one placement: a waterfall of ad units, or two waterfalls run side by side. Its load
 * state is published through states(); views it loaded but never showed can be handed to the next
 * instance of the same placement.
 */
abstract class AdInstance {

    private val loadStates: BehaviorSubject<LoadState> = BehaviorSubject.createDefault(Idle)

    fun states(): BehaviorSubject<LoadState> = loadStates

    /**
     * The load states, starting the waterfall on the main thread when subscribed.
     */
    fun events(): Observable<LoadState> =
        loadStates.doOnSubscribe { next() }.subscribeOn(AndroidSchedulers.mainThread())

    fun isLoaded(): Boolean = loadStates.value is LoadedState
    fun isShown(): Boolean = loadStates.value is Shown
    fun isClicked(): Boolean = loadStates.value is Clicked
    fun isFailed(): Boolean = loadStates.value is ErrorState

    /** Starts loading from the first ad unit unless already loading, loaded or shown. */
    abstract fun next(): AdInstance

    abstract fun attachProxy(proxy: AdViewWrapper)

    abstract fun release()

    abstract fun getSettings(): List<WaterfallSettings>

    /** Takes out the loaded, unshown views, by the settings they were loaded for. */
    abstract fun collectLoaded(): Map<WaterfallSettings, Set<AdViewWrapper>>

    abstract fun isAvailable(): Boolean

    abstract fun isLoadingState(): Boolean

    abstract fun pause()

    abstract fun resume()

    /** Loads again when the last load failed or its ad may be replaced. */
    abstract fun onResumed()

    abstract fun onShown()
}

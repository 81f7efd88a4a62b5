package unnamed

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Presents two waterfalls as one AdInstance. Most calls go to both, but proxies go only to the
 * first.
 */
class CombinedWaterfall(
    val first: AdWaterfall,
    val second: AdWaterfall,
) : AdInstance() {

    private val disposables = CompositeDisposable()

    /**
     * Only the first waterfall receives the proxy. The second never gets one through this method.
     */
    override fun attachProxy(proxy: AdViewWrapper) {
        first.attachProxy(proxy)
    }

    override fun release() {
        first.release()
        second.release()
        disposables.clear()
    }

    /**
     * Builds a new list on every call, with the first waterfall's items before the second's.
     */
    override fun getSettings(): List<WaterfallSettings> {
            val list = mutableListOf<WaterfallSettings>()
            list.addAll(first.getSettings())
            list.addAll(second.getSettings())
            return list
        }

    /**
     * When both waterfalls return the same key, their proxy sets are merged into one set.
     */
    override fun collectLoaded(): Map<WaterfallSettings, Set<AdViewWrapper>> {
        val map = mutableMapOf<WaterfallSettings, MutableSet<AdViewWrapper>>()
        first.collectLoaded().forEach { (key, value) ->
            map.getOrPut(key) { HashSet(value) }.addAll(value)
        }
        second.collectLoaded().forEach { (key, value) ->
            map.getOrPut(key) { HashSet(value) }.addAll(value)
        }
        return map
    }

    override fun isAvailable(): Boolean {
        return first.isAvailable() && second.isAvailable()
    }

    override fun isLoadingState(): Boolean {
        return first.isLoadingState() || second.isLoadingState()
    }

    override fun next(): AdInstance {
        val firstStates: Observable<LoadState> = first.next().states()
        val secondStates: Observable<LoadState> = second.next().states()

        // combineLatest emits nothing until both waterfalls have produced a state. After that,
        // each new state from either one re-evaluates the pair.
        Observable.combineLatest(
            firstStates,
            secondStates,
            BiFunction<LoadState, LoadState, Unit> { given0, given1 ->
                emitCombined(given0, given1)
            },
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
            .addTo(disposables)
        return this
    }

    override fun pause() {
        first.pause()
        second.pause()
    }

    override fun onResumed() {
        first.onResumed()
        second.onResumed()
    }

    override fun resume() {
        first.resume()
        second.resume()
    }

    override fun onShown() {
        first.onShown()
        second.onShown()
    }

    /**
     * Branch order matters because the first match wins. The first waterfall wins ties. If neither
     * state fits any branch, nothing is emitted.
     */
    private fun emitCombined(ubf1: LoadState, ubf2: LoadState) {
        when {
            // both LoadedState
            ubf1 is LoadedState && ubf2 is LoadedState -> {
                states().onNext(ubf1)
            }

            // When the reported state is Loaded, the other waterfall is marked loading.
            ubf1.areCompatible(ubf2) -> {
                states().onNext(ubf1)
                if (ubf1 is LoadedState) {
                    second.markLoading()
                }
            }

            ubf2.areCompatible(ubf1) -> {
                states().onNext(ubf2)
                if (ubf2 is LoadedState) {
                    first.markLoading()
                }
            }

            // both Idle
            ubf1 is Idle && ubf2 is Idle -> {
                states().onNext(Idle)
            }

            // at least one failed -> fail
            ubf1 is Failed || ubf2 is Failed -> {
                states().onNext(Failed)
            }

            // 1st loaded or 2nd pending
            ubf1 is LoadedState || ubf2 is LoadingState -> {
                states().onNext(ubf1)
            }

            // 2nd loaded or 1st pending
            ubf2 is LoadedState || ubf1 is LoadingState -> {
                states().onNext(ubf2)
            }
        }
    }
}

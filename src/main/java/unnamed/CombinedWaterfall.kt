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
    override fun addProxy(proxy: AdViewWrapper<AdViewImplBase>) {
        first.addProxy(proxy)
    }

    override fun dispose() {
        first.dispose()
        second.dispose()
        disposables.clear()
    }

    /**
     * Builds a new list on every call, with the first waterfall's items before the second's.
     */
    override val items: List<WaterfallSettings>
        get() {
            val list = mutableListOf<WaterfallSettings>()
            list.addAll(first.items)
            list.addAll(second.items)
            return list
        }

    /**
     * When both waterfalls return the same key, their proxy sets are merged into one set.
     */
    override fun mergeProxies(): Map<WaterfallSettings, Set<AdViewWrapper<AdViewImplBase>>> {
        val map = mutableMapOf<WaterfallSettings, MutableSet<AdViewWrapper<AdViewImplBase>>>()
        first.mergeProxies().forEach { (key, value) ->
            map.getOrPut(key) { HashSet(value) }.addAll(value)
        }
        second.mergeProxies().forEach { (key, value) ->
            map.getOrPut(key) { HashSet(value) }.addAll(value)
        }
        return map
    }

    override fun isReady(): Boolean {
        return first.isReady() && second.isReady()
    }

    override fun isAnyReady(): Boolean {
        return first.isAnyReady() || second.isAnyReady()
    }

    override fun start(): AdInstance {
        val firstStates: Observable<WaterfallState> = first.start().toObservable()
        val secondStates: Observable<WaterfallState> = second.start().toObservable()

        // combineLatest emits nothing until both waterfalls have produced a state. After that,
        // each new state from either one re-evaluates the pair.
        Observable.combineLatest(
            firstStates,
            secondStates,
            BiFunction<WaterfallState, WaterfallState, Unit> { given0, given1 ->
                emitCombined(given0, given1)
            },
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
            .addTo(disposables)
        return this
    }

    override fun pauseBoth() {
        first.pause()
        second.pause()
    }

    override fun stopBoth() {
        first.stop()
        second.stop()
    }

    override fun resumeBoth() {
        first.resume()
        second.resume()
    }

    override fun resetBoth() {
        first.reset()
        second.reset()
    }

    /**
     * Branch order matters because the first match wins. The first waterfall wins ties. If neither
     * state fits any branch, nothing is emitted.
     */
    private fun emitCombined(ubf1: WaterfallState, ubf2: WaterfallState) {
        when {
            // both LoadedState
            ubf1 is LoadedState && ubf2 is LoadedState -> {
                stateSubject().onNext(ubf1)
            }

            // When the reported state is Loaded, the other waterfall is marked loading.
            StateCompatibility.areCompatible(ubf1, ubf2) -> {
                stateSubject().onNext(ubf1)
                if (ubf1 is LoadedState) {
                    second.markLoading()
                }
            }

            StateCompatibility.areCompatible(ubf2, ubf1) -> {
                stateSubject().onNext(ubf2)
                if (ubf2 is LoadedState) {
                    first.markLoading()
                }
            }

            // both Idle
            ubf1 is IdleState && ubf2 is IdleState -> {
                stateSubject().onNext(IdleState)
            }

            // at least one failed -> fail
            ubf1 is FailedState || ubf2 is FailedState -> {
                stateSubject().onNext(FailedState)
            }

            // 1st loaded or 2nd pending
            ubf1 is LoadedState || ubf2 is PendingState -> {
                stateSubject().onNext(ubf1)
            }

            // 2nd loaded or 1st pending
            ubf2 is LoadedState || ubf1 is PendingState -> {
                stateSubject().onNext(ubf2)
            }
        }
    }
}

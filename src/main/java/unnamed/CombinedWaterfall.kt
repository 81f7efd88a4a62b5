/*
 * Runs two ad waterfalls side by side and presents them as one AdInstance. Lifecycle calls such as
 * pause, resume, onShown and release go to both. Settings are concatenated first then second, and
 * loaded ads are merged per settings key. next() advances both waterfalls and joins their state
 * streams with combineLatest. emitCombined then reduces each pair of states to one state pushed
 * through states(), sometimes marking the other waterfall as loading.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class CombinedWaterfall(
    val first: AdWaterfall,
    val second: AdWaterfall,
) : AdInstance() {

    /**
     * Holds the subscription made by each next() call, and nothing removes them before release().
     */
    private val disposables = CompositeDisposable()

    override fun attachProxy(proxy: AdViewWrapper) {
        first.attachProxy(proxy)
    }

    override fun release() {
        first.release()
        second.release()
        // Clearing here disposes every combineLatest subscription, so no merged state reaches
        // states() after release.
        disposables.clear()
    }

    override fun getSettings(): List<WaterfallSettings> {
            val list = mutableListOf<WaterfallSettings>()
            list.addAll(first.getSettings())
            list.addAll(second.getSettings())
            return list
        }

    override fun collectLoaded(): Map<WaterfallSettings, Set<AdViewWrapper>> {
        val map = mutableMapOf<WaterfallSettings, MutableSet<AdViewWrapper>>()
        // A key present in both waterfalls ends up with the union of both sets; getOrPut seeds a
        // HashSet copy, so the sets returned by the waterfalls are not the ones being added to.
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

        // combineLatest emits only once both sides have emitted, then again on every later
        // emission from either. observeOn(mainThread) runs emitCombined on the Android main
        // thread. Each call adds another subscription, and the method returns this rather than the
        // advanced instances.
        Observable.combineLatest(
            firstStates,
            secondStates,
            BiFunction<LoadState, LoadState, Unit> { firstState, secondState ->
                emitCombined(firstState, secondState)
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
     * Branches are tried in order and only the first match emits; if none matches, nothing is
     * emitted. For example, Idle paired with Failed is neither both-loaded nor both-idle and,
     * unless areCompatible accepts the pair, emits Failed.
     */
    private fun emitCombined(firstState: LoadState, secondState: LoadState) {
        when {
            // both LoadedState
            firstState is LoadedState && secondState is LoadedState -> {
                states().onNext(firstState)
            }

            firstState.areCompatible(secondState) -> {
                states().onNext(firstState)
                if (firstState is LoadedState) {
                    // The first waterfall's loaded result is the one published, so the second is
                    // marked as loading.
                    second.markLoading()
                }
            }

            secondState.areCompatible(firstState) -> {
                states().onNext(secondState)
                if (secondState is LoadedState) {
                    first.markLoading()
                }
            }

            // both Idle
            firstState is Idle && secondState is Idle -> {
                states().onNext(Idle)
            }

            // at least one failed -> fail
            firstState is Failed || secondState is Failed -> {
                states().onNext(Failed)
            }

            // 1st loaded or 2nd pending
            firstState is LoadedState || secondState is LoadingState -> {
                states().onNext(firstState)
            }

            // 2nd loaded or 1st pending
            secondState is LoadedState || firstState is LoadingState -> {
                states().onNext(secondState)
            }
        }
    }
}

/*
 * Runs an ad waterfall: loadAt tries each configured ad type in order, creating one loader per
 * type on first use, and moves on to the next type when one fails. Each loader's state stream is
 * mapped onto this instance's states() subject and onto the shared events subject as waterfall and
 * ad-unit events. When every type fails, a retry with a doubling delay restarts from the first
 * type. attachTo, collectLoaded and attachProxy move loaded loaders between waterfalls. release
 * hands loaders to parent, reports session events and drops all subscriptions.
 */
package unnamed

import android.content.Context
import androidx.core.content.edit
import com.dalvetec.me.adssdk.AdProvider
import com.dalvetec.me.adssdk.BannerAdType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import unnamed.WaterfallStateEvent.InnerEventType
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class AdWaterfall(
    val waterfallSettings: WaterfallSettings,
    val context: Context,
    val componentName: String,
    val events: BehaviorSubject<AdEvent>
) : AdInstance() {

    /**
     * Waterfall that release passes to attachTo to receive this one's reusable loaders; when it is
     * null, every loader except activeProxy is destroyed.
     */
    var parent: AdWaterfall? = null
    /**
     * Loader handed to another waterfall by attachTo; it is skipped when the remaining loaders are
     * destroyed.
     */
    var activeProxy: AdViewWrapper? = null
    val proxies = mutableListOf<AdViewWrapper>()
    val disposables = CompositeDisposable()
    /**
     * Set when a loader reports Loaded or when attachProxy subscribes, and copied to the receiving
     * waterfall in attachTo.
     */
    var lastShownTime: Long = 0
    /**
     * Start of the session; release reports the elapsed time in whole seconds.
     */
    var startTimeMs: Long = System.currentTimeMillis()

    /**
     * Number of retries scheduled since the last Loaded; any successful load resets it to 0.
     */
    var retryCount = 0
    val maxRetries = 6
    val retryDelayMs = 2000L // 2 seconds initial delay

    fun loadAt(nextProxyIndex: Int = 0): AdWaterfall {
        // Without a validated network no loader is tried: the waterfall is marked Failed and a
        // backoff retry is scheduled.
        if (!context.isNetworkValidated()) {
            states().onNext(Failed)
            scheduleRetry()
            return this
        }

        // Proxies are created lazily, one per entry in adTypes and in the same order, so a proxy's
        // list index matches its ad type index. A proxy that already exists at an index is reused.
        val allProxiesCreated = nextProxyIndex < proxies.size
        val proxy: AdViewWrapper = if (!allProxiesCreated && nextProxyIndex < waterfallSettings.adTypes.size) {
            val newProxy = createProxy(nextProxyIndex)
            proxies.add(newProxy)
            newProxy
        } else {
            proxies[nextProxyIndex]
        }
        proxy.typeLabel()

        val nextIndex: Int = nextProxyIndex + 1
        proxy.loadAd()
        // Only a newly created loader gets a subscription; a reused loader already has its
        // subscriber, so subscribing again would handle every state twice.
        if (!allProxiesCreated) {
            proxy.events
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    states().onNext(LoadingState)
                }
                .subscribe { state ->
                    var unitState: AdUnitStateEvent.AdUnitState? = null
                    var unitAction: AdUnitStateEvent.AdUnitAction? = null
                    when (state) {
                        BaseAdLoader.State2.Idle -> Unit
                        BaseAdLoader.State2.Loading -> {
                            // Idle on this waterfall acts as a stop signal set by markLoading:
                            // once it is set, Loading, Loaded and chained Failed handling do
                            // nothing further.
                            if (states().value != Idle) {
                                states().onNext(LoadingState)
                                unitState = AdUnitStateEvent.AdUnitState.AdRequest
                            }
                        }

                        BaseAdLoader.State2.Loaded -> {
                            retryCount = 0
                            if (states().value != Idle) {
                                lastShownTime = System.currentTimeMillis()
                                events.onNext(WaterfallStateEvent(InnerEventType.WaterfallAdLoaded, componentName))
                                states().onNext(LoadedState(proxy))
                            }
                        }
                        BaseAdLoader.State2.Failed -> {
                            unitState = AdUnitStateEvent.AdUnitState.NoAdAvailable
                            // Reached when the last type failed: with three ad types, the loader
                            // at index 2 gives nextIndex 3 == size, so the whole waterfall fails
                            // and backs off. Otherwise the next type is tried unless Idle has
                            // stopped the chain.
                            if (nextIndex == waterfallSettings.adTypes.size) {
                                events.onNext(WaterfallStateEvent(InnerEventType.WaterfallAdFailedToLoad, componentName))
                                states().onNext(Failed)
                                scheduleRetry()
                            }else if(states().value != Idle){
                                loadAt(nextIndex)
                            }
                        }

                        BaseAdLoader.State2.Shown -> {
                            events.onNext(WaterfallStateEvent(InnerEventType.WaterfallAdShown, componentName))
                            unitState = AdUnitStateEvent.AdUnitState.AdImpression
                            states().onNext(Shown)
                            recordImpression()
                        }

                        BaseAdLoader.State2.Clicked -> {
                            unitState = AdUnitStateEvent.AdUnitState.AdUserClick
                            unitAction = AdUnitStateEvent.AdUnitAction.AdClicked
                            events.onNext(WaterfallStateEvent(InnerEventType.WaterfallAdClicked, componentName))
                            states().onNext(Clicked)
                        }
                    }
                    // Idle and Loaded never set unitState, so they emit no ad-unit event; Loading
                    // emits one only when the waterfall is not stopped.
                    if (unitState != null) {
                        events.onNext(AdUnitStateEvent(unitState, adUnitId = proxy.adUnitId, adType = proxy.typeLabel(), component = componentName, action = unitAction))
                    }
                }
                .addTo(disposables)
        }
        return this
    }

    override fun next(): AdWaterfall {
        // Starts from the first ad type only when the waterfall is not already loading, loaded or
        // shown, so repeated calls don't restart a running chain.
        return if (!(isLoadingState() || isLoaded() || isShown())) {
            loadAt()
        } else this
    }

    fun attachTo(waterfall: AdWaterfall?) {
        // Expired loaders with a view are moved to the target waterfall, and every other loader
        // except activeProxy is destroyed; with a null target nothing is moved.
        proxies.forEach { p ->
            if (waterfall != null) {
                if (p.isExpired && p.view != null) {
                    p.view?.hashCode()
                    activeProxy = p
                    waterfall.lastShownTime = lastShownTime
                    waterfall.attachProxy(p)
                } else if (activeProxy != p) {
                    p.destroy()
                }
            } else if (activeProxy != p) {
                p.destroy()
            }
        }
    }

    fun markLoading() {
        // Sets the Idle state, which halts chaining, reloading and retries in loadAt, onResumed
        // and scheduleRetry.
        states().onNext(Idle)
    }

    override fun attachProxy(proxy: AdViewWrapper) {
        proxies.add(proxy.detachFromParent())
        // The adopted loader is always kept in proxies, but only a failed or available waterfall
        // switches to it; on subscribe, the state becomes LoadedState right away.
        if (isFailed() || isAvailable()) {
            proxy.events
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    lastShownTime = System.currentTimeMillis()
                    states().onNext(LoadedState(proxy))
                }
                .skip(1)
                .subscribe { state ->
                    when (state) {
                        BaseAdLoader.State2.Idle -> Unit
                        BaseAdLoader.State2.Loading -> {
                            states().onNext(LoadingState)
                        }

                        BaseAdLoader.State2.Loaded -> {
                            events.onNext(WaterfallStateEvent(InnerEventType.WaterfallAdLoaded, componentName))
                            states().onNext(LoadedState(proxy))
                        }
                        BaseAdLoader.State2.Failed -> {}

                        BaseAdLoader.State2.Shown -> {
                            events.onNext(WaterfallStateEvent(InnerEventType.WaterfallAdShown, componentName))
                            states().onNext(Shown)
                        }

                        BaseAdLoader.State2.Clicked -> {
                            events.onNext(WaterfallStateEvent(InnerEventType.WaterfallAdClicked, componentName))
                            states().onNext(Clicked)
                        }
                    }
                }
                .addTo(disposables)
        }
    }

    override fun release() {
        // Hands reusable loaders to parent before the subscriptions are cleared below.
        attachTo(parent)
        val lastProxy = proxies.lastOrNull()
        if (lastProxy != null) {
            // Duration uses integer division, e.g. 125900 ms since startTimeMs is reported as 125
            // seconds.
            events.onNext(AdUnitStateEvent(AdUnitStateEvent.AdUnitState.SessionDuration, adUnitId = lastProxy.adUnitId, adType = lastProxy.typeLabel(), component = componentName, sessionDuration = (System.currentTimeMillis() - startTimeMs) / 1000))
        }
        // When the current state is not Clicked, the last loader is reported with the AdClosed
        // action.
        if (!isClicked() && lastProxy != null) {
            events.onNext(AdUnitStateEvent(AdUnitStateEvent.AdUnitState.AdUserClick, adUnitId = lastProxy.adUnitId, adType = lastProxy.typeLabel(), component = componentName, action = AdUnitStateEvent.AdUnitAction.AdClosed))
        }
        // clear() disposes every subscription, including pending retry timers, but leaves the
        // container usable so this instance can subscribe again.
        disposables.clear()
    }

    override fun getSettings(): List<WaterfallSettings> = listOf(waterfallSettings)

    override fun collectLoaded(): Map<WaterfallSettings, Set<AdViewWrapper>> {
        // Takes loaded, undestroyed, expired, invisible loaders that have a view out of this
        // waterfall and detaches them for the caller; the map always has exactly one key, this
        // waterfall's settings, possibly with an empty set.
        val moreProxies = proxies
            .filter { it.isLoaded && !it.isDestroyed && it.isExpired && it.view != null && !it.isVisible}
        proxies.removeAll(moreProxies)
        moreProxies.forEach { it.detachFromParent() }
        return mapOf<WaterfallSettings, Set<AdViewWrapper>>(waterfallSettings to moreProxies.toHashSet())
    }

    override fun isAvailable(): Boolean {
        // Failed counts as available so retries and resume can reload; a loaded state is available
        // only while its loader is not expired; every other state is not.
        val lastState = states().value
        if (lastState == Failed) {
            return true
        } else if (lastState is LoadedState) {
            return !lastState.proxy.isExpired
        }
        return false
    }

    override fun isLoadingState(): Boolean = states().value is LoadingState

    override fun pause() {
        proxies.forEach { it.pause() }
    }

    override fun resume() {
        proxies.forEach { it.resume() }
    }

    override fun onResumed() {
        // After a resume, restarts from the first type when the waterfall is available, not
        // stopped and online.
        if (isAvailable() && states().value != Idle && context.isNetworkValidated()) {
            states().onNext(LoadingState)
            loadAt()
        }
    }

    override fun onShown() {
        events.onNext(WaterfallStateEvent(InnerEventType.WaterfallAdShown, componentName))
    }

    fun recordImpression() {
        val prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE)
        // The counter persists in the "ads" preferences across sessions; going from 49 to 50, or
        // from 99 to 100, emits Impressions50.
        val count = prefs.getInt("ad_impressions_count", 0) + 1
        prefs.edit { putInt("ad_impressions_count", count) }
        if (count % 50 == 0) {
            events.onNext(AdUnitStateEvent(state = AdUnitStateEvent.AdUnitState.Impressions50))
        }
    }

    fun createProxy(index: Int): BaseAdLoader {
        // The index follows adTypes order; AppLovin banners get their own loader, other providers
        // share BannerAdController, and Consent loaders are built without the events subject.
        val availableSettings = waterfallSettings.adTypes[index]
        when (availableSettings) {
            is Consent -> {
                return ConsentBannerAd(availableSettings, context)
            }
            is BannerAdType -> {
                return when (availableSettings.provider) {
                    AdProvider.AppLovin -> AppLovinBannerAd(availableSettings, context, events)
                    else -> BannerAdController(availableSettings, context, events)
                }
            }
            is NativeAdType -> {
                return NativeAdController(availableSettings, context, events)
            }
            is InterstitialAdType -> {
                return InterstitialAdWrapper(availableSettings, context, events)
            }
            is RewardedAdType -> {
                return RewardedInterstitialAdWrapper(availableSettings, context, events)
            }
            is AppOpenAdType -> {
                return AppOpenAdAdapter(availableSettings, context, events)
            }
            else -> {
                Unreachable()
            }
        }
    }

    fun scheduleRetry() {
        // Retries only while the waterfall is available and not stopped by Idle, and at most
        // maxRetries times.
        if (isAvailable() && states().value != Idle) {
            if (retryCount >= maxRetries) {
                return
            }
            // The delay doubles per retry: 2000, 4000, 8000, 16000, 32000 and 64000 ms for
            // retryCount 0 through 5. After that, no retry is scheduled until a Loaded resets
            // retryCount.
            val delay = retryDelayMs * 2.0.pow(retryCount).toLong()
            retryCount++
            Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // State is checked again when the timer fires, because markLoading or a
                    // successful load may have run during the delay.
                    if (isAvailable() && states().value != Idle) {
                        states().onNext(LoadingState)
                        this.loadAt()
                    }
                }
                .addTo(disposables)
        }
    }

    companion object
}

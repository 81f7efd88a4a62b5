/*
 * Drives one ad placement: it loads an ad through a waterfall for the given provider config, puts
 * the ad's view into an optional container, sends load, click and consent events to callbacks, and
 * pauses, resumes or destroys the waterfall as the host lifecycle changes. The instance must be
 * added as a lifecycle observer. showAd, loadWithCallback and requestConsent each start a load
 * through loadAdSingle, which stores the fetched ad in currentAd, so the lifecycle hooks and
 * attachAdView act on the latest loaded ad. All of their subscriptions share one
 * CompositeDisposable, which is cleared on destroy.
 */
package com.dalvetec.me.adssdk

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.UiThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import com.dormezo.utils.None
import com.dormezo.utils.Optional
import com.dormezo.utils.asOptional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import unnamed.AdClickEvent
import unnamed.AdInstance
import unnamed.AdPresenter
import unnamed.AdProviderConfig
import unnamed.AdType
import unnamed.Clicked
import unnamed.Consent
import unnamed.Failed
import unnamed.LoadedState
import unnamed.Shown
import unnamed.WaterfallSettings
import unnamed.dpToPx

/**
 * When adContainer is null, nothing is attached or resized, but ads are still loaded and their
 * events still reach the callbacks.
 */
class AdController(
    val adComponent: AdProviderConfig,
    val adContainer: ViewGroup?
) : DefaultLifecycleObserver {
    /**
     * onDestroy calls clear rather than dispose, so subscriptions added after that are still
     * accepted.
     */
    private val disposables = CompositeDisposable()

    @Volatile
    private var currentAd: AdInstance? = null

    private var onAdClickListener: (() -> Unit)? = null

    /**
     * Runs on the main thread each time the shown ad is clicked.
     */
    fun setOnAdClickListener(listener: () -> Unit) {
        onAdClickListener = listener
    }

    /**
     * Attaches an ad to the container provided in the constructor.
     *
     * @see showAd which calls this method after the ad is loaded.
     */
    @UiThread
    fun attachAdView(
        lifecycle: Lifecycle,
        adView: View,
        onViewAttached: ((View, AdType) -> Unit)?,
        isAnimate: Boolean,
        adType: AdType,
    ) {
        // Skips attaching when the lifecycle is INITIALIZED or DESTROYED.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
        try {
            adContainer?.run {
                // The container is rebuilt only when this view is not already a child. Delivering
                // the same view again neither re-adds it nor replays the fade.
                if (childCount == 0 || indexOfChild(adView) == -1) {
                    removeAllViews()
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).apply { gravity = Gravity.CENTER }
                    addView(adView, layoutParams)

                    // The container itself, not the ad view, fades in from fully transparent to
                    // opaque.
                    if (isAnimate) {
                        alpha = 0F
                        visibility = View.VISIBLE
                        animate().alpha(1F).start()
                    }
                    onViewAttached?.invoke(adView, adType)

                    // re-measure the container once the configured delay has passed
                    val duration = AdsSdk.bridgeOrNull?.timeoutMs ?: 0.toLong()
                    if (duration > 0) {
                        postDelayed({
                            requestLayout()
                        }, duration)
                    }
                }
                // This runs on every call that has a container, whether or not the view was just
                // added.
                currentAd?.next()
            }
        } catch (e: Exception) {
            // Any exception from view handling is logged under the tag appAds and is not rethrown.
            Log.e("appAds", e.stackTraceToString())
        }
    }

    suspend fun loadAdSuspend(): AdInstance? {
        // Stores the result even when it is null, replacing the previous reference.
        return fetchAd().also { currentAd = it }
    }


    fun loadAdSingle(): Single<Optional<AdInstance>> {
        // defer starts a fresh load for each subscription. Optional carries a null ad, because an
        // RxJava 2 Single cannot emit null.
        return Single.defer {
            rxSingle(Dispatchers.Main) {
                loadAdSuspend().asOptional()
            }
        }
    }

    suspend fun fetchAd(): AdInstance? {
        // Unlike loadAdSuspend, this does not update currentAd.
        return AdsManager.fetchWaterfall(adComponent)
    }

    /**
     * Loads and attaches an ad to the provided container of [AdController]
     * Call this method after you have setup [lifecycle] observer for the [AdController]
     */
    fun showAd(
        lifecycle: Lifecycle,
        onAdClicked: (() -> Map<String, Any>?)? = null,
        onViewAttached: ((View, AdType) -> Unit)? = null,
        onAdFailedToLoad: (() -> Unit)? = null,
        onConsentClicked: (() -> Unit)? = null,
        isAnimate: Boolean = true,
    ) {
        val adBridge = AdsSdk.bridgeOrNull
        // When GDPR applies, the container is hidden and nothing loads. With no bridge, the method
        // returns without hiding the container.
        if (adBridge?.isGdprApplicable == true) {
            adContainer?.visibility = View.GONE
            return
        }
        adBridge ?: return
        adContainer?.run {
            // The layout params are reassigned so that a configured container height in dp,
            // converted to pixels, takes effect.
            layoutParams = (layoutParams as ViewGroup.LayoutParams).also { params ->
                adComponent.containerAdSizeDP.getValue()?.also { adContainerSizeDP ->
                    params.height = context.dpToPx(adContainerSizeDP)
                }
            }
        }
        // A missing ad becomes a single None, which reaches onAdFailedToLoad. A loaded ad streams
        // each of its events here, and any stream error also calls onAdFailedToLoad.
        loadAdSingle()
            .flatMapObservable { latestAd ->
                latestAd.value?.let { fetchedAd ->
                    fetchedAd.events()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            // Each Shown event is reported back to the ad before it reaches the
                            // subscriber.
                            if (it is Shown) fetchedAd.onShown()
                        }
                        .map { it.asOptional() }
                } ?: Observable.just(None)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (val event = result.value) {
                    null -> onAdFailedToLoad?.invoke()
                    is LoadedState -> {
                        val adType = event.proxy.type
                        // A LoadedState without a view is dropped, with no callback.
                        val adView = event.proxy.view ?: return@subscribe
                        attachAdView(lifecycle, adView, onViewAttached, isAnimate, adType)
                        // For consent ads, this click listener replaces any that was set on the
                        // view before.
                        if (adType is Consent) {
                            adView.setOnClickListener {
                                onConsentClicked?.invoke()
                            }
                        }
                    }
                    is Failed -> {
                        // Call on ad failed to load callback
                        onAdFailedToLoad?.invoke()
                    }
                    is Clicked -> {
                        onAdClickListener?.invoke()
                        // The click event is published with null properties when no onAdClicked
                        // callback is given.
                        val placementProperties = onAdClicked?.invoke()
                        AdsManager.stateSubject
                            .onNext(AdClickEvent(adComponent, placementProperties))
                    }
                }
            }, { onAdFailedToLoad?.invoke() }).addTo(disposables)
    }

    /**
     * Loads an AdInstance and notifies the caller once the ad is loaded. However, the ad is not
     * attached to the [AdController]'s container until [showAd] is called.
     */
    fun loadWithCallback(adLoadedCallback: (AdPresenter.LoadResult) -> Unit) {
        // The callback can fire more than once: AD_LOADED for each LoadedState and NO_AD for each
        // Failed. Other events map to null and are skipped. A missing ad gives NO_AD, and a stream
        // error gives ERROR.
        loadAdSingle()
            .flatMapObservable { latestAd ->
                latestAd.value?.let { fetchedAd ->
                    fetchedAd.events()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            if (it is Shown) fetchedAd.onShown()
                        }
                        .map {
                            when (it) {
                                is LoadedState -> AdPresenter.LoadResult.AD_LOADED
                                is Failed -> AdPresenter.LoadResult.NO_AD
                                else -> null
                            }.asOptional()
                        }
                } ?: Observable.just(AdPresenter.LoadResult.NO_AD.asOptional())
            }
            .onErrorReturn { _ -> AdPresenter.LoadResult.ERROR.asOptional() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                result.value?.also(adLoadedCallback)
            }
            .addTo(disposables)
    }

    /**
     * Performs the given click command if [WaterfallSettings.isAggressive] is enabled.
     *
     * Note: Only the first of [adComponent]'s settings is considered for validations.
     */
    fun performIfEnabled(onClick: () -> Unit) {
        // With an empty settings list, onClick is never run.
        if (adComponent.settings.isNotEmpty() &&
            (adComponent.settings[0] as WaterfallSettings).isAggressiveMode
        ) {
            onClick()
        }
    }

    /**
     * Loads the consent and shows it if available.
     */
    fun requestConsent(activity: Activity, callback: (AdPresenter.ShowResult) -> Unit) {
        // On DISMISSED, the waterfall for the current ad is destroyed before the caller is told.
        val showCallback: (AdPresenter.ShowResult) -> Unit = {
            if (it == AdPresenter.ShowResult.DISMISSED) AdsManager.destroyWaterfall(
                adComponent,
                currentAd
            )
            callback(it)
        }
        // Unlike showAd, onShown is not called here. Errors and a missing ad end silently. Only a
        // LoadedState whose proxy is an AdPresenter is shown.
        loadAdSingle()
            .flatMapObservable { latestAd ->
                latestAd.value?.let { fetchedAd ->
                    fetchedAd.events().map { it.asOptional() }
                } ?: Observable.just(None)
            }
            .onErrorReturn { _ -> None }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                (result.value as? LoadedState)?.also { loadedEvent ->
                    (loadedEvent.proxy as? AdPresenter)?.show(activity, showCallback)
                }
            }
            .addTo(disposables)
    }

    /**
     * onCreate, onStart and onStop only call super; they add no ad handling.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    @UiThread
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The waterfall is destroyed before the subscriptions are cleared. currentAd may be null
        // if no load has finished.
        AdsManager.destroyWaterfall(adComponent, currentAd)
        disposables.clear()
    }

    @UiThread
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Pauses with the current ad, which is null before the first load completes.
        AdsManager.pauseWaterfall(adComponent, currentAd)
    }

    @UiThread
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Resumes with whatever currentAd holds, which is null before the first load completes.
        AdsManager.resumeWaterfall(adComponent, currentAd)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

}

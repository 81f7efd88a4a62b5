/*
 * Publishes the host's AdBridge to the ad code and forwards ad calls to AdsManager. setBridge
 * stores the bridge, wakes coroutines in awaitBridge, starts AdsManager.init and copies test
 * device ids into sdkIds.
 */
package com.dalvetec.me.adssdk

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import unnamed.SynchronizedList2
import unnamed.AdWaterfall
import unnamed.AdProviderConfig
import unnamed.AdInstance
import unnamed.replaceAll

object AdsSdk {

	@Volatile
	private var currentBridge: AdBridge? = null
	private val lock = Any()
	/**
	 * Completed only with the first bridge; later bridges replace currentBridge, but earlier
	 * awaiters already received the first one.
	 */
	private val bridgeDeferred = CompletableDeferred<AdBridge>()

	interface AdBridge {
		val isDebugMode: Boolean
		val context: Context
		val consentPromoLayoutId: Int
		val themeResId: Int
		val timeoutMs: Long
		val isGdprApplicable: Boolean
		val testDeviceIds: List<Int>?
		val remoteWaterfalls: List<ComponentCreator.RemoteWaterfall>
		fun getPlacementById(componentName: String): AdProviderConfig?
		val packageName: String
		val appId: String
	}


	/**
	 * Returns at once when a bridge is set; otherwise it suspends until the first setBridge call.
	 */
	suspend fun awaitBridge(): AdBridge? {
		return currentBridge ?: bridgeDeferred.await()
	}

	fun loadAd(
		component: AdProviderConfig,
		isForceReplacement: Boolean = false,
		onWaterfall: (AdInstance) -> Unit
	) {
		AdsManager.loadWaterfall(component, isForceReplacement, onWaterfall)
	}

	fun destroyAd(component: AdProviderConfig, waterfall: AdWaterfall?) {
		AdsManager.destroyWaterfall(component, waterfall)
	}

	fun findBridge(): AdBridge? = synchronized(lock) { currentBridge }

	/**
	 * Throws IllegalStateException until setBridge has run.
	 */
	fun requireBridge(): AdBridge {
		return synchronized(lock) {
			currentBridge
				?: throw IllegalStateException("AdsSDK.bridge is not initialized. Call AdsSDK.init() first.")
		}
	}

	val bridgeOrNull: AdBridge?
		get() = findBridge()

	val requiredBridge: AdBridge
		get() = requireBridge()

	fun getWaterfall(component: AdProviderConfig): AdInstance? {
		return AdsManager.getWaterfall(component)
	}

	val sdkIds = SynchronizedList2<Int>()

	fun setBridge(bridge: AdBridge) {
		synchronized(lock) {
			this.currentBridge = bridge
		}
		// Completes only once, but every call still re-runs AdsManager.init.
		if (!bridgeDeferred.isCompleted) {
			bridgeDeferred.complete(bridge)
		}
		AdsManager.init(bridge.context, bridge.packageName)
		// A null list is passed as empty.
		sdkIds.replaceAll(bridge.testDeviceIds ?: emptyList())
	}

	fun refresh() {
		if (findBridge() != null) AdsManager.refreshCreator()
	}
}

/*
 * Relays system memory callbacks to an image loader and keeps an online flag that a network
 * monitor updates. Each callback looks up the loader before acting on it. Trim callbacks arrive
 * only after register has been called. Shutdown both unregisters the callbacks and stops the
 * network monitor.
 */
package unnamed

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Forwards memory trim callbacks to the [ImageLoader] and tracks network
 * connectivity. Shuts itself down once the [ImageLoader] is gone.
 */
internal class ImageLoaderMemoryMonitor(
  imageLoader: ImageLoader,
  private val context: Context,
  isNetworkObserverEnabled: Boolean,
) : ComponentCallbacks2, NetworkMonitor.ConnectivityListener {

  /**
   * A weak reference, so the callbacks registered with the Context do not keep the loader alive by
   * themselves.
   */
  private val imageLoaderRef = WeakReference(imageLoader)
  private val networkObserver: NetworkMonitor
  @Volatile private var online: Boolean
  private val isShutdown = AtomicBoolean(false)

  fun isOnline(): Boolean = online

  init {
    networkObserver = if (isNetworkObserverEnabled) {
      imageLoader.checkActive()
      NetworkMonitorFactory.create(context, this, null)
    } else {
      NoOpNetworkMonitor()
    }
    online = networkObserver.isConnected
  }

  override fun onNetworkChanged(isOnline: Boolean) {
    val imageLoader = imageLoaderRef.get() ?: run {
      shutdown()
      return
    }
    imageLoader.checkActive()
    online = isOnline
  }

  fun register() {
    context.registerComponentCallbacks(this)
  }

  fun shutdown() {
    // getAndSet makes shutdown idempotent: only the first caller unregisters and stops the
    // observer, even when calls run concurrently.
    if (isShutdown.getAndSet(true)) return
    context.unregisterComponentCallbacks(this)
    networkObserver.shutdown()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    val imageLoader = imageLoaderRef.get()
    if (imageLoader == null) {
      shutdown()
      return
    }
  }

  /**
   * Low memory is handled as the most severe trim level, TRIM_MEMORY_COMPLETE.
   */
  override fun onLowMemory() = onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)

  override fun onTrimMemory(level: Int) {
    val imageLoader = imageLoaderRef.get() ?: run {
      shutdown()
      return
    }
    imageLoader.checkActive()
    imageLoader.trimMemory(level)
  }

  companion object
}

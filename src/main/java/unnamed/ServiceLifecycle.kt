package unnamed

import android.app.Service

/**
 * Lifecycle hooks for Service objects.
 */
interface ServiceLifecycle {

  /**
   * The service argument is nullable, so implementations must handle null.
   */
  fun onCreate(service: Service?)

  fun onDestroy(service: Service?)
}

package unnamed

import android.content.Context
import com.dormezo.syncmeapp.App

/**
 * Requests fresh store data (products and purchases) for a premium screen before it shows them.
 */
class BillingRequests private constructor() {

    /** [source] names the screen asking, for the log. */
    fun request(source: String) {
        Logger.logMessage("billing data requested by $source")
        App.getInstance().billingController.connect()
    }

    companion object {
        @Volatile
        private var instance: BillingRequests? = null

        @JvmStatic
        fun getInstance(context: Context): BillingRequests =
            instance ?: synchronized(this) { instance ?: BillingRequests().also { instance = it } }
    }
}

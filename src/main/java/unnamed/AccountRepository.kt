package unnamed

import android.accounts.Account
import android.accounts.AccountManager
import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.dormezo.web_services.smartcloud.general.GeneralWebService
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The steps of deleting the user's account: the server account, the app's contacts-sync account
 * on the device, then all of the app's data.
 */
class AccountRepository @Inject constructor(
    private val context: Context,
    private val generalWebService: GeneralWebService,
) {

    fun hasPhoneNumberSet(): Boolean = !PrefsStore.phoneNumber.isNullOrEmpty()

    /** Asks the backend to delete the account; false when the call fails or is refused. */
    suspend fun removeAccount(): Boolean = withContext(Dispatchers.IO) {
        runCatching { generalWebService.removeAccount()?.isSuccess == true }
            .onFailure { Logger.logThrowable(it) }
            .getOrDefault(false)
    }

    fun isInternetAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /** Removes the app's sync account (and so its raw contacts); true when none is left. */
    suspend fun removeSyncAccount(): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val accountManager = AccountManager.get(context)
            accountManager.getAccountsByType(SYNC_ACCOUNT_TYPE).all { account: Account ->
                accountManager.removeAccountExplicitly(account)
            }
        }.onFailure { Logger.logThrowable(it) }.getOrDefault(false)
    }

    /** Clears the app's data; on success the system ends the process. */
    fun clearAppData(): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.clearApplicationUserData()
    }

    private companion object {
        const val SYNC_ACCOUNT_TYPE = "com.dormezo.contacts"
    }
}

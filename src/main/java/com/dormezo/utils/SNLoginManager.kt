/*
 * Logs a user in or out of a social network through SocialNetworkManagers and tells registered
 * listeners. A usable login also starts prefetching ME, FRIENDS and BEST_FRIENDS data and, for
 * five network bases, a background image download. Login and logout post one callback per listener
 * to the main looper, so callbacks run later on the main thread, not inline in the loop.
 */
package com.dormezo.utils

import android.os.Handler
import android.os.Looper
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.job_task.SocialNetworkImageDownloadHelper
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.CategoryLogger
import unnamed.DispatcherProvider
import unnamed.LogTag.AVATAR_UPLOAD
import unnamed.Logger
import unnamed.SocialNetworkManagers
import unnamed.SocialNetworkManagers.PrefetchDataType
import unnamed.SocialNetworkTypeBase.FACEBOOK
import unnamed.SocialNetworkTypeBase.INSTAGRAM
import unnamed.SocialNetworkTypeBase.LINKEDIN
import unnamed.SocialNetworkTypeBase.TIKTOK
import unnamed.SocialNetworkTypeBase.TWITTER
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object SNLoginManager {
    /**
     * Each notification loop walks a snapshot of this copy-on-write list. Duplicates are allowed,
     * so a listener added twice is called twice.
     */
    private val mListeners = CopyOnWriteArrayList<ISNLoginListener>()

    interface ISNLoginListener {
        fun onLogin(networkType: SocialNetworkType)

        fun onLogout(networkType: SocialNetworkType)
    }

    private fun notifyLoginListener(        listener: ISNLoginListener, type: SocialNetworkType) =            listener.onLogin(type)

    private fun notifyLogoutListener(        listener: ISNLoginListener, type: SocialNetworkType) =            listener.onLogout(type)

    private fun describeImageDownloadAfterLogin(networkType: SocialNetworkType) = "Try to download images for $networkType after login"

    private fun imageDownloadErrorMessage(networkType: SocialNetworkType, e: Exception) = "Error download images after login to $networkType: ${e.message}"

    private fun imageDownloadStartedMessage(networkType: SocialNetworkType) = "Download images for $networkType after login started"

    fun addListener(listener: ISNLoginListener) {
        mListeners.add(listener)
    }

    @WorkerThread
    fun login(networkType: SocialNetworkType, activity: FragmentActivity, requestCode: Int): Boolean {
        try {
            val manager = SocialNetworkManagers.getManager(networkType)
            // Success is judged only afterwards by isNetworkUsable, so true means the network is
            // usable, not merely that loginAndWait returned.
            SocialNetworkManagers.loginAndWait(networkType, activity, requestCode)
            // Any exception from here on, including the NullPointerException if getManager
            // returned null, is caught below and becomes false.
            if (SocialNetworkManagers.isNetworkUsable(networkType)) {
                //invoke pre fetch
                manager!!.prefetchCachableData(PrefetchDataType.ME)

                //invoke data type prefetch for other data
                val networkBase = networkType.socialNetworkTypeBase
                SocialNetworkManagers.prefetchDataAsync(networkType, PrefetchDataType.FRIENDS, PrefetchDataType.BEST_FRIENDS)

                if (networkBase == FACEBOOK || networkBase == TWITTER || networkBase == TIKTOK || networkBase == INSTAGRAM || networkBase == LINKEDIN) {
                    CategoryLogger.logMessageOptions(AVATAR_UPLOAD, { describeImageDownloadAfterLogin(networkType) })

                    // This is a fresh scope with its own Job, not tied to the caller, so the
                    // download can outlive this call. Its exceptions are caught inside and never
                    // reach the outer catch or change the return value.
                    CoroutineScope(Job() + DispatcherProvider.getDispatcher()).launch {
                        //try to download images
                        try {
                            CategoryLogger.logMessageOptions(AVATAR_UPLOAD, { imageDownloadStartedMessage(networkType) })
                            SocialNetworkImageDownloadHelper.downloadImages(networkType)
                        } catch (e: Exception) {
                            CategoryLogger.logException(AVATAR_UPLOAD, { imageDownloadErrorMessage(networkType, e) }, e)
                        }
                    }
                }

                //notify all listeners
                val handler = Handler(Looper.getMainLooper())
                // Listeners are posted only after a usable login, so they never get onLogin for a
                // failed attempt.
                for (listener in mListeners) {
                    handler.post { notifyLoginListener(listener, networkType) }
                }
                return true
            }
        } catch (e: Exception) {
            Logger.logWarning("couldn't login to $networkType:${e.message}")
        }

        return false
    }

    @WorkerThread
    fun logout(networkType: SocialNetworkType) {
        //invoke logout for network
        SocialNetworkManagers.getManager(networkType)!!.logout()

        //notify all listeners
        val handler = Handler(Looper.getMainLooper())
        // Nothing in logout is caught. If getManager returns null or logout throws, the exception
        // goes to the caller and no listener is posted.
        for (listener in mListeners) {
            handler.post { notifyLogoutListener(listener, networkType) }
        }
    }

    /**
     * Removing a null or unknown listener leaves the list unchanged, and only the first of
     * duplicate entries is removed.
     */
    fun unRegisterListener(listener: ISNLoginListener?) {
        mListeners.remove(listener)
    }
}

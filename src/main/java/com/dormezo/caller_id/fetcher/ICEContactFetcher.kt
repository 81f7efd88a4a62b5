/*
 * Resolves a caller-ID contact for a phone number by combining a lookup through the local source
 * with one through the caller ID API. getContact and the deprecated getContactSync start both
 * lookups at once and give each its own time limit: 5 seconds for local and 10 for remote. Any
 * timeout or ordinary error becomes null, and mergeOrEmpty combines whatever results remain.
 * getContactWithPriorityToLocalData runs the local lookup first and waits on the cached remote
 * path only when the local result has no name. A CallerIdLimitReachedException is rethrown on the
 * coroutine paths rather than swallowed.
 */
package com.dormezo.caller_id.fetcher

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.WorkerThread
import com.dormezo.caller_id.CallerIdLimitReachedException
import com.dormezo.caller_id.ICEContact
import com.dormezo.syncmeapp.App
import com.dormezo.utils.Debug
import com.dormezo.web_services.retrofit.CallerIdApi
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout
import unnamed.EntryPointAccess
import unnamed.PhoneHelper.PhoneNumberEx

object ICEContactFetcher {

    const val TAG = "ICEContactFetcher"

    /**
     * Each action carries a lowercase string value, and the action itself is passed to the remote
     * source with every remote lookup.
     */
    enum class CallerIdAction(val value: String) {
        SEARCH("search"),
        INCOMING_CALL("incoming_call"),
        OUTGOING_CALL("outgoing_call"),
        MISSED_CALL_CONTACT("missed_call_contact"),
        SMS("sms"),
        MESSAGE_OTHER_APP("message_other_app")
    }

    /**
     * A cached pool creates threads on demand and reuses idle ones, so the two tasks submitted by
     * getContactSync run at the same time.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * The entry point is resolved on the first remote call, not when the object is initialized.
     */
    private val callerIdApi: CallerIdApi by lazy { EntryPointAccess.getEntryPoint(appContext).callerIdApi() }
    private val localSource = LocalSource
    private val remoteSource = RemoteSource
    private val merger = ContactMerger

    private const val LOCAL_TIMEOUT_MS = 5_000L
    private const val REMOTE_TIMEOUT_MS = 10_000L

    @Deprecated("Use getContact instead")
    @SuppressLint("MissingPermission")
    @WorkerThread
    fun getContactSync(
        phoneNumberEx: PhoneNumberEx,
        callerIdAction: CallerIdAction
    ): ICEContact {
        val phoneNumber = phoneNumberEx.normalizedPhoneNumber
        // Both tasks are submitted before any wait begins, so the remote lookup is already running
        // while the local one is awaited.
        val localFuture = executor.submit<ICEContact> { localSource.get(appContext, phoneNumberEx) }
        val remoteFuture = executor.submit<ICEContact> {
            remoteSource.get(appContext, callerIdApi, phoneNumberEx, callerIdAction)
        }

        // Timeouts here are in seconds
        val localContact = fetchWithFuture(localFuture, 5L, "Local", phoneNumber)
        // The waits happen one after the other. If local times out at 5 s, the remote wait starts
        // only then, so the worst case is about 15 s in total.
        val remoteContact = fetchWithFuture(remoteFuture, 10L, "Remote", phoneNumber)

        return mergeOrEmpty(localContact, remoteContact, phoneNumber)
    }

    /**
     * Prefers local results. If local has no name, waits for the cached remote fetch
     * for up to [REMOTE_TIMEOUT_MS] and uses that result if available.
     *
     * If the remote result is not available (timeout or error), returns an ICEContact
     * marked as requiring a retry instead of null.
     */
    @SuppressLint("MissingPermission")
    @WorkerThread
    suspend fun getContactWithPriorityToLocalData(
        phoneNumberEx: PhoneNumberEx,
        callerIdAction: CallerIdAction
    ): ICEContact {
        val normalizedPhone = phoneNumberEx.normalizedPhoneNumber
        val startedAtMs = System.currentTimeMillis()

        // Here the local lookup runs on the caller's thread with no timeout, unlike in getContact.
        val localContact = localSource.get(appContext, phoneNumberEx)
        // A non-null name counts as resolved. When the name is null, the other local fields are
        // discarded, because only the remote result or a retry contact is returned below.
        if (localContact.contactName != null) {
            Debug.Log.v(
                TAG,
                "getContactWithPriorityToLocalData: resolved locally for $normalizedPhone took=${System.currentTimeMillis() - startedAtMs}ms"
            )
            return localContact
        }

        val remoteFetchStartedAtMs = System.currentTimeMillis()
        // fetchWithTimeout returns null on both timeout and error, so the log reports either case
        // as timedOut=true.
        val remoteContact = fetchWithTimeout(REMOTE_TIMEOUT_MS, "Remote(cached)", normalizedPhone) {
            remoteSource.getCached(phoneNumberEx, callerIdAction)
        }
        Debug.Log.v(
            TAG,
            "getContactWithPriorityToLocalData: remote wait for $normalizedPhone took=${System.currentTimeMillis() - remoteFetchStartedAtMs}ms timedOut=${remoteContact == null}"
        )
        return if (remoteContact == null) {
            // The retry contact carries only the number and the retry flag.
            ICEContact.Builder().apply {
                calledNumber = normalizedPhone
                isRetryFetchRequired = true
            }.build()
        } else {
            remoteContact
        }
    }

    fun getLocalContact(phoneNumberEx: PhoneNumberEx): ICEContact {
        return localSource.get(appContext, phoneNumberEx)
    }

    fun getRemoteContact(phoneNumber: PhoneNumberEx, callerIdAction: CallerIdAction?): ICEContact {
        return remoteSource.get(appContext, callerIdApi, phoneNumber, callerIdAction)
    }

    fun mergeContacts(localContact: ICEContact, remoteContact: ICEContact?): ICEContact {
        return merger.merge(localContact, remoteContact)
    }

    @SuppressLint("MissingPermission")
    @WorkerThread
    suspend fun getContact(
        phoneNumberEx: PhoneNumberEx,
        callerIdAction: CallerIdAction
    ): ICEContact = coroutineScope {
        val phoneNumber = phoneNumberEx.normalizedPhoneNumber

        // Run local and remote lookups in parallel
        val localDeferred = async(Dispatchers.IO) {
            fetchWithTimeout(LOCAL_TIMEOUT_MS, "Local", phoneNumber) {
                runInterruptible { localSource.get(appContext, phoneNumberEx) }
            }
        }
        val remoteDeferred = async(Dispatchers.IO) {
            fetchWithTimeout(REMOTE_TIMEOUT_MS, "Remote", phoneNumber) {
                runInterruptible { remoteSource.get(appContext, callerIdApi, phoneNumberEx, callerIdAction) }
            }
        }

        // Local is awaited first, but both lookups are already running, so the total wait is
        // bounded by the longer 10 s limit. A limit exception from either side cancels the scope
        // and propagates.
        val localContact = localDeferred.await()
        val remoteContact = remoteDeferred.await()

        mergeOrEmpty(localContact, remoteContact, phoneNumber)
    }

    /**
     * The getter reads App.appContext on every access instead of storing it.
     */
    private val appContext: Context get() = App.appContext

    private fun emptyContact(phoneNumber: String): ICEContact = ICEContact.Builder().apply {
        calledNumber = phoneNumber
    }.build()

    private fun fetchWithFuture(
        future: Future<ICEContact>,
        timeoutSeconds: Long,
        source: String,
        phoneNumber: String
    ): ICEContact? {
        // A failure inside a task reaches get() wrapped in ExecutionException. runCatching
        // therefore turns it into null here, including a limit exception.
        return runCatching { future.get(timeoutSeconds, TimeUnit.SECONDS) }
            .onFailure { error ->
                when (error) {
                    is TimeoutException -> logTimeout(source, phoneNumber)
                    is InterruptedException -> {
                        logTimeout("$source interrupted", phoneNumber)
                        // Catching InterruptedException clears the thread's interrupt flag, so it
                        // is set again for code further up the stack.
                        Thread.currentThread().interrupt()
                    }
                    else -> logError(source, error as Exception)
                }
                // Passing true interrupts a task that is still running, so an abandoned lookup
                // does not keep holding a pool thread.
                future.cancel(true)
            }
            .getOrNull()
    }

    private suspend fun fetchWithTimeout(
        timeoutMs: Long,
        source: String,
        phoneNumber: String,
        fetcher: suspend () -> ICEContact?
    ): ICEContact? {
        return try {
            withTimeout(timeoutMs) {
                fetcher()
            }
        } catch (e: CallerIdLimitReachedException) {
            // This must come before the generic Exception catch, which would otherwise log the
            // limit exception and swallow it.
            throw e
        } catch (_: kotlinx.coroutines.TimeoutCancellationException) {
            logTimeout(source, phoneNumber)
            null
        } catch (e: Exception) {
            logError(source, e)
            null
        }
    }

    private fun logError(source: String, error: Exception) {
        Debug.Log.e(TAG, "$source error: ${error.message}", error)
    }

    private fun logTimeout(source: String, phoneNumber: String) {
        Debug.Log.w(TAG, "$source timeout for $phoneNumber")
    }

    private fun mergeOrEmpty(
        localContact: ICEContact?,
        remoteContact: ICEContact?,
        phoneNumber: String
    ): ICEContact {
        return when {
            // If local is null and remote is present, the result is merge(emptyContact, remote).
            // If both are null, the empty contact is returned without merging.
            localContact == null && remoteContact == null -> {
                Debug.Log.w(TAG, "Both fetch failed for $phoneNumber")
                emptyContact(phoneNumber)
            }
            else -> merger.merge(
                localContact ?: emptyContact(phoneNumber),
                remoteContact
            )
        }
    }
}

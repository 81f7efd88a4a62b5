/*
 * Base Android view model that ties RxJava subscriptions, coroutine jobs and cleanup callbacks to
 * the view model's lifetime. Disposables are collected in one CompositeDisposable and are cleared
 * in onCleared. After that, the registered Runnables run. Coroutine work started through launch
 * runs in viewModelScope with viewModelScopeErrorHandler, which forwards to handleError.
 * handleError records the exception with CrashlyticsHelper unless a subclass overrides it.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Taken from the Application, so it lives as long as the process rather than any single
     * screen.
     */
    @SuppressLint("StaticFieldLeak")
    val applicationContext: Context = application.applicationContext

    /**
     * Runnables posted here run on the main (UI) thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    private val compositeDisposable = CompositeDisposable()

    /**
     * Run once, in insertion order, as the last step of onCleared.
     */
    val onClearedListeners = ArrayList<Runnable>()

    /**
     * Volatile so that threads other than the one running onCleared see the flag once it is set.
     */
    @Volatile
    var isCleared = false

    @UiThread
    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Member extension, so it can only be called inside a subclass; it returns its receiver so it
     * can end an Rx chain.
     */
    fun Disposable.disposeOnCleared(): Disposable {
        compositeDisposable.add(this)
        return this
    }

    @UiThread
    fun removeDisposable(disposable: Disposable) {
        compositeDisposable.remove(disposable)
    }

    open fun handleError(throwable: Throwable) {
        CrashlyticsHelper.recordException(throwable)
    }

    /**
     * Passed to every launch below, so any exception that escapes the coroutine, including one
     * thrown by onError, ends in handleError.
     */
    open val viewModelScopeErrorHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) = handleError(exception)
    }

    /**
     * onStart and onComplete run in viewModelScope's context, and call runs in launchIn. Every
     * Throwable from these three other than cancellation goes to onError; with a null onError it
     * is swallowed. Cancellation is rethrown. Errors
     * thrown by onError reach viewModelScopeErrorHandler. onTerminate runs in every case.
     */
    fun <Output> launch(
        launchIn: CoroutineContext,
        call: suspend () -> Output,
        onComplete: suspend (Output) -> Unit,
        onError: (suspend (Throwable) -> Unit)? = { handleError(it) },
        onStart: (() -> Unit)? = null,
        onTerminate: (() -> Unit)? = null
    ): Job = viewModelScope.launch(viewModelScopeErrorHandler) {
        try {
            try {
                onStart?.invoke()
                onComplete(withContext(launchIn) { call() })
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Throwable) {
                onError?.invoke(exception)
            }
        } finally {
            onTerminate?.invoke()
        }
    }

    @UiThread
    override fun onCleared() {
        // The flag is set before disposal and listeners, so code that checks it during that work
        // already sees the cleared state.
        isCleared = true
        compositeDisposable.clear()
        onClearedListeners.forEach { it.run() }
    }
}

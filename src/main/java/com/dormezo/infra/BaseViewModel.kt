/*
 * Base for view models that own RxJava subscriptions: subclasses register each Disposable through
 * addDisposable, and all of them are disposed together when the ViewModel is cleared.
 */
package com.dormezo.infra

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicInteger

abstract class BaseViewModel: ViewModel() {
    companion object {
        private val idCounter = AtomicInteger(0)
    }

    private val registeredIds = hashSetOf<Int>()
    private val pendingIds = hashSetOf<Int>()

    override fun onCleared() {
        disposables.clear()
    }

    private val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

}

/*
 * Keeps the friends' caller clip state in LiveData for a fragment, fetched from CallerClipsManager
 * only while the bound lifecycle is resumed. Fetching starts only after bindToLifecycle registers
 * this observer, because the resume and pause callbacks drive the subscription. Each resume opens
 * a new subscription and each pause disposes it. Work runs on the IO scheduler, Restored states
 * have their clip list sorted in place, and results are posted on the main thread.
 */
package com.dormezo.activities.main_activity.fragment_caller_clip

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.infra.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class CallerClipFragmentFriendsClipsFragmentViewModel : BaseViewModel(), LifecycleObserver {
    var friendsClipsLiveData = MutableLiveData<CallerClipsManager.FriendClipsState>()
    private var getFriendsClipsDisposable: Disposable? = null
    private var boundLifecycle: Lifecycle? = null

    @SuppressLint("CheckResult")
    private fun fetchFriendsClips() {
        // Disposing the earlier subscription keeps at most one fetch alive, so results from two
        // streams cannot interleave.
        getFriendsClipsDisposable?.dispose()

        getFriendsClipsDisposable = CallerClipsManager.getFriendsClips()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // Sort the clips so the latest shown are sorted in descending order
                    if (it is CallerClipsManager.FriendClipsState.Restored){
                        // Clips are ordered newest first by timeCreated, and equal times fall back
                        // to the higher id. For example, (t=9,id=2), (t=5,id=1) and (t=9,id=3)
                        // become id 3, id 2, id 1. A null timeCreated or id throws here, and the
                        // subscription ends through onError.
                        it.clips.sortWith(compareByDescending<CallerClipsManager.FriendCallerClip>{ it.timeCreated!! }.thenByDescending { it.id!! })
                    }
                    Observable.just(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<CallerClipsManager.FriendClipsState>() {
                    override fun onComplete() {

                    }

                    override fun onNext(t: CallerClipsManager.FriendClipsState) {
                        // The check is by reference, so re-emitting the same state object does not
                        // notify observers again.
                        if (friendsClipsLiveData.value !== t) {
                            friendsClipsLiveData.value = t
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Pausing drops the subscription, and the next resume starts a fresh fetch.
        getFriendsClipsDisposable?.dispose()
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        fetchFriendsClips()
    }

    fun bindToLifecycle(lifecycle: Lifecycle) {
        // When switching to a different lifecycle, the observer is removed from the old one so
        // that pause and resume come from one lifecycle only.
        if (boundLifecycle != lifecycle) {
            boundLifecycle?.removeObserver(this)
        }

        boundLifecycle = lifecycle
        boundLifecycle!!.addObserver(this)
    }
}

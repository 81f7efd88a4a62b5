/*
 * Loads the user's clips from CallerClipsManager, sorts restored lists on an IO thread and
 * publishes each state to myClipsLiveData on the main thread. Fetching is driven by lifecycle
 * events once bindToLifecycle has registered this view model as an observer: ON_RESUME starts a
 * fetch and ON_PAUSE disposes it. getMyClipsDisposable is the shared handle between those two
 * events. delete runs on its own subscription, separate from the fetch.
 */
package com.dormezo.activities.main_activity.fragment_caller_clip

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

import java.util.Collections
import unnamed.Logger

class CallerClipFragmentMyClipsFragmentViewModel : BaseViewModel(), LifecycleObserver {

    private var boundLifecycle: Lifecycle? = null
    var myClipsLiveData = MutableLiveData<CallerClipsManager.MyClipsState>()
    private var getMyClipsDisposable: Disposable? = null

    private fun fetchMyClips() {
        // Disposing the previous subscription first keeps repeated resumes from leaving two
        // fetches that both write myClipsLiveData.
        getMyClipsDisposable?.dispose()
        getMyClipsDisposable = CallerClipsManager.getMyClips()
                .subscribeOn(Schedulers.io())
                .flatMap { myClipsState ->

                    if (myClipsState is CallerClipsManager.MyClipsState.Restored) {
                        // Sorts the restored list in place: clips with isEveryone first, then
                        // clips with a non-empty friends list, then newer createdTime, then larger
                        // id. For example, two non-everyone clips with friends and times 200 and
                        // 100 come out as 200 then 100. createdTime and id must be non-null for
                        // the !! to pass.
                        Collections.sort(myClipsState.clips) { videoMetaData1, videoMetaData2 ->
                            var result = videoMetaData2.isEveryone.compareTo(videoMetaData1.isEveryone)
                            if (result != 0) {
                                result
                            } else {
                                result = videoMetaData1.friends.isNullOrEmpty().compareTo(videoMetaData2.friends.isNullOrEmpty())
                                if (result != 0) {
                                    result
                                } else {
                                    result = videoMetaData2.createdTime!!.compareTo(videoMetaData1.createdTime!!)
                                    if (result != 0) {
                                        result
                                    } else {
                                        videoMetaData2.id!!.compareTo(videoMetaData1.id!!)
                                    }
                                }
                            }
                        }
                    }
                    // The state passes through as the same object, so only Restored states are
                    // reordered.
                    return@flatMap Observable.just(myClipsState)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<CallerClipsManager.MyClipsState>() {
                    override fun onComplete() {

                    }

                    // Any error, including one thrown inside the comparator, ends the stream here
                    // and leaves myClipsLiveData at its last value.
                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(myClipsState: CallerClipsManager.MyClipsState) {
                        // An identity check skips re-posting the very same state object, so
                        // observers are not notified twice for it.
                        if (myClipsLiveData.value === myClipsState) {
                            return
                        }
                        myClipsLiveData.value = myClipsState
                    }
                })

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // After disposal, no states reach a paused screen, and the next ON_RESUME fetches again.
        getMyClipsDisposable?.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        fetchMyClips()
    }

    fun bindToLifecycle(lifecycle: Lifecycle) {
        // Detaching from an earlier, different lifecycle keeps a single lifecycle driving fetches.
        // addObserver replays events up to the current state, so binding to an already resumed
        // lifecycle fetches at once.
        if (boundLifecycle != lifecycle) {
            boundLifecycle?.removeObserver(this)
        }
        boundLifecycle = lifecycle
        boundLifecycle?.addObserver(this)
    }

    fun delete(item: CallerClipsManager.MyCallerClip) {
        // A failed deletion is logged; nothing here waits for the deletion to finish.
        CallerClipsManager.deleteClip(item).subscribe({ }, { Logger.log(it) })
    }
}

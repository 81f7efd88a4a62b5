/*
 * Loads a Lottie animation off the UI thread and applies it back on the UI thread.
 * loadAnimationFromUrl stores a new LoadAnimationThread in loadingThread and starts it. That
 * thread passes the url to i.a and posts a StreamRunnable carrying the resulting stream, possibly
 * null, to a Handler created on the calling thread. When the runnable runs, it parses the stream
 * into this view as JSON or hands it to the listener.
 */
package com.dormezo.activities.custom_views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.support.annotation.UiThread
import android.util.AttributeSet
import android.util.JsonReader
import com.airbnb.lottie.LottieAnimationView
import com.dormezo.syncmecore.j.i
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

@SuppressLint("ObsoleteSdkInt")
class LottieAnimationViewEx : LottieAnimationView {

    /**
     * Holds a reference to a loading thread when running
     */
    var loadingThread: Thread? = null

    /**
     * Each constructor turns on hardware acceleration from Lollipop onward; on older releases the
     * call is skipped.
     */
    constructor(context: Context) : super(context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            useHardwareAcceleration(true)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            useHardwareAcceleration(true)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            useHardwareAcceleration(true)
        }
    }

    @UiThread
    fun loadAnimationFromUrl(url: String, listener: OnAnimationReadyListener? = null) {
        // Handler() binds to the calling thread's Looper, so the result is delivered on that
        // thread; this is why the method must run on the UI thread.
        val handler = Handler()
        // Only the latest thread is kept here; a result posted by an earlier thread is ignored.
        loadingThread = LoadAnimationThread(this, url, handler, listener)
        loadingThread!!.start()
    }

    private class LoadAnimationThread internal constructor(internal val animationView: LottieAnimationViewEx, internal val url: String, internal val handler: Handler, internal val listener: OnAnimationReadyListener?) : Thread() {

        override fun run() {
            super.run()
            // i.a runs on this background thread, and its result is posted back rather than used
            // here.
            val stream = i.a(url)
            handler.post(StreamRunnable(this, stream))
        }
    }

    private class StreamRunnable internal constructor(private val owner: LoadAnimationThread, private val stream: InputStream?) : Runnable {

        override fun run() {
            // The identity check compares against the view's current loadingThread; a stale
            // result's stream is closed so it is not left open.
            if (owner.animationView.loadingThread !== owner) {
                stream?.close()
                return
            }
            // Without a listener, a null stream is dropped silently. With a listener, the stream
            // goes to it whether null or not, and this code does not close it afterwards.
            if (owner.listener == null) {
                if (stream == null) {
                    return
                }

                owner.animationView.setAnimation(JsonReader(BufferedReader(InputStreamReader(stream))))
            } else {
                owner.listener.onAnimationReady(stream)
            }
        }
    }

    interface OnAnimationReadyListener {
        fun onAnimationReady(stream: InputStream?)
    }
}

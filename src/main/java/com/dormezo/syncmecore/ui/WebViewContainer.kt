/*
 * Wraps one WebView that fills a FrameLayout, creating it in every constructor and destroying it
 * when the container leaves the window. Each of the three constructors runs the same steps: build
 * the WebView with the given context, retry with the application context if that throws, log the
 * creation with the caller's stack, then add it at full size. After detaching, the webView field
 * keeps referring to the destroyed instance.
 */
package com.dormezo.syncmecore.ui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.FrameLayout
import com.dormezo.utils.getInterestingStackTrace
import unnamed.DebugLogger

class WebViewContainer : FrameLayout {
    @JvmField
    val webView: WebView

    constructor(context: Context) : super(context) {
        // If the WebView cannot be built with this context, the application context is tried
        // instead; an exception from that second attempt is not caught.
        this.webView =  try {
            WebView(context)
        } catch (ex: Exception) {
            ex.printStackTrace()
            WebView(context.applicationContext)
        }
        DebugLogger.log { "created WebView ${webView}. Caller:${Thread.currentThread().getInterestingStackTrace()}" }
        addView(webView, LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.webView =  try {
            WebView(context)
        } catch (ex: Exception) {
            ex.printStackTrace()
            WebView(context.applicationContext)
        }
        DebugLogger.log { "created WebView ${webView}. Caller:${Thread.currentThread().getInterestingStackTrace()}" }
        addView(webView, LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.webView =  try {
            WebView(context)
        } catch (ex: Exception) {
            ex.printStackTrace()
            WebView(context.applicationContext)
        }
        DebugLogger.log { "created WebView ${webView}. Caller:${Thread.currentThread().getInterestingStackTrace()}" }
        addView(webView, LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * Only logs; it runs whenever the garbage collector finalizes the object, with no fixed
     * timing.
     */
    fun finalize() {
        DebugLogger.log { "WebViewContainer finalize ${this}" }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DebugLogger.log { "WebViewContainer onDetachedFromWindow ${this}" }
        // Runs after the superclass detach and the log line; the field is not cleared, so later
        // calls reach a destroyed WebView.
        webView.destroy()
    }
}

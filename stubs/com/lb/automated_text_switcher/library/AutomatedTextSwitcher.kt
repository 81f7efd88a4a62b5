// Stand-in for the AutomatedTextSwitcher view library (not served by Maven Central): a TextSwitcher that cycles through the texts it is given.
package com.lb.automated_text_switcher.library

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextSwitcher
import android.widget.TextView

class AutomatedTextSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextSwitcher(context, attrs) {

    var timeBetweenAutoSwitchingInMs: Long = 2000L

    private var texts: Array<out CharSequence> = emptyArray()
    private var index = 0

    private val switchRunnable = object : Runnable {
        override fun run() {
            index = (index + 1) % texts.size
            setText(texts[index])
            postDelayed(this, timeBetweenAutoSwitchingInMs)
        }
    }

    init {
        setFactory { TextView(context).apply { gravity = Gravity.CENTER } }
    }

    /**
     * Shows the first text at once (animated or not) and, with more than one, switches to the next
     * one every timeBetweenAutoSwitchingInMs.
     */
    fun setTextsToShow(animate: Boolean, vararg textsToShow: CharSequence) {
        removeCallbacks(switchRunnable)
        texts = textsToShow
        index = 0
        val first = texts.firstOrNull() ?: ""
        if (animate) setText(first) else setCurrentText(first)
        if (texts.size > 1) postDelayed(switchRunnable, timeBetweenAutoSwitchingInMs)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(switchRunnable)
        super.onDetachedFromWindow()
    }
}

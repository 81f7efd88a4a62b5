/*
 * Base class for the pages inside CallerClipFragment. It tracks whether this page is the one shown
 * and forwards snack-bar requests to the parent only while it is. Subclasses that override
 * onSwitchedPage must call super so that isCurrentPage stays correct.
 */
package com.dormezo.activities.main_activity.fragment_caller_clip

import android.content.Context
import android.os.Bundle

import unnamed.BaseFragment

open class CallerIdClipBaseInnerFragment: BaseFragment() {
    var isCurrentPage: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is kept across configuration changes, so isCurrentPage survives them.
        retainInstance = true
    }

    open fun onSwitchedPage(switchedToThisFragment: Boolean, callerClipFragment: CallerClipFragment) {
        isCurrentPage = switchedToThisFragment
    }

    fun showSnackBarIfNeeded(numberOfClips: Int) {
        if (!isCurrentPage)
            return

        // A null parent makes this a no-op; a parent of any other type fails the cast.
        val fragment = parentFragment as CallerClipFragment?
        fragment?.showSnackBarIfNeeded(numberOfClips)
    }

    open fun onLeftCallerClipFragment() {
    }

    /** The page's tab title. */
    open fun getTitle(context: Context): CharSequence? = null
}

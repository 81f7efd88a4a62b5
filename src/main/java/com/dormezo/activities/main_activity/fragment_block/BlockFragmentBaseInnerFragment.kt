/*
 * Base for fragments nested in a BlockFragment; it centers a view using the parent's root view and
 * app bar layout.
 */
package com.dormezo.activities.main_activity.fragment_block

import android.annotation.SuppressLint
import android.view.View
import androidx.annotation.LayoutRes
import com.dormezo.activities.main_activity.MainActivityFragment
import unnamed.BaseFragment2

@SuppressLint("UseRequireInsteadOfGet")
abstract class BlockFragmentBaseInnerFragment(@LayoutRes layoutResId: Int) : BaseFragment2(layoutResId) {

    fun setViewToBeCentered(viewToCenter: View, listener: MainActivityFragment.OnGotViewsSizesListener? = null) {
        // Throws unless the direct parent fragment is a BlockFragment whose view already exists.
        val parent = parentFragment as BlockFragment
        MainActivityFragment.setViewToBeCentered(parent.view!!, parent.binding.appBarLayout, viewToCenter, listener)
    }
}

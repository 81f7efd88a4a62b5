/*
 * Three-page pager whose outer pages are blank layouts. The middle page shows a single data view
 * that subclasses build in prepareView.
 */
package com.dormezo.caller_id

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dormezo.syncmeapp.R
import unnamed.ViewItemPagerAdapter

abstract class CallerIdPagerAdapter(private val inflater: LayoutInflater) : ViewItemPagerAdapter() {
  /**
   * Built lazily and kept for the adapter's lifetime.
   */
  var dataView: View? = null
    private set

  /**
   * prepareView runs only while dataView is still null, so normally just once.
   */
  fun ensureDataView(): View =
    dataView ?: prepareView().also { dataView = it }

  override fun getCount(): Int = 3

  @SuppressLint("InflateParams")
  override fun initViewItem(container: ViewGroup, position: Int): View =
    if (position == 0 || position == 2) {
      // Each call inflates a new blank page without attaching it to a root.
      inflater.inflate(R.layout.light_during_call_blank_page, null)
    } else {
      ensureDataView().let { dv ->
        val parent = dv.parent as? ViewGroup
        // The cached view is detached from its old parent first, since a View can have only one
        // parent and adding it again would throw.
        parent?.removeView(dv)
        dv
      }
    }

  abstract fun prepareView(): View
}

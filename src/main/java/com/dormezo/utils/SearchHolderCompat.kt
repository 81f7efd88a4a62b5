/*
 * Keeps one SearchView per activity and attaches it as the action view of a search menu item.
 * addSearchItemAndInit inflates the menu and hands the found item to init. On the first call, init
 * takes the item's own SearchView or creates one, then sets the hint and listener. On later calls,
 * init detaches the SearchView it kept and puts it on the new item, so the view and its text
 * survive a menu rebuild. hasQuery and isCurrentlyExpanded read what init stored and return false
 * before init.
 */
package com.dormezo.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import com.dormezo.syncmeapp.R
import unnamed.DimensionUtils2

class SearchHolderCompat(private val activity: Activity) {

    /**
     * Main-looper handler: the posted query re-application runs on the UI thread after the current
     * menu setup finishes.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var searchMenuItem: MenuItem? = null
    var searchView: SearchView? = null

    fun addSearchItemAndInit(menu: Menu, onQueryTextListener: SearchView.OnQueryTextListener?) {
        val inflater = activity.menuInflater
        inflater.inflate(R.menu.search_menu_item, menu)
        init(menu.findItem(R.id.menuItem_search), onQueryTextListener)
    }

    /**
     * True only while the item is expanded and the query has at least one character.
     */
    fun hasQuery(): Boolean {
        return (searchMenuItem != null
                && searchView != null
                && searchMenuItem!!.isActionViewExpanded
                && searchView!!.query != null
                && searchView!!.query.isNotEmpty())
    }


    fun init(
            searchMenuItem: MenuItem,
            onQueryTextListener: SearchView.OnQueryTextListener?) {

        this.searchMenuItem = searchMenuItem

        // A view from an earlier call is reused, so the hint and listener set the first time stay
        // in place.
        if (searchView != null) {
            // Re-apply the current query once the view is attached again
            val query = searchView!!.query
            if (query != null) {
                // Posting lets the view attach to the new item before the query is set again.
                handler.post { setSearchQuery(this, query) }
            }

            // A view can have only one parent, so it must leave the old menu's hierarchy before it
            // becomes this item's action view.
            DimensionUtils2.removeFromParent(searchView!!)

            searchMenuItem.actionView = searchView

            return
        }

        searchView = searchMenuItem.actionView as SearchView?
        if (searchView == null) {
            // Used when the menu resource supplies no action view: the item is always shown and
            // collapses into an icon.
            searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
            searchView = SearchView(activity)
            searchMenuItem.actionView = searchView
        }

        searchView!!.apply {
            queryHint = activity.getString(R.string.search)
            setOnQueryTextListener(onQueryTextListener)
        }
    }

    fun isCurrentlyExpanded() = searchMenuItem?.isActionViewExpanded == true

    companion object {

        @JvmStatic
        fun setSearchQuery(compat: SearchHolderCompat, query: CharSequence) {
            // Passing true also submits the query to the view's listener. This throws if init
            // never set searchView.
            compat.searchView!!.setQuery(query, true)
        }
    }


}

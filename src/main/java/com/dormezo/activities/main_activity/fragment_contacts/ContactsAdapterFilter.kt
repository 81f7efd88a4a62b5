/*
 * Supplies the contacts adapter's own item list to the shared ItemsFilter base and, once filtering
 * is done, rebuilds the adapter's section headers before asking the list to redraw.
 */
package com.dormezo.activities.main_activity.fragment_contacts

import com.dormezo.activities.main_activity.fragment_contacts.ContactsFragment.ContactsAdapter
import com.dormezo.activities.main_activity.fragment_contacts.ContactsFragmentViewModel.ListItem
import com.dormezo.tools.ui.customViews.pinned_header_listview.ItemsFilter

import java.util.ArrayList

class ContactsAdapterFilter(private val adapter: ContactsAdapter) : ItemsFilter<ListItem>() {

    override fun getOriginalList(): ArrayList<ListItem>? = adapter.items

    override fun isItemPassesFiltering(item: ListItem, constraint: CharSequence): Boolean {
                throw NotImplementedError()
    }


    override fun notifyDataSetChanged() {
        // Headers are rebuilt first so that the redraw which follows sees headers that match the
        // current items.
        adapter.recreateHeaders()
        adapter.notifyDataSetChanged()
    }
}

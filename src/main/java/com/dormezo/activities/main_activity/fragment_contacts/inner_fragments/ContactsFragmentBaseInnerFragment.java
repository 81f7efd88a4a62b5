package com.dormezo.activities.main_activity.fragment_contacts.inner_fragments;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A page of the contacts tab, shown inside {@link com.dormezo.activities.main_activity.fragment_contacts.ContactsFragment}:
 * its list, the tab's search handed down to it, and the selection that pages with deletable rows keep.
 */
public abstract class ContactsFragmentBaseInnerFragment extends Fragment {

    protected RecyclerView mRecyclerView;

    /** Filters the page by the tab's search query; isQueryChanged tells a new query from a repeated one. */
    public abstract void performSearch(String query, boolean isQueryChanged);

    /** Pages without selectable rows have nothing to delete. */
    public void deleteSelectedItems() {
    }

    /** Pages without selectable rows have no selection to end. */
    public void cancelDeletionMode() {
    }
}

/*
 * Base screen for a sortable contact list; subclasses decide what a click does and whether
 * placeholders show initials. setData must run before the view is created, because onViewCreated
 * reads itemsList to build the adapter and to choose between the list and the empty view. Clicks
 * from the adapter reach the subclass's onItemClick through dispatchItemClick.
 */
package com.dormezo.activities.sync.fragment.fragment_contacts_matcher.inner_fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dormezo.activities.sync.list_adapters.ContactExtraData
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.FragmentMatchListBinding
import unnamed.TextUtils3
import unnamed.switchDisplayedView

@SuppressLint("UseRequireInsteadOfGet")
abstract class BaseMatchListFragment : Fragment(R.layout.fragment_match_list) {
    private lateinit var adapter: BaseMatchListAdapter
    private var itemsList: ArrayList<ContactExtraData>? = null

    /**
     * Read once in onViewCreated and passed to the adapter. Subclasses override it to turn off
     * initials in placeholders.
     */
    open val useInitialWhenNoImageFound = true

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.cancelAllTasks()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentMatchListBinding.bind(view)

        adapter =
            BaseMatchListAdapter(
                activity!!,
                useInitialWhenNoImageFound,
                binding.contactsRecyclerView,
                itemsList,
            ) { dispatchItemClick(this, it) }

        binding.contactsRecyclerView.adapter = adapter
        // A null or empty list shows the empty view instead of the recycler view.
        binding.viewAnimator.switchDisplayedView(
            if (itemsList.isNullOrEmpty()) binding.emptyView else binding.contactsRecyclerView,
            false,
        )
    }

    /**
     * Sorts the given list in place by display name before storing it, then returns this so the
     * call can be chained when creating the fragment.
     */
    fun setData(itemsList: ArrayList<ContactExtraData>?): Fragment {
        itemsList?.sortWith { data1, data2 -> compareByDisplayName(data1, data2) }
        this.itemsList = itemsList

        return this
    }

    abstract fun onItemClick(item: ContactExtraData)

    companion object {
        private fun compareByDisplayName(data1: ContactExtraData, data2: ContactExtraData): Int =
            TextUtils3.compareStrings(
                data1.contactEntity.contact.displayName,
                data2.contactEntity.contact.displayName,
                true,
            )

        private fun dispatchItemClick(fragment: BaseMatchListFragment, item: ContactExtraData) {
            fragment.onItemClick(item)
        }
    }
}

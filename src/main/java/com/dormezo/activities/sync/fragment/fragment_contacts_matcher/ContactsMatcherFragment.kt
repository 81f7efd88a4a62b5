package com.dormezo.activities.sync.fragment.fragment_contacts_matcher

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dormezo.activities.sync.fragment.OnBackPressListener
import com.dormezo.activities.sync.fragment.fragment_contacts_matcher.inner_fragments.ConflictsListFragment
import com.dormezo.activities.sync.fragment.fragment_contacts_matcher.inner_fragments.MatchListFragment
import com.dormezo.activities.sync.list_adapters.ContactExtraData
import com.dormezo.syncmeapp.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.BackButtonEvent
import unnamed.MatchingDoneEvent

/**
 * The matches screen of a sync: one tab lists the new matches, the other the conflicts, each with
 * its count. Done hands both lists back to the sync; back asks whether to stop it.
 */
class ContactsMatcherFragment : Fragment(R.layout.fragment_contacts_matcher), OnBackPressListener {
    private var matchedContacts: ArrayList<ContactExtraData>? = null
    private var conflictsContacts: ArrayList<ContactExtraData>? = null

    /**
     * Must be called before the fragment is shown; the list tabs get these same list instances.
     */
    fun setData(matchedContacts: ArrayList<ContactExtraData>?, conflictsContacts: ArrayList<ContactExtraData>?) {
        this.matchedContacts = matchedContacts
        this.conflictsContacts = conflictsContacts
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = view.findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment =
                if (position == 0) MatchListFragment().setData(matchedContacts)
                else ConflictsListFragment().setData(conflictsContacts)
        }
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tabs), viewPager) { tab, position ->
            tab.setCustomView(R.layout.fragment_contacts_matcher__tab_with_badge)
            val customView = tab.customView!!
            customView.findViewById<TextView>(R.id.title).setText(
                if (position == 0) R.string.fragment_contacts_matcher__matches_tab else R.string.fragment_contacts_matcher__conflicts_tab
            )
            val count = (if (position == 0) matchedContacts else conflictsContacts)?.size ?: 0
            customView.findViewById<TextView>(R.id.badge).text = count.toString()
        }.attach()

        view.findViewById<View>(R.id.doneButton).setOnClickListener {
            MatchingDoneEvent(this, matchedContacts, conflictsContacts).dispatch()
        }
    }

    override fun onBackPressed(): Boolean {
        BackButtonEvent(this).dispatch()
        return true
    }
}

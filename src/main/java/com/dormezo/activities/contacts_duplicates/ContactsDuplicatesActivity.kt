package com.dormezo.activities.contacts_duplicates

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.FireBaseAnalytics.ContactsDuplicatesMergeEvent
import dagger.hilt.android.AndroidEntryPoint
import java.util.EnumSet
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ContactCache
import unnamed.ContactsMerger
import unnamed.PermissionGroup

/**
 * Finds duplicate contacts in the address book (progress shown by
 * [DuplicatesFinderProgressFragment]) and lists each group of duplicates, which the user merges
 * into one contact or keeps apart. Merging needs the merge-duplicates feature; without it the
 * purchase screen opens.
 */
@AndroidEntryPoint
class ContactsDuplicatesActivity : Hilt_ContactsDuplicatesActivity() {

    @Inject
    lateinit var analytics: Analytics

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var mergeAllButton: View
    private val adapter = GroupsAdapter()

    private var isFinding = false
    private var lastBackPressMillis = 0L

    override fun getRequiredPermissionsGroups(): EnumSet<PermissionGroup> = EnumSet.of(PermissionGroup.CONTACTS)

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(R.layout.activity_contacts_duplicates)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.activity_contacts_duplicates__title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerView = findViewById(R.id.recyclerView)
        emptyView = findViewById(R.id.emptyView)
        mergeAllButton = findViewById(R.id.mergeButton)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        mergeAllButton.setOnClickListener { onMergeAllClicked() }

        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_OPENED_FROM_NOTIFICATION, false)) {
            FireBaseAnalytics.trackContactsDuplicateMergeEvent(ContactsDuplicatesMergeEvent.CONTACTS_DUPLICATES_ACTIVITY__OPENED_FROM_CONTACTS_DUPLICATIONS_NOTIFICATION)
        }

        findDuplicates()
    }

    private fun findDuplicates() {
        isFinding = true
        showGroups(null)
        val progressFragment = supportFragmentManager.findFragmentByTag(PROGRESS_FRAGMENT_TAG) as? DuplicatesFinderProgressFragment
            ?: DuplicatesFinderProgressFragment().also {
                supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, it, PROGRESS_FRAGMENT_TAG).commitNow()
            }
        val startMillis = SystemClock.elapsedRealtime()

        lifecycleScope.launch {
            val groups = withContext(Dispatchers.IO) {
                val contacts = ContactCache.loadContacts(true).orEmpty().toList()
                ContactsMerger.findDuplicates(contacts) { progress ->
                    runOnUiThread {
                        if (progressFragment.isAdded && progressFragment.view != null) {
                            progressFragment.updateProgress((progress * PROGRESS_MAX).toInt(), PROGRESS_MAX, true)
                        }
                    }
                    // Leaving the screen stops the search at the next stage.
                    isFinishing || isDestroyed
                }
            }.orEmpty().filter { it.size > 1 }

            isFinding = false
            FireBaseAnalytics.trackContactsDuplicateMergeEvent(ContactsDuplicatesMergeEvent.CONTACTS_DUPLICATES_ACTIVITY__FINISHED_FINDING_DUPLICATES, null, groups.size.toLong())
            FireBaseAnalytics.trackContactsDuplicateMergeEvent(ContactsDuplicatesMergeEvent.CONTACTS_DUPLICATES_ACTIVITY__FINISHED_FINDING_DUPLICATES_TIME_REPORT, null, SystemClock.elapsedRealtime() - startMillis)
            if (!supportFragmentManager.isStateSaved) {
                supportFragmentManager.beginTransaction().remove(progressFragment).commit()
            }
            showGroups(groups)
        }
    }

    private fun showGroups(groups: List<ContactsMerger.ContactGroup>?) {
        adapter.submit(groups.orEmpty())
        recyclerView.visibility = if (groups.isNullOrEmpty()) View.GONE else View.VISIBLE
        mergeAllButton.visibility = if (groups.isNullOrEmpty()) View.GONE else View.VISIBLE
        emptyView.visibility = if (groups != null && groups.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun hasMergeAccess(): Boolean {
        if (PremiumFeatures.hasAccessToMergeDuplicatesFeature()) return true
        startActivity(BillingActivity.createIntent(this, PrePurchaseScreen.CONTACTS_DUPLICATES_ACTIVITY))
        return false
    }

    private fun onMergeClicked(group: ContactsMerger.ContactGroup) {
        FireBaseAnalytics.trackContactsDuplicateMergeEvent(ContactsDuplicatesMergeEvent.CONTACTS_DUPLICATES_ACTIVITY__PRESSED_ON_MERGE)
        if (!hasMergeAccess()) return
        AlertDialog.Builder(this)
            .setMessage(R.string.activity_contacts_duplicates_merge_dialog)
            .setPositiveButton(android.R.string.ok) { _, _ -> merge(listOf(group)) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun onMergeAllClicked() {
        FireBaseAnalytics.trackContactsDuplicateMergeEvent(ContactsDuplicatesMergeEvent.CONTACTS_DUPLICATES_ACTIVITY__PRESSED_ON_MERGE_ALL)
        if (!hasMergeAccess()) return
        val groups = adapter.groups.toList()
        AlertDialog.Builder(this)
            .setMessage(R.string.activity_contacts_duplicates_merge_all_dialog)
            .setPositiveButton(android.R.string.ok) { _, _ -> merge(groups) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun onDismissClicked(group: ContactsMerger.ContactGroup) {
        FireBaseAnalytics.trackContactsDuplicateMergeEvent(ContactsDuplicatesMergeEvent.CONTACTS_DUPLICATES_ACTIVITY__PRESSED_ON_DISMISS)
        AlertDialog.Builder(this)
            .setMessage(R.string.activity_contacts_duplicates_dismiss_dialog)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val appContext = applicationContext
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) { ContactsMerger.keepContactsSeparate(appContext, group.contacts, group.groupId) }
                    showGroups(adapter.groups - group)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun merge(groups: List<ContactsMerger.ContactGroup>) {
        val appContext = applicationContext
        lifecycleScope.launch {
            val merged = withContext(Dispatchers.IO) {
                groups.filter { ContactsMerger.keepContactsTogether(appContext, it.contacts, it.groupId) }
            }
            showGroups(adapter.groups - merged.toSet())
            if (merged.size == groups.size) {
                Toast.makeText(this@ContactsDuplicatesActivity, getString(R.string.activity_contacts_duplicates__contacts_merging_result, merged.size), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this@ContactsDuplicatesActivity, R.string.activity_contacts_duplicates__contacts_merging_failed, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * While the search runs, the first back press only warns; a second one within two seconds
     * cancels the search and leaves.
     */
    @UiThread
    override fun handleOnBackPressed(): Boolean {
        if (!isFinding) return false
        val now = SystemClock.elapsedRealtime()
        if (now - lastBackPressMillis < BACK_PRESS_INTERVAL_MILLIS) {
            FireBaseAnalytics.trackContactsDuplicateMergeEvent(ContactsDuplicatesMergeEvent.CONTACTS_DUPLICATES_ACTIVITY__CANCELED_DUPLICATES_FINDING)
            return false
        }
        lastBackPressMillis = now
        Toast.makeText(this, R.string.activity_contacts_duplicates__crouton_press_again_to_exit, Toast.LENGTH_SHORT).show()
        return true
    }

    private inner class GroupsAdapter : RecyclerView.Adapter<GroupsAdapter.ViewHolder>() {
        var groups: List<ContactsMerger.ContactGroup> = emptyList()
            private set

        fun submit(newGroups: List<ContactsMerger.ContactGroup>) {
            groups = newGroups
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = groups.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.activity_contacts_duplicates__list_item, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val group = groups[position]
            holder.contactsContainer.removeAllViews()
            val inflater = LayoutInflater.from(holder.itemView.context)
            group.contacts.forEach { contact ->
                val candidateView = inflater.inflate(R.layout.activity_contacts_duplicates__candidate_list_item, holder.contactsContainer, false)
                candidateView.findViewById<TextView>(R.id.nameTextView).text = contact.displayName
                candidateView.findViewById<TextView>(R.id.phoneTextView).text = contact.allPhonesNotNormalized.joinToString(", ")
                holder.contactsContainer.addView(candidateView)
            }
            holder.mergeButton.setOnClickListener { onMergeClicked(group) }
            holder.dismissButton.setOnClickListener { onDismissClicked(group) }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val contactsContainer: ViewGroup = itemView.findViewById(R.id.contentContainer)
            val mergeButton: View = itemView.findViewById(R.id.mergeButton)
            val dismissButton: View = itemView.findViewById(R.id.notInterestedButton)
        }
    }

    companion object {
        private const val EXTRA_OPENED_FROM_NOTIFICATION = "EXTRA_OPENED_FROM_NOTIFICATION"
        private const val PROGRESS_FRAGMENT_TAG = "DuplicatesFinderProgressFragment"
        private const val PROGRESS_MAX = 100
        private const val BACK_PRESS_INTERVAL_MILLIS = 2000L

        /**
         * Marks the intent as opened from the duplicates notification, for analytics.
         */
        fun addLaunchExtras(intent: Intent) {
            intent.putExtra(EXTRA_OPENED_FROM_NOTIFICATION, true)
        }
    }
}

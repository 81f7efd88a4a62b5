package com.dormezo.activities.updated_contacts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.activities.premium_sync_login.PremiumSyncLoginActivity
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import java.util.EnumSet
import unnamed.PermissionGroup

/**
 * Lists the address-book contacts that the last sync updated, sorted by name. Users who may see
 * ads get a premium-sync row on top. A contact opens in the contacts app.
 */
class UpdatedContactsActivity : TrackableBaseActionBarActivity(R.layout.activity_updated_contacts) {

    private val viewModel: CountryPickerViewModel by viewModels()
    private val adapter = UpdatedContactsAdapter()

    override fun getRequiredPermissionsGroups(): EnumSet<PermissionGroup> = EnumSet.of(PermissionGroup.CONTACTS)

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.activity_main__action_bar_title__updates)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = findViewById<View>(R.id.progressBar)
        val emptyView = findViewById<View>(R.id.emptyView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        viewModel.liveData.observe(this) { state ->
            progressBar.isVisible = state is CountryPickerViewModel.UpdatedContactsState.Loading
            emptyView.isVisible = state is CountryPickerViewModel.UpdatedContactsState.Empty
            recyclerView.isVisible = state is CountryPickerViewModel.UpdatedContactsState.Content
            if (state is CountryPickerViewModel.UpdatedContactsState.Content) {
                adapter.items = state.items
            }
        }
        // Loads on every resume; address-book changes reload by themselves.
        viewModel.init(lifecycle)
    }

    private fun openContact(item: CountryPickerViewModel.ContactListItem) {
        val contact = item.deviceContact ?: return
        ThirdPartyIntentsUtil.prepareContactIntent(this, contact.id, contact.contactKey, true)?.let { startActivity(it) }
    }

    private inner class UpdatedContactsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<CountryPickerViewModel.ContactListItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int = items[position].itemType.ordinal

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val layout = if (viewType == CountryPickerViewModel.ItemType.PREMIUM_SYNC.ordinal) {
                R.layout.activity_updated_contacts__premium_sync_listview_item
            } else {
                R.layout.activity_updated_contacts__listview_item
            }
            return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            if (item.itemType == CountryPickerViewModel.ItemType.PREMIUM_SYNC) {
                holder.itemView.setOnClickListener {
                    startActivity(Intent(this@UpdatedContactsActivity, PremiumSyncLoginActivity::class.java))
                }
                return
            }
            // The letter header shows only on the first contact of each letter.
            val previousHeader = items.getOrNull(position - 1)?.takeIf { it.itemType == CountryPickerViewModel.ItemType.CONTACT }?.header
            holder.itemView.findViewById<TextView>(R.id.textView).apply {
                text = item.header
                isVisible = item.header != previousHeader
            }
            holder.itemView.findViewById<TextView>(R.id.nameTextView).text = item.displayName
            holder.itemView.setOnClickListener { openContact(item) }
        }
    }
}

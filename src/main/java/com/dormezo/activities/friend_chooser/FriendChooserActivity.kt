package com.dormezo.activities.friend_chooser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.syncmeapp.databinding.ActivityFriendChooserBinding
import com.dormezo.syncmeapp.databinding.ActivityFriendChooserListItemBinding
import unnamed.BindingViewHolder
import unnamed.FriendItem
import unnamed.ListItemType
import unnamed.switchDisplayedView

/**
 * Lets the user pick, among a network's friends, the profile that belongs to a contact. The search
 * starts with the contact's name; a tapped profile is confirmed in ContactMatchDialogFragment, and
 * the chosen one goes back to the caller in the result.
 */
class FriendChooserActivity : AppCompatActivity() {

    private val viewModel: FriendChooserViewModel by viewModels()
    private lateinit var binding: ActivityFriendChooserBinding
    private val adapter = FriendsAdapter { askToMatch(it) }
    private var contactName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFriendChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val networkType = helper.getNetworkType(intent)
        if (networkType == null) {
            finish()
            return
        }
        contactName = helper.getContact(intent)?.contact?.displayName
        binding.friendsRecyclerView.adapter = adapter
        binding.searchEditText.setText(contactName)
        binding.searchEditText.doAfterTextChanged { viewModel.updateQuery(it?.toString().orEmpty()) }

        viewModel.results.observe(this) { state ->
            when (state) {
                is FriendChooserViewModel.SearchState.Loading -> binding.viewAnimator.switchDisplayedView(binding.progressBar, false)
                is FriendChooserViewModel.SearchState.Error -> {
                    binding.messageTextView.text = state.message
                    binding.viewAnimator.switchDisplayedView(binding.messageTextView, false)
                }
                is FriendChooserViewModel.SearchState.Success -> {
                    adapter.items = state.listItems.filter { it.type == ListItemType.FRIEND && it.network != null }
                    binding.viewAnimator.switchDisplayedView(binding.friendsRecyclerView, false)
                }
            }
        }
        viewModel.start(networkType, contactName)
    }

    private fun askToMatch(socialNetwork: SocialNetwork) {
        ContactMatchDialogFragment().apply { setContact(contactName, socialNetwork) }
            .show(this, ContactMatchDialogFragment.tag)
    }

    /**
     * Returns the chosen profile to the caller and closes the chooser.
     */
    fun onNetworkChosen(socialNetwork: SocialNetwork?) {
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SELECTED_NETWORK, socialNetwork))
        finish()
    }

    private class FriendsAdapter(
        private val onClick: (SocialNetwork) -> Unit,
    ) : RecyclerView.Adapter<BindingViewHolder<ActivityFriendChooserListItemBinding>>() {
        var items: List<FriendItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BindingViewHolder(ActivityFriendChooserListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: BindingViewHolder<ActivityFriendChooserListItemBinding>, position: Int) {
            val item = items[position]
            holder.binding.friendNameTextView.text = item.highlightedName ?: item.name
            holder.binding.root.setOnClickListener { item.network?.let(onClick) }
        }

        override fun getItemCount() = items.size
    }

    object helper {
        fun putContactExtras(intent: Intent, networkType: SocialNetworkType, syncContactHolder: SyncContactHolder) {
            intent.putExtra(EXTRA_NETWORK_TYPE, networkType)
            intent.putExtra(EXTRA_CONTACT, syncContactHolder)
        }

        fun getSelectedNetwork(data: Intent): SocialNetwork =
            data.getSerializableExtra(EXTRA_SELECTED_NETWORK) as SocialNetwork

        fun getNetworkType(intent: Intent): SocialNetworkType? =
            intent.getSerializableExtra(EXTRA_NETWORK_TYPE) as? SocialNetworkType

        fun getContact(intent: Intent): SyncContactHolder? =
            intent.getSerializableExtra(EXTRA_CONTACT) as? SyncContactHolder
    }

    private companion object {
        const val EXTRA_NETWORK_TYPE = "extra_network_type"
        const val EXTRA_CONTACT = "extra_contact"
        const val EXTRA_SELECTED_NETWORK = "extra_selected_network"
    }
}

package com.dormezo.activities.settings.manage_accounts

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.UiThread
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.activities.networks_chooser_activity.NetworksChooserActivity
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import unnamed.ManageAccountsBinding

/**
 * Lists the connected social networks in the order their photos are preferred; rows are dragged
 * to change that order, which is saved when the drag ends. The button opens the networks chooser
 * to connect more.
 */
class ManageAccountsActivity : TrackableBaseActionBarActivity() {

    private lateinit var binding: ManageAccountsBinding
    private lateinit var viewModel: ManageAccountsViewModel
    private val adapter = ManageAccountsAdapter()

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        binding = ManageAccountsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.activity_manage_accounts__actionbar_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
                if (adapter.isFooterAt(viewHolder.bindingAdapterPosition)) 0 else super.getDragDirs(recyclerView, viewHolder)

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // The footer stays last.
                if (adapter.isFooterAt(target.bindingAdapterPosition)) return false
                adapter.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewModel.saveItemsOrder(adapter.items.toList())
            }
        }).attachToRecyclerView(binding.recyclerView)

        binding.fab.setOnClickListener {
            startActivity(Intent(this, NetworksChooserActivity::class.java))
        }

        viewModel = ViewModelProvider(this)[ManageAccountsViewModel::class.java]
        viewModel.uiState
            .onEach { state ->
                binding.loadingView.visibility = if (state is ManageAccountsState.LoadingState) View.VISIBLE else View.GONE
                binding.emptyView.visibility = if (state is ManageAccountsState.EmptyState) View.VISIBLE else View.GONE
                binding.recyclerView.visibility = if (state is ManageAccountsState.ResultState) View.VISIBLE else View.GONE
                if (state is ManageAccountsState.ResultState) {
                    adapter.setItems(state.items)
                }
            }
            .launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // Accounts connected through the chooser show up when it returns.
        if (::viewModel.isInitialized) {
            viewModel.loadAccounts()
        }
    }
}

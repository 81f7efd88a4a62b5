package com.dormezo.activities.main_activity.fragment_favorites.activity_add_favorite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.db.favorites_speed_dial.FavoriteSpeedDialDTO
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.concurrency.BoundedExecutor
import com.dormezo.utils.SearchHolderCompat
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import com.dormezo.utils.images.CircularImageLoader
import com.dormezo.utils.images.ContactImagesManager
import kotlinx.coroutines.launch
import unnamed.AddFavoriteBinding
import unnamed.AddFavoriteListItemBinding
import unnamed.switchDisplayedChildById

/**
 * Lets the user pick a contact to add to the favorites. The choice is returned to the caller as a
 * new speed-dial entry under [EXTRA_RESULT_CHOSEN_ITEM].
 */
class AddFavoriteActivity : TrackableBaseActionBarActivity() {

    companion object {
        const val EXTRA_RESULT_CHOSEN_ITEM = "EXTRA_RESULT_CHOSEN_ITEM"
    }

    private val viewModel: AddFavoriteActivityViewModel by viewModels()

    private val binding by lazy(LazyThreadSafetyMode.NONE) { AddFavoriteBinding.inflate(layoutInflater) }

    private val adapter by lazy(LazyThreadSafetyMode.NONE) { ContactsAdapter() }

    private val searchHolder = SearchHolderCompat(this)

    private var allItems: List<AddFavoriteActivityViewModel.ListItem> = emptyList()
    private var query: String = ""

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.activity_add_favorite__actionbar_title)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        lifecycleScope.launch {
            viewModel.state.collect { state ->
                when (state) {
                    AddFavoriteActivityViewModel.AddFavoriteResult.Loading ->
                        binding.viewSwitcher.switchDisplayedChildById(R.id.loaderContainer)

                    AddFavoriteActivityViewModel.AddFavoriteResult.SuccessEmpty -> {
                        allItems = emptyList()
                        binding.viewSwitcher.switchDisplayedChildById(R.id.empty)
                    }

                    is AddFavoriteActivityViewModel.AddFavoriteResult.Success -> {
                        allItems = state.listItems
                        showFilteredItems()
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        searchHolder.addSearchItemAndInit(menu, object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(newQuery: String?): Boolean = onQueryTextChange(newQuery)

            override fun onQueryTextChange(newQuery: String?): Boolean {
                query = newQuery.orEmpty().trim()
                showFilteredItems()
                return true
            }
        })
        searchHolder.searchView?.queryHint = getString(R.string.activity_add_favorite__search_hint)
        return super.onCreateOptionsMenu(menu)
    }

    private fun showFilteredItems() {
        val items = if (query.isEmpty()) allItems
        else allItems.filter { it.displayName?.contains(query, ignoreCase = true) == true }
        adapter.items = items
        binding.viewSwitcher.switchDisplayedChildById(if (items.isEmpty()) R.id.empty else R.id.recyclerView)
    }

    private fun onContactChosen(item: AddFavoriteActivityViewModel.ListItem) {
        val contact = item.deviceContact
        // A new entry: the favorites assign its id and order when they store it.
        val chosen = FavoriteSpeedDialDTO(0L, null, 0, contact.contactKey, contact.id)
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT_CHOSEN_ITEM, chosen))
        finish()
    }

    private inner class ContactsAdapter : RecyclerView.Adapter<ContactsAdapter.ViewHolder>() {
        private val imageLoader = CircularImageLoader()
        private val imageLoaderExecutor = BoundedExecutor(1, 3, 60)
        private val photoSize = resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)

        var items: List<AddFavoriteActivityViewModel.ListItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        init {
            setHasStableIds(true)
        }

        override fun getItemCount() = items.size

        override fun getItemId(position: Int) = items[position].id

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder = ViewHolder(AddFavoriteListItemBinding.inflate(layoutInflater, parent, false))
            holder.itemView.setOnClickListener {
                items.getOrNull(holder.bindingAdapterPosition)?.let { onContactChosen(it) }
            }
            return holder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val contact = item.deviceContact
            holder.binding.titleTextView.text = item.displayName
            // The letter shows on the first row of each header group only.
            val isFirstOfHeader = position == 0 || items[position - 1].headerId != item.headerId
            holder.binding.headerTextView.text = item.header
            holder.binding.headerTextView.visibility = if (isFirstOfHeader) View.VISIBLE else View.INVISIBLE
            imageLoader.load(
                ContactImagesManager, imageLoaderExecutor, contact.contactPhoneNumber, contact.contactKey, null,
                item.displayName, photoSize, holder
            )
        }

        inner class ViewHolder(val binding: AddFavoriteListItemBinding) :
            CircularImageLoader.CircularViewHolder(binding.root, binding.photoImageView)
    }
}

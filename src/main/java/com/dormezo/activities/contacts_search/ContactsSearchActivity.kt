package com.dormezo.activities.contacts_search

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.glide.SyncDeviceContactModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.images.CircularImageUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActivityContactsSearchBinding
import unnamed.BindingViewHolder
import unnamed.ContactsSearchListItemBinding
import unnamed.switchDisplayedChildById

/**
 * Searches the address book by name and by number; every matching phone of a contact is a row,
 * and a row opens that contact's details.
 */
@AndroidEntryPoint
class ContactsSearchActivity : Hilt_ContactsSearchActivity() {

    companion object {
        private const val KEY_QUERY = "key_query"
    }

    @Inject
    lateinit var analytics: Analytics

    private val viewModel: ContactsSearchActivityViewModel by viewModels()

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityContactsSearchBinding.inflate(layoutInflater) }

    private val adapter by lazy(LazyThreadSafetyMode.NONE) { ResultsAdapter() }

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        if (savedInstanceState == null) {
            analytics.track(EventToProvider.app_screen_view, mapOf("sub_screen_name" to "contacts_search"))
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        val initialQuery = savedInstanceState?.getString(KEY_QUERY).orEmpty()
        binding.searchEditText.setText(initialQuery)
        binding.searchEditText.doAfterTextChanged { viewModel.performQuery(it?.toString().orEmpty().trim()) }
        binding.searchEditText.requestFocus()

        viewModel.liveData.observe(this) { state ->
            when (state) {
                ContactsSearchActivityViewModel.SearchState.EmptyQuery ->
                    binding.viewSwitcher.switchDisplayedChildById(R.id.emptyQueryView)

                is ContactsSearchActivityViewModel.SearchState.NoResults ->
                    binding.viewSwitcher.switchDisplayedChildById(R.id.notFoundAnywhereView)

                is ContactsSearchActivityViewModel.SearchState.ResultsFound -> {
                    adapter.items = state.items
                    binding.viewSwitcher.switchDisplayedChildById(R.id.recyclerView)
                }
            }
        }
        viewModel.bindQuery(lifecycle, initialQuery.trim())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_QUERY, binding.searchEditText.text?.toString())
    }

    private fun openContactDetails(result: ContactsSearchActivityViewModel.SearchResult) {
        analytics.track(EventToProvider.contact_searched, mapOf("sub_screen_name" to "contacts_search"))
        val intent = Intent(this, ContactDetailsActivity::class.java)
        ContactDetailsActivity.prepareIntent(intent, result.deviceContact, null, ContactDetailsAnalyzer::class.java)
        startActivity(intent)
    }

    private inner class ResultsAdapter : RecyclerView.Adapter<BindingViewHolder<ContactsSearchListItemBinding>>() {
        private val photoSize = resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)

        var items: List<ContactsSearchActivityViewModel.SearchResult> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        init {
            setHasStableIds(true)
        }

        override fun getItemCount() = items.size

        override fun getItemId(position: Int) = items[position].id

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ContactsSearchListItemBinding> {
            val holder = BindingViewHolder(ContactsSearchListItemBinding.inflate(layoutInflater, parent, false))
            holder.binding.root.setOnClickListener {
                items.getOrNull(holder.bindingAdapterPosition)?.let { openContactDetails(it) }
            }
            return holder
        }

        override fun onBindViewHolder(holder: BindingViewHolder<ContactsSearchListItemBinding>, position: Int) {
            val result = items[position]
            val contact = result.deviceContact
            holder.binding.titleTextView.text = result.formattedTitle
            holder.binding.phoneTextView.text = result.formattedSubtitle
            holder.binding.socialNetworkIndicator.visibility = View.GONE

            val placeholder = CircularImageUtil.createCircularPlaceholder(
                contact.contactPhoneNumber, contact.contactKey, null, contact.displayName
            )
            Glide.with(this@ContactsSearchActivity)
                .load(SyncDeviceContactModel(contact).asGlideModel())
                .apply(RequestOptions().placeholder(placeholder).error(placeholder).circleCrop())
                .override(photoSize, photoSize)
                .into(holder.binding.photoImageView)
        }
    }
}

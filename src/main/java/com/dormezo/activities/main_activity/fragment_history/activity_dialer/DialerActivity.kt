package com.dormezo.activities.main_activity.fragment_history.activity_dialer

import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.dormezo.activities.contact_details.ContactDetailsLauncher
import com.dormezo.activities.contact_details.ServerContactDetailsStrategy
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable.DialPad
import com.dormezo.activities.search.CallerIdSearcher
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.images.CircularImageLoader
import dagger.hilt.android.AndroidEntryPoint
import unnamed.ActivityDialerBinding
import unnamed.AppTheme
import unnamed.PhoneHelper
import unnamed.switchDisplayedChildById

/**
 * The dial pad with live search: typed digits are matched against the address book by number and
 * by T9 name, and a number found nowhere is looked up on the server. Also the app's answer to
 * dial intents.
 */
@AndroidEntryPoint
class DialerActivity : Hilt_DialerActivity() {

    private val viewModel: DialerActivityViewModel by viewModels()

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityDialerBinding.inflate(layoutInflater) }

    private lateinit var adapter: DialerAdapter

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(binding.root)

        val photoSize = resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)
        adapter = DialerAdapter(this, photoSize)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.closeButton.setOnClickListener { finish() }
        binding.searchButton.setOnClickListener { viewModel.onSearchClick() }
        binding.notFoundAnywhereView.addContactButton.setOnClickListener { viewModel.onAddContactClick() }

        binding.dialPadView.setContent {
            AppTheme {
                val state by viewModel.dialPadStateUi.collectAsState()
                DialPad(listener = viewModel, state = state)
            }
        }

        viewModel.liveData.observe(this) { render(it) }
        viewModel.init(lifecycle, intent)
    }

    private fun render(state: DialerSearchState) {
        binding.loadingProgress.isVisible =
            state is DialerSearchState.SearchingOnAddressBook || state is DialerSearchState.SearchingOnServer

        when (state) {
            DialerSearchState.EmptyQuery -> binding.viewSwitcher.switchDisplayedChildById(R.id.emptyQueryView)

            // The previous results stay shown until the address book answers.
            is DialerSearchState.SearchingOnAddressBook -> Unit

            is DialerSearchState.SuccessFoundOnAddressBook -> {
                adapter.updateItems(state.items)
                binding.viewSwitcher.switchDisplayedChildById(R.id.recyclerView)
            }

            is DialerSearchState.SearchingOnServer -> {
                binding.searchingOnServerView.titleTextView.text = formatQuery(state.query)
                binding.viewSwitcher.switchDisplayedChildById(R.id.searchingOnServerView)
            }

            is DialerSearchState.FoundOnServer -> {
                bindFoundOnServer(state.query, state.searchResult)
                binding.viewSwitcher.switchDisplayedChildById(R.id.foundOnServerView)
            }

            is DialerSearchState.NotFoundAnywhere -> {
                binding.notFoundAnywhereView.titleTextView.text = formatQuery(state.query)
                binding.viewSwitcher.switchDisplayedChildById(R.id.notFoundAnywhereView)
            }
        }
    }

    private fun formatQuery(query: String): String = PhoneHelper.formatNumber(query) ?: query

    private fun bindFoundOnServer(query: String, searchResult: CallerIdSearcher.SearchResult) {
        val view = binding.foundOnServerView
        val contact = searchResult.iceContact
        val phoneNumber = contact?.contactPhoneNumber ?: query
        val name = contact?.fullName

        view.titleTextView.text = name ?: formatQuery(phoneNumber)
        view.descTextView.text = formatQuery(phoneNumber)

        val photo = searchResult.thumbnailContactImage
        if (photo != null) {
            view.photoImageView.setImageBitmap(photo)
        } else {
            CircularImageLoader.setLoadingImageAndText(
                phoneNumber, contact?.contactKey, null, name,
                CircularImageLoader.CircularViewHolder(view.photoImageView, view.photoImageView)
            )
        }

        view.callPersonButton.setOnClickListener { ThirdPartyIntentsUtil.dialPhone(this, phoneNumber) }
        view.root.setOnClickListener {
            ContactDetailsLauncher.startContactDetails(this, contact, photo, ServerContactDetailsStrategy::class.java)
        }
    }
}

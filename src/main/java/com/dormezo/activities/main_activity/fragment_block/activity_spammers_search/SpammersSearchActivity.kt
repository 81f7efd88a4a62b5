package com.dormezo.activities.main_activity.fragment_block.activity_spammers_search

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActivitySpammersSearchBinding
import unnamed.ActivityUtils
import unnamed.BindingViewHolder
import unnamed.PhoneHelper
import unnamed.SpammersSearchListItemBinding
import unnamed.switchDisplayedChildById

/**
 * Searches the top spammers list by name or by digits of the number; a result can be blocked or
 * allowed from its menu.
 */
@AndroidEntryPoint
class SpammersSearchActivity : Hilt_SpammersSearchActivity() {

    @Inject
    lateinit var analytics: Analytics

    private val viewModel: SpammersSearchActivityViewModel by viewModels()

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivitySpammersSearchBinding.inflate(layoutInflater) }

    private val adapter = ResultsAdapter()

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        if (savedInstanceState == null) {
            analytics.track(EventToProvider.search_spammers_click, mapOf("sub_screen_name" to "call_blocker"))
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.searchEditText.doAfterTextChanged { viewModel.performQuery(it?.toString().orEmpty()) }
        binding.searchEditText.requestFocus()

        viewModel.liveData.observe(this) { state ->
            when (state) {
                SpammersSearchActivityViewModel.State.EmptyQuery ->
                    binding.viewSwitcher.switchDisplayedChildById(R.id.emptyQueryView)

                is SpammersSearchActivityViewModel.State.NotFoundAnywhere ->
                    binding.viewSwitcher.switchDisplayedChildById(R.id.notFoundAnywhereView)

                is SpammersSearchActivityViewModel.State.SuccessFound -> {
                    adapter.items = state.items
                    binding.viewSwitcher.switchDisplayedChildById(
                        if (state.items.isEmpty()) R.id.notFoundAnywhereView else R.id.recyclerView
                    )
                }
            }
        }
        viewModel.performQuery(binding.searchEditText.text?.toString().orEmpty())
    }

    private inner class ResultsAdapter : RecyclerView.Adapter<BindingViewHolder<SpammersSearchListItemBinding>>() {
        var items: List<SpammersSearchActivityViewModel.Item> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        init {
            setHasStableIds(true)
        }

        override fun getItemCount() = items.size

        override fun getItemId(position: Int) = items[position].id

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<SpammersSearchListItemBinding> {
            val holder = BindingViewHolder(SpammersSearchListItemBinding.inflate(layoutInflater, parent, false))
            holder.binding.root.setOnClickListener { view ->
                items.getOrNull(holder.bindingAdapterPosition)?.let { showItemMenu(it, view) }
            }
            return holder
        }

        override fun onBindViewHolder(holder: BindingViewHolder<SpammersSearchListItemBinding>, position: Int) {
            val item = items[position]
            val spammer = item.topSpammersDTO
            val binding = holder.binding
            val formattedPhone = PhoneHelper.formatNumber(spammer.phoneNumber) ?: spammer.phoneNumber

            binding.name.text = item.formattedHighlightedTextWithQuery
            // A spammer without a name already shows the number as its name.
            binding.phone.visibility = if (spammer.displayName.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.phone.text = formattedPhone

            val textColorPrimary = ActivityUtils.getThemeColor(this@SpammersSearchActivity, android.R.attr.textColorPrimary)
            if (spammer.isBlocked) {
                binding.icon.setColorFilter(ContextCompat.getColor(this@SpammersSearchActivity, R.color.spamColor))
                binding.name.setTextColor(ContextCompat.getColor(this@SpammersSearchActivity, R.color.spamColor))
                binding.status.setTextColor(textColorPrimary)
                binding.status.visibility = if (spammer.reportedAsSpam > 0) View.VISIBLE else View.GONE
                binding.status.text = getString(R.string.com_dormezo_reported_as_spam, spammer.reportedAsSpam)
            } else {
                binding.icon.setColorFilter(ContextCompat.getColor(this@SpammersSearchActivity, R.color.colorPrimary))
                binding.name.setTextColor(textColorPrimary)
                binding.status.setTextColor(ContextCompat.getColor(this@SpammersSearchActivity, R.color.colorPrimary))
                binding.status.visibility = View.VISIBLE
                binding.status.setText(R.string.activity_spammers_list_item__whitelisted_item)
            }
        }
    }

    private fun showItemMenu(item: SpammersSearchActivityViewModel.Item, anchor: View) {
        val spammer = item.topSpammersDTO
        val popupMenu = PopupMenu(this, anchor)
        popupMenu.menu.add(
            0,
            if (spammer.isBlocked) R.id.fragment_top_spammers__unblockMenuItem else R.id.fragment_top_spammers__blockMenuItem,
            0,
            if (spammer.isBlocked) R.string.fragment_top_spammers__list_item_context_menu__unblock
            else R.string.fragment_top_spammers__list_item_context_menu__block
        ).setOnMenuItemClickListener {
            // The row changes once the stored list changes and the query runs again.
            viewModel.setItemAsSpamOrNot(spammer, markAsSpam = !spammer.isBlocked)
            true
        }
        popupMenu.show()
    }
}

package com.dormezo.activities.main_activity.fragment_block

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.syncmeapp.R
import kotlinx.coroutines.launch
import unnamed.BindingViewHolder
import unnamed.FragmentBlockListBinding
import unnamed.PhoneHelper
import unnamed.WhiteListItemBinding
import unnamed.fragmentViewBinding
import unnamed.switchDisplayedChildById

/**
 * The allow list tab of BlockFragment: numbers that are never blocked, shown with the matching
 * contact's name when one is known. Tapping a row offers to remove it.
 */
@SuppressLint("UseRequireInsteadOfGet")
class WhiteListFragment : BlockFragmentBaseInnerFragment(R.layout.fragment_white_list) {
    val binding: FragmentBlockListBinding by fragmentViewBinding(FragmentBlockListBinding::bind)
    private lateinit var viewModel: WhiteListFragmentViewModel
    private val adapter = WhiteListAdapter()

    override fun getTitle(context: Context): String = context.getString(R.string.fragment_white_list__title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(WhiteListFragmentViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        binding.viewAnimator.switchDisplayedChildById(R.id.loaderContainer)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getWhiteList().collect { onItems(it) }
            }
        }
    }

    private fun onItems(items: List<WhiteListItem>) {
        adapter.submitList(items) {
            if (items.isNotEmpty()) highlightPendingItemIfNeeded(items)
        }
        binding.viewAnimator.switchDisplayedChildById(if (items.isEmpty()) R.id.empty else R.id.recyclerView)
    }

    private fun highlightPendingItemIfNeeded(items: List<WhiteListItem>) {
        val phoneNumber = (activity as? MainActivity)?.consumePendingHighlightPhoneNumber(MainActivityScreen.WHITE_LIST)
            ?: return
        binding.recyclerView.scrollToPositionAndFlash(items.indexOfFirst { isSamePhoneNumber(it.phone, phoneNumber) })
    }

    private fun showItemMenu(item: WhiteListItem, anchor: View) {
        val popupMenu = PopupMenu(activity!!, anchor)
        popupMenu.menu.add(R.string.delete).setOnMenuItemClickListener {
            // The flow emits the updated list once the row is gone.
            viewModel.removePhone(item.phone)
            true
        }
        popupMenu.show()
    }

    private inner class WhiteListAdapter : ListAdapter<WhiteListItem, BindingViewHolder<WhiteListItemBinding>>(DiffCallback()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<WhiteListItemBinding> {
            val vh = BindingViewHolder(WhiteListItemBinding.inflate(layoutInflater, parent, false))
            vh.binding.root.setOnClickListener { view ->
                val position = vh.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) showItemMenu(getItem(position), view)
            }
            return vh
        }

        override fun onBindViewHolder(vh: BindingViewHolder<WhiteListItemBinding>, position: Int) {
            val item = getItem(position)
            val formattedPhone = PhoneHelper.formatNumber(item.phone) ?: item.phone
            val name = item.name?.takeIf { it.isNotBlank() }
            vh.binding.iconView.setImageResource(R.drawable.ic_identity_white)
            if (name == null) {
                vh.binding.nameTextView.text = formattedPhone
                vh.binding.phoneTextView.isGone = true
            } else {
                vh.binding.nameTextView.text = name
                vh.binding.phoneTextView.isVisible = true
                vh.binding.phoneTextView.text = formattedPhone
            }
        }
    }
}

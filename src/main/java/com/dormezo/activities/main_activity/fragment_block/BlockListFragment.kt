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
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.activities.UnblockSpamThread
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.syncmeapp.R
import unnamed.BindingViewHolder
import unnamed.WhiteListItemBinding
import unnamed.FragmentBlockListBinding
import unnamed.PhoneHelper
import unnamed.fragmentViewBinding
import unnamed.switchDisplayedChildById

/**
 * The block list tab of BlockFragment: the numbers in the spam list, newest first as the database
 * returns them. Tapping a row offers to unblock it.
 */
@SuppressLint("UseRequireInsteadOfGet")
class BlockListFragment : BlockFragmentBaseInnerFragment(R.layout.fragment_block_list) {
    val binding: FragmentBlockListBinding by fragmentViewBinding(FragmentBlockListBinding::bind)
    private lateinit var viewModel: BlockListFragmentViewModel
    private val adapter = BlockListAdapter()
    private var items: List<SpamCallEntity> = emptyList()

    override fun getTitle(context: Context): String = context.getString(R.string.fragment_block_list__title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(BlockListFragmentViewModel::class.java)
        viewModel.initialize(lifecycle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        viewModel.blockListResult.observe(viewLifecycleOwner) { onResult(it) }
    }

    private fun onResult(result: BlockListFragmentViewModel.BlockListResult) {
        when (result) {
            BlockListFragmentViewModel.BlockListResult.Loading ->
                binding.viewAnimator.switchDisplayedChildById(R.id.loaderContainer)
            is BlockListFragmentViewModel.BlockListResult.Success -> {
                items = result.items.orEmpty()
                adapter.notifyDataSetChanged()
                if (items.isEmpty()) {
                    binding.viewAnimator.switchDisplayedChildById(R.id.empty)
                } else {
                    binding.viewAnimator.switchDisplayedChildById(R.id.recyclerView)
                    highlightPendingItemIfNeeded()
                }
            }
        }
    }

    private fun highlightPendingItemIfNeeded() {
        val phoneNumber = (activity as? MainActivity)?.consumePendingHighlightPhoneNumber(MainActivityScreen.BLOCK_LIST)
            ?: return
        binding.recyclerView.scrollToPositionAndFlash(items.indexOfFirst { isSamePhoneNumber(it.phoneNumber, phoneNumber) })
    }

    private fun showItemMenu(item: SpamCallEntity, anchor: View) {
        val popupMenu = PopupMenu(activity!!, anchor)
        popupMenu.menu.add(R.string.com_dormezo_unblock).setOnMenuItemClickListener {
            // The list reloads when the thread dispatches BlockedContactEvent.
            UnblockSpamThread(item.phoneNumber).start()
            true
        }
        popupMenu.show()
    }

    private inner class BlockListAdapter : RecyclerView.Adapter<BindingViewHolder<WhiteListItemBinding>>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<WhiteListItemBinding> {
            val vh = BindingViewHolder(WhiteListItemBinding.inflate(layoutInflater, parent, false))
            vh.binding.root.setOnClickListener { view ->
                val position = vh.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) showItemMenu(items[position], view)
            }
            return vh
        }

        override fun onBindViewHolder(vh: BindingViewHolder<WhiteListItemBinding>, position: Int) {
            val item = items[position]
            val formattedPhone = PhoneHelper.formatNumber(item.phoneNumber) ?: item.phoneNumber
            vh.binding.iconView.setImageResource(R.drawable.ic_spammark_white_avatar_small)
            // Without a name the formatted number takes the name line.
            if (item.name.isNullOrBlank()) {
                vh.binding.nameTextView.text = formattedPhone
                vh.binding.phoneTextView.isGone = true
            } else {
                vh.binding.nameTextView.text = item.name
                vh.binding.phoneTextView.isVisible = true
                vh.binding.phoneTextView.text = formattedPhone
            }
        }
    }
}

/*
 * Shows a modal popup for a favorites grid item that lists each of its phone numbers, followed by
 * a footer with remove and view-contact buttons. show builds a flat list of menu items, one
 * PhoneItem per phone and then a single Footer. An inline RecyclerView adapter uses each item's
 * itemType as its view type. Click listeners are attached when a holder is created. At click time
 * they find the item by adapter position, pass the choice to ContextMenuItemListener together with
 * the grid item, and dismiss the popup. The popup is measured before it is shown so its width fits
 * its content.
 */
package com.dormezo.activities.main_activity.fragment_favorites

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.utils.getUnicodeFormatted
import com.dormezo.utils.types.PhoneTypeUtils
import unnamed.ActivityUtils
import unnamed.BindingViewHolder
import unnamed.FavoriteContextMenuBinding
import unnamed.FavoriteContextMenuFooterBinding
import unnamed.FavoriteContextMenuPhoneItemBinding
import unnamed.PhoneHelper

object FavoriteItemContextMenu {

    /**
     * These values are the RecyclerView view types. onCreateViewHolder throws on any other value.
     */
    const val ITEM_TYPE_PHONE = 0
    const val ITEM_TYPE_FOOTER = 1

    /**
     * Each subclass fixes its own itemType, so the adapter reads the view type straight from the
     * item.
     */
    sealed class ContextMenuItem(val itemType: Int) {
        class PhoneItem(val phone: FavoriteContactUiModel.FavoritePhoneUiModel) : ContextMenuItem(ITEM_TYPE_PHONE)

        data object Footer : ContextMenuItem(ITEM_TYPE_FOOTER)
    }

    /**
     * Returns the window after it is already shown, so the caller can keep it and dismiss it.
     * InflateParams is suppressed because the root binding is inflated without a parent.
     */
    @SuppressLint("InflateParams")
    fun show(context: Context, anchorView: View, gridItem: FavoritesFragmentViewModel.Item.NormalItem, listener: ContextMenuItemListener): ListPopupWindow {
        val layoutInflater = LayoutInflater.from(context)
        // Integer math gives 90% of the screen. For example, a width of 1080 px gives 972.
        val popupWidth = context.resources.displayMetrics.widthPixels * 90 / 100
        val popupHeight = context.resources.displayMetrics.heightPixels * 90 / 100


        val popupBinding = FavoriteContextMenuBinding.inflate(layoutInflater)
        // In light theme the card keeps the background set by its layout.
        if (ActivityUtils.isDarkTheme(context)) {
            popupBinding.cardView.setCardBackgroundColor(0xFF2C2C2C.toInt())
        }

        val contactUiModel = gridItem.contactUiModel

        popupBinding.titleTextView.text = contactUiModel.displayName

        // Phones keep the model's order and the footer always comes last. A contact with no phones
        // shows only the footer.
        val contextMenuItems = mutableListOf<ContextMenuItem>()
        contactUiModel.phones.forEach { phone ->
            contextMenuItems.add(ContextMenuItem.PhoneItem(phone))
        }

        when {
            else -> contextMenuItems.add(ContextMenuItem.Footer)
        }

        // Created before the adapter so that the click listeners can capture it and dismiss it.
        val listPopupWindow = ListPopupWindow(context).apply {
            setPromptView(popupBinding.root)
        }

        popupBinding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = contextMenuItems.size
            override fun getItemViewType(position: Int) = contextMenuItems[position].itemType
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val itemType = getItemViewType(position)

                // The footer has nothing to bind, because its button listeners are set when its
                // holder is created.
                if (itemType == ITEM_TYPE_FOOTER) {
                    return
                }

                val bindingHolder = (holder as BindingViewHolder<*>)
                // The phone type becomes a localized description. The number is formatted by
                // PhoneHelper, and a null result leaves the text empty.
                val phoneItem = contextMenuItems[position] as ContextMenuItem.PhoneItem
                (bindingHolder.binding as FavoriteContextMenuPhoneItemBinding).phoneTypeTextView.text = PhoneTypeUtils().getDescription(context, phoneItem.phone.type)

                (bindingHolder.binding as FavoriteContextMenuPhoneItemBinding).phoneNumberTextView.text = PhoneHelper.formatNumber(phoneItem.phone.number)?.getUnicodeFormatted()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Listeners are set once per holder rather than on every bind. They look up the
                // current item only when clicked, so recycled holders still report the right
                // phone.
                when (viewType) {
                    ITEM_TYPE_PHONE -> {
                        return BindingViewHolder(FavoriteContextMenuPhoneItemBinding.inflate(layoutInflater, parent, false)).apply {
                            itemView.setOnClickListener { onPhoneNumberClick(contextMenuItems, this, listener, gridItem, listPopupWindow, it) }
                            itemView.setOnLongClickListener { onPhoneNumberLongClick(contextMenuItems, this, listener, gridItem, listPopupWindow, it) }
                        }
                    }

                    ITEM_TYPE_FOOTER -> {
                        val footerBinding = FavoriteContextMenuFooterBinding.inflate(layoutInflater, parent, false)
                        return BindingViewHolder(footerBinding).apply {
                            footerBinding.removeButton.setOnClickListener { onRemoveItemClick(listener, gridItem, listPopupWindow, it) }
                            footerBinding.viewContactButton.setOnClickListener { onViewItemClick(listener, gridItem, listPopupWindow, it) }
                        }
                    }

                    else -> throw Exception("invalid type")
                }
            }
        }

        // The popup is as wide as its measured content, but at most 90% of the screen width
        val listViewWidthMeasuredSpecs = View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.AT_MOST)
        // The height is limited to 90% of the screen in the same way.
        val listViewHeightMeasuredSpecs = View.MeasureSpec.makeMeasureSpec(popupHeight, View.MeasureSpec.AT_MOST)
        popupBinding.root.measure(listViewWidthMeasuredSpecs, listViewHeightMeasuredSpecs)

        listPopupWindow.apply {
            // For example, on a 1080 px screen the limit is 972. Content measured at 600 gives a
            // 600 px popup, and content measured larger is capped at 972.
            setContentWidth(popupWidth.coerceAtMost(popupBinding.root.measuredWidth))
            // In modal mode the popup takes focus, and a touch outside it dismisses it.
            isModal = true
            setAnchorView(anchorView)
            // A transparent window background leaves only the card's own background visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }.show()

        return listPopupWindow
    }

    /**
     * The menu dismisses itself after each of these calls.
     */
    interface ContextMenuItemListener {
        fun onClickOnPhoneNumber(item: FavoritesFragmentViewModel.Item.NormalItem, phone: FavoriteContactUiModel.FavoritePhoneUiModel)
        fun onLongClickOnPhoneNumber(item: FavoritesFragmentViewModel.Item.NormalItem, phone: FavoriteContactUiModel.FavoritePhoneUiModel)
        fun onChosenToRemoveItem(item: FavoritesFragmentViewModel.Item.NormalItem)
        fun onChosenToViewItem(item: FavoritesFragmentViewModel.Item.NormalItem)
    }

    //region handlers

    private fun onPhoneNumberClick(contextMenuItems: MutableList<ContextMenuItem>, viewHolder: BindingViewHolder<*>, listener: ContextMenuItemListener, gridItem: FavoritesFragmentViewModel.Item.NormalItem, dialog: ListPopupWindow, v: View) {
        // The position is read when the click happens, and only phone holders have this listener,
        // so the cast matches.
        val phoneItem = contextMenuItems[viewHolder.bindingAdapterPosition] as ContextMenuItem.PhoneItem
        listener.onClickOnPhoneNumber(gridItem, phoneItem.phone)
        dialog.dismiss()
    }

    private fun onPhoneNumberLongClick(contextMenuItems: MutableList<ContextMenuItem>, viewHolder: BindingViewHolder<*>, listener: ContextMenuItemListener, gridItem: FavoritesFragmentViewModel.Item.NormalItem, dialog: ListPopupWindow, v: View): Boolean {
        val phoneItem = contextMenuItems[viewHolder.bindingAdapterPosition] as ContextMenuItem.PhoneItem
        listener.onLongClickOnPhoneNumber(gridItem, phoneItem.phone)
        dialog.dismiss()
        // Returning true consumes the long press, so a normal click is not also delivered.
        return true
    }

    /**
     * Passes the grid item to the listener and then closes the popup; it does not remove anything
     * itself.
     */
    private fun onRemoveItemClick(listener: ContextMenuItemListener, gridItem: FavoritesFragmentViewModel.Item.NormalItem, dialog: ListPopupWindow, v: View) {
        listener.onChosenToRemoveItem(gridItem)
        dialog.dismiss()
    }

    private fun onViewItemClick(listener: ContextMenuItemListener, gridItem: FavoritesFragmentViewModel.Item.NormalItem, dialog: ListPopupWindow, v: View) {
        listener.onChosenToViewItem(gridItem)
        dialog.dismiss()
    }

    //endregion
}

/*
 * Lays out a row of tappable action buttons, each inflated from ActionViewVerticalBinding and
 * chained side by side with ConstraintLayout constraints. Callers pass a list of Item values to
 * setItems, which rebuilds the whole row: each ItemType picks the title, the icon and any extras,
 * and each Item's Runnable runs on tap. View IDs are kept per position in itemPosToItemId, so
 * later setItems calls reuse them. In the layout editor every constructor fills the row with four
 * sample items whose handlers do nothing.
 */
package com.dormezo.activities.after_call.fragments.standard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.view.updateLayoutParams
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.ActionViewVerticalBinding
import unnamed.DimensionUtils2
import unnamed.setPaddingAll
import unnamed.setTextRes

class ActionsView : ConstraintLayout {

    /**
     * Cache from position to view ID, filled lazily by setItems. A position keeps its ID for the
     * life of this view, so with 3 items and then 4 items, positions 0 to 2 reuse their IDs and
     * only position 3 gets a new one.
     */
    private val itemPosToItemId = hashMapOf<Int, Int>()

    /**
     * isInEditMode is true only inside layout tools, so at runtime the row stays empty until
     * setItems is called; the same sample block repeats in all four constructors.
     */
    constructor(context: Context) : super(context) {
        if (isInEditMode) {
            setItems(
                listOf(
                    Item(
                        itemType = ItemType.Call,
                        clickRunnable = Runnable(::onCallClick)
                    ),
                    Item(
                        itemType = ItemType.Assistant(isMissedCallAssistantEnabled = true),
                        clickRunnable = Runnable(::onAssistantClick)
                    ),
                    Item(
                        itemType = ItemType.Reminder,
                        clickRunnable = Runnable(::onReminderClick)
                    ),
                    Item(
                        itemType = ItemType.UpgradeToPro,
                        clickRunnable = Runnable(::onUpgradeClick)
                    )
                )
            )
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (isInEditMode) {
            setItems(
                listOf(
                    Item(
                        itemType = ItemType.Call,
                        clickRunnable = Runnable(::onCallClick)
                    ),
                    Item(
                        itemType = ItemType.Assistant(isMissedCallAssistantEnabled = true),
                        clickRunnable = Runnable(::onAssistantClick)
                    ),
                    Item(
                        itemType = ItemType.Reminder,
                        clickRunnable = Runnable(::onReminderClick)
                    ),
                    Item(
                        itemType = ItemType.UpgradeToPro,
                        clickRunnable = Runnable(::onUpgradeClick)
                    )
                )
            )
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        if (isInEditMode) {
            setItems(
                listOf(
                    Item(
                        itemType = ItemType.Call,
                        clickRunnable = Runnable(::onCallClick)
                    ),
                    Item(
                        itemType = ItemType.Assistant(isMissedCallAssistantEnabled = true),
                        clickRunnable = Runnable(::onAssistantClick)
                    ),
                    Item(
                        itemType = ItemType.Reminder,
                        clickRunnable = Runnable(::onReminderClick)
                    ),
                    Item(
                        itemType = ItemType.UpgradeToPro,
                        clickRunnable = Runnable(::onUpgradeClick)
                    )
                )
            )
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        if (isInEditMode) {
            setItems(
                listOf(
                    Item(
                        itemType = ItemType.Call,
                        clickRunnable = Runnable(::onCallClick)
                    ),
                    Item(
                        itemType = ItemType.Assistant(isMissedCallAssistantEnabled = true),
                        clickRunnable = Runnable(::onAssistantClick)
                    ),
                    Item(
                        itemType = ItemType.Reminder,
                        clickRunnable = Runnable(::onReminderClick)
                    ),
                    Item(
                        itemType = ItemType.UpgradeToPro,
                        clickRunnable = Runnable(::onUpgradeClick)
                    )
                )
            )
        }
    }

    /**
     * Replaces all children with one view per item; an empty list just clears the row.
     */
    fun setItems(items: List<Item>) {
        removeAllViews()

        // IDs are settled for every position before any view is inflated, because each item's
        // constraints refer to the next item's ID before that view exists.
        val itemIds = IntArray(items.size) { itemPosToItemId[it] ?: View.generateViewId().apply { itemPosToItemId[it] = this } }
        val inflater: LayoutInflater = LayoutInflater.from(context)
        items.forEachIndexed { index, item ->
            val itemBinding = ActionViewVerticalBinding.inflate(inflater, this, false)

            itemBinding.root.id = itemIds[index]
            // Each view captures its own item's Runnable, and Item holds it as a val, so handlers
            // change only through a new setItems call.
            itemBinding.root.setOnClickListener { item.clickRunnable.run() }

            when (val itemType = item.itemType) {
                ItemType.Call -> {
                    itemBinding.titleTextView.setText(R.string.com_dormezo_notification_remind_me__action_call)
                    itemBinding.iconImageView.setImageResource(R.drawable.ic_phone_24_px)
                }
                ItemType.ProUser -> {
                    itemBinding.titleTextView.setText(R.string.pro)
                    // Fixed ARGB text color for this type; the Long literal is cast to Int so the
                    // alpha byte lands in the sign bit.
                    itemBinding.titleTextView.setTextColor(0xFFFFC107.toInt())
                    itemBinding.iconImageView.setImageResource(R.drawable.upgrade_icon)

                    // Only this type resizes the icon, to a 24 dp square with no padding; since
                    // every call inflates fresh views, the change does not carry over to other
                    // items.
                    val sizeInPx = DimensionUtils2.convertDpToPixels(context, 24f).toInt()
                    itemBinding.iconImageView.updateLayoutParams {
                        width = sizeInPx
                        height = sizeInPx
                    }
                    itemBinding.iconImageView.setPaddingAll(0)
                }
                ItemType.UpgradeToPro -> {
                    itemBinding.titleTextView.setText(R.string.upgrade)
                    itemBinding.iconImageView.setImageResource(R.drawable.crown)
                }
                is ItemType.Assistant -> {
                    itemBinding.titleTextView.setText(R.string.activity_after_call__turn_on_missed_call_assistant_action_item)
                    itemBinding.iconImageView.setImageResource(R.drawable.after_call_assistant_icon)
                    // When the flag is false, the indication text keeps whatever the inflated
                    // layout gives it.
                    if (itemType.isMissedCallAssistantEnabled) {
                        itemBinding.indicationTextView.setTextRes(R.string.activity_after_call__action_view__turned_on_indication)
                    }
                }
                ItemType.Reminder -> {
                    itemBinding.titleTextView.setText(R.string.remind_me)
                    itemBinding.iconImageView.setImageResource(R.drawable.set_alarm)
                }
                ItemType.ContactInfo -> {
                    itemBinding.titleTextView.setText(R.string.com_dormezo_after_call_activity_contact_details_action)
                    itemBinding.iconImageView.setImageResource(R.drawable.user_profile)
                }
            }

            // Every item is pinned top and bottom to the parent with vertical bias 0, so it sits
            // at the top edge when the row is taller than the item.
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                // top and bottom to parent
                topToTop = PARENT_ID
                verticalBias = 0f
                bottomToBottom = PARENT_ID

                // Builds a horizontal chain: the first item anchors to the parent start, the last
                // to the parent end, and each neighbouring pair links end to start. With three
                // items, item 0 runs from the parent start to item 1, item 1 from item 0 to item
                // 2, and item 2 from item 1 to the parent end.
                when (index) {
                    0 -> {
                        // start to parent start; end to parent end (if only item) or to start of second (if many items)
                        startToStart = PARENT_ID

                        // With one item, index 0 also equals items.size - 1, but when takes the
                        // first matching branch, so this branch must set endToEnd itself.
                        if (items.size == 1) endToEnd = PARENT_ID else endToStart = itemIds[index + 1]
                    }

                    items.size - 1 -> {
                        // end to end
                        endToEnd = PARENT_ID

                        // start to end of previous
                        startToEnd = itemIds[index - 1]
                    }

                    else -> {
                        // end to start of next
                        endToStart = itemIds[index + 1]

                        // start to end of previous
                        startToEnd = itemIds[index - 1]
                    }
                }
            }
            addView(itemBinding.root, lp)
        }
    }

    /**
     * Pairs what to show with what to run on tap.
     */
    class Item(val itemType: ItemType, val clickRunnable: Runnable)

    /**
     * Assistant is a class rather than an object because it carries the enabled flag, so setItems
     * matches it with is.
     */
    sealed class ItemType {
        data object Call : ItemType()
        data object ProUser : ItemType()
        data object UpgradeToPro : ItemType()
        class Assistant(val isMissedCallAssistantEnabled: Boolean) : ItemType()
        data object Reminder : ItemType()
        data object ContactInfo : ItemType()
    }

    /**
     * Placeholder handlers referenced only by the edit-mode sample items.
     */
    companion object {
        @JvmStatic
        private fun onCallClick() {
            //no-op
        }

        @JvmStatic
        private fun onAssistantClick() {
            //no-op
        }

        @JvmStatic
        private fun onReminderClick() {
            //no-op
        }

        @JvmStatic
        private fun onUpgradeClick() {
            //no-op
        }
    }
}

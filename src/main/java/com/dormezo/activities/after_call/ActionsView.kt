/*
 * Builds a horizontal row of tappable action buttons inside a ConstraintLayout, each button
 * inflated from ActionItemBinding and given a label and icon that depend on its ItemType. setItems
 * is the single entry point: it clears any previous buttons, assigns each position a view id, then
 * wires each button's start and end constraints to its neighbours so the row spreads across the
 * parent. Every constructor feeds setItems a fixed sample list when running in the layout editor,
 * so previews show a populated row.
 */
package com.dormezo.activities.after_call

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormezo.syncmeapp.R
import unnamed.DimensionUtils
import e7.ViewUtils
import java.util.HashMap
import s6.ActionItemBinding

class ActionsView : ConstraintLayout {

    /**
     * Caches one generated id per position across setItems calls, so position i keeps the same
     * view id every time. It only grows, up to the longest list ever passed in.
     */
    private val itemPosToItemId = HashMap<Int, Int>()

    sealed class ItemType {

        data object Call : ItemType()

        data object ProUser : ItemType()

        data object UpgradeToPro : ItemType()

        class Assistant(val isMissedCallAssistantEnabled: Boolean) : ItemType()

        data object Reminder : ItemType()

        data object ContactInfo : ItemType()
    }

    class Item(val itemType: ItemType, val clickRunnable: Runnable)

    fun setItems(items: List<Item>) {
        removeAllViews()

        /**
         * All ids must exist before any button is inflated, because a button's constraints point
         * at the id of the next button, which has not been added yet.
         */
        val itemIds = IntArray(items.size) { i ->
            itemPosToItemId.getOrPut(i) { View.generateViewId() }
        }

        val inflater = LayoutInflater.from(context)
        /**
         * An empty list leaves the layout with no children after removeAllViews.
         */
        items.forEachIndexed { index, item ->
            // create item
            val itemBinding = ActionItemBinding.inflate(inflater, this, false)

            // set common vars
            itemBinding.root.id = itemIds[index]
            // The runnable is invoked on every tap of the whole button, not just its icon or text.
            itemBinding.root.setOnClickListener { item.clickRunnable.run() }

            // set vars specific to item type
            when (item.itemType) {
                ItemType.Call -> {
                    itemBinding.apply {
                        actionTextView.setText(R.string.com_dormezo_notification_remind_me__action_call)
                        actionImageView.setImageResource(R.drawable.ic_phone_24_px)
                    }
                }

                ItemType.ProUser -> {
                    itemBinding.apply {
                        actionTextView.setText(R.string.pro)
                        // The hex literal exceeds Int range, so Kotlin types it as Long; toInt()
                        // yields the ARGB int that setTextColor expects.
                        actionTextView.setTextColor(0xFFFFC107.toInt())
                        actionImageView.setImageResource(R.drawable.upgrade_icon)
                        val context = context
                        // Only the ProUser icon gets an explicit square size, 24 dp converted to
                        // pixels; other types keep the size from the inflated layout.
                        val imageSizePx = DimensionUtils.dpToPx(context, 24f).toInt()
                        val layoutParams = actionImageView.layoutParams
                        layoutParams.height = imageSizePx
                        layoutParams.width = imageSizePx
                        actionImageView.layoutParams = layoutParams
                        ViewUtils.setVisibility(actionImageView, View.VISIBLE)
                    }
                }

                ItemType.UpgradeToPro -> {
                    itemBinding.apply {
                        actionTextView.setText(R.string.upgrade)
                        actionImageView.setImageResource(R.drawable.crown)
                    }
                }

                is ItemType.Assistant -> {
                    itemBinding.apply {
                        actionTextView.setText(R.string.activity_after_call__turn_on_missed_call_assistant_action_item)
                        actionImageView.setImageResource(R.drawable.after_call_assistant_icon)

                        // When the assistant is off, the subtitle is left exactly as the inflated
                        // layout defines it.
                        if (item.itemType.isMissedCallAssistantEnabled) {
                            ViewUtils.setTextRes(actionSubtitleTextView, R.string.activity_after_call__action_view__turned_on_indication)
                        }
                    }
                }

                ItemType.Reminder -> {
                    itemBinding.apply {
                        actionTextView.setText(R.string.remind_me)
                        actionImageView.setImageResource(R.drawable.set_alarm)
                    }
                }

                ItemType.ContactInfo -> {
                    itemBinding.apply {
                        actionTextView.setText(R.string.com_dormezo_after_call_activity_contact_details_action)
                        actionImageView.setImageResource(R.drawable.user_profile)
                    }
                }
            }

            // Top and bottom are both tied to the parent with a vertical bias of 0, which pins
            // each button to the top edge.
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

            layoutParams.topToTop = LayoutParams.PARENT_ID
            layoutParams.verticalBias = 0f
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID

            // With three buttons a, b, c: a runs from the parent start to b's start, b from a's
            // end to c's start, and c from b's end to the parent end. These two-way links form a
            // horizontal chain. The index == 0 case is checked first, so a single button goes
            // there and is tied to both parent edges.
            when {
                index == 0 -> {
                    layoutParams.startToStart = LayoutParams.PARENT_ID

                    when {
                        items.size == 1 -> {
                            layoutParams.endToEnd = LayoutParams.PARENT_ID
                        }
                        else -> {
                            layoutParams.endToStart = itemIds[index + 1]
                        }
                    }
                }

                index == items.size - 1 -> {
                    layoutParams.endToEnd = LayoutParams.PARENT_ID
                    layoutParams.startToEnd = itemIds[index - 1]
                }

                else -> {
                    layoutParams.endToStart = itemIds[index + 1]
                    layoutParams.startToEnd = itemIds[index - 1]
                }
            }

            addView(itemBinding.root, layoutParams)
        }
    }

    //<editor-fold desc="Constructors">
    constructor(context: Context) : super(context) {
        // isInEditMode is true only when rendering in the layout editor; the no-op runnables keep
        // preview taps harmless.
        if (isInEditMode) {
            setItems(listOf(
                    Item(ItemType.Call, Runnable {}),
                    Item(ItemType.Assistant(isMissedCallAssistantEnabled = true), Runnable {}),
                    Item(ItemType.Reminder, Runnable {}),
                    Item(ItemType.UpgradeToPro, Runnable {})
            ))
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (isInEditMode) {
            setItems(listOf(
                    Item(ItemType.Call, Runnable {}),
                    Item(ItemType.Assistant(isMissedCallAssistantEnabled = true), Runnable {}),
                    Item(ItemType.Reminder, Runnable {}),
                    Item(ItemType.UpgradeToPro, Runnable {})
            ))
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (isInEditMode) {
            setItems(listOf(
                    Item(ItemType.Call, Runnable {}),
                    Item(ItemType.Assistant(isMissedCallAssistantEnabled = true), Runnable {}),
                    Item(ItemType.Reminder, Runnable {}),
                    Item(ItemType.UpgradeToPro, Runnable {})
            ))
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        if (isInEditMode) {
            setItems(listOf(
                    Item(ItemType.Call, Runnable {}),
                    Item(ItemType.Assistant(isMissedCallAssistantEnabled = true), Runnable {}),
                    Item(ItemType.Reminder, Runnable {}),
                    Item(ItemType.UpgradeToPro, Runnable {})
            ))
        }
    }
    //</editor-fold>
}

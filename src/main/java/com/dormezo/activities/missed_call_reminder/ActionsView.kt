/*
 * Renders a row of tappable actions, each inflated from an item binding and given a title and icon
 * by its ItemType, an optional number badge, and a click handler. setItems rebuilds every child on
 * each call and links them into a horizontal constraint chain. View ids are kept per position in
 * viewIds, so the same position gets the same id across rebuilds. In edit mode each constructor
 * fills in three sample items so the layout preview is not empty.
 */
package com.dormezo.activities.missed_call_reminder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.badge.BadgeDrawable
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.ActivityMissedCallReminderActionItemBinding
import unnamed.ActivityUtils
import unnamed.DimensionUtils2
import unnamed.ViewUtils

class ActionsView : ConstraintLayout {

    /**
     * A null badgeNumber means no badge is drawn; clickAction runs when the item's root view is
     * tapped.
     */
    class ActionItem(val itemType: ItemType, val badgeNumber: Int? = null, val clickAction: Runnable)

    sealed class ItemType {
        data object ProUser : ItemType()
        data object UpgradeToPro : ItemType()
        data object CallLog : ItemType()
        data object Reminder : ItemType()
    }

    /**
     * Outside edit mode the view stays empty until setItems is called.
     */
    constructor(context: Context) : super(context) {
        if (isInEditMode) {
            val items = listOf(
                ActionItem(ItemType.CallLog, 2, { onCallLogClick() }),
                ActionItem(ItemType.Reminder, null, { onRemindClick() }),
                ActionItem(ItemType.UpgradeToPro, null, { onUpgradeClick() })
            )
            setItems(items)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (isInEditMode) {
            val items = listOf(
                ActionItem(ItemType.CallLog, 2, { onCallLogClick() }),
                ActionItem(ItemType.Reminder, null, { onRemindClick() }),
                ActionItem(ItemType.UpgradeToPro, null, { onUpgradeClick() })
            )
            setItems(items)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (isInEditMode) {
            val items = listOf(
                ActionItem(ItemType.CallLog, 2, { onCallLogClick() }),
                ActionItem(ItemType.Reminder, null, { onRemindClick() }),
                ActionItem(ItemType.UpgradeToPro, null, { onUpgradeClick() })
            )
            setItems(items)
        }
    }

    /**
     * Maps a position index to its generated view id. Entries are only added, never removed, so a
     * shorter list reuses the first ids and a longer one adds new ones.
     */
    private val viewIds = HashMap<Int, Int>()

    fun setItems(items: List<ActionItem>) {
        removeAllViews()

        // All ids are fetched before the loop because each item's constraints name the id of the
        // next item, which is not yet inflated. For example, a first call with 3 items generates
        // ids for 0 to 2, and a later call with 2 items reuses those for 0 and 1.
        val viewIds = items.mapIndexed { index, _ ->
            this.viewIds.getOrPut(index) { generateViewId() }
        }

        val spamColor = ActivityUtils.getColor(context, R.color.spamColor)

        val layoutInflater = LayoutInflater.from(context)
        for (i in items.indices) {

            val item = items[i]
            val binding = ActivityMissedCallReminderActionItemBinding.inflate(layoutInflater, this, false)

            // The badge is built only for a non-null number, placed at the icon's top end, and
            // filled with spamColor.
            item.badgeNumber?.let { badgeNumber ->
                val badge = BadgeDrawable.createFromResource(context, 0)
                    .apply {
                        setTextAppearance(R.style.CustomBadgeTextAppearance)
                        number = badgeNumber
                        badgeGravity = BadgeDrawable.TOP_END
                        backgroundColor = spamColor
                    }
                ViewUtils.attachBadgeDrawable(badge, binding.icon, binding.badgeContainer)
            }

            binding.root.id = viewIds[i]

            binding.root.setOnClickListener { item.clickAction.run() }

            when (item.itemType) {
                ItemType.ProUser -> {
                    binding.title.setText(R.string.pro)
                    binding.title.setTextColor(-16121)
                    binding.icon.setImageResource(R.drawable.upgrade_icon)
                    // Only ProUser forces a 24dp square icon with zero padding; the other types
                    // keep the sizes from the item layout.
                    binding.icon.layoutParams =
                        binding.icon.layoutParams.apply {
                            val size = DimensionUtils2.dpToPx(context, 24.0f).toInt()
                            this.width = size
                            this.height = size
                        }
                    ViewUtils.setPadding(binding.icon, 0)
                }

                ItemType.UpgradeToPro -> {
                    binding.title.setText(R.string.upgrade)
                    binding.icon.setImageResource(R.drawable.crown)
                }

                ItemType.CallLog -> {
                    binding.title.setText(R.string.activity_missed_calls_reminder__action__call_log)
                    binding.icon.setImageResource(R.drawable.call_log)
                }

                ItemType.Reminder -> {
                    binding.title.setText(R.string.remind_me)
                    binding.icon.setImageResource(R.drawable.set_alarm)
                }
            }

            // Each item is tied to both the top and bottom of the parent, and bias 0 pins it to
            // the top.
            val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topToTop = LayoutParams.PARENT_ID
            layoutParams.verticalBias = 0.0f
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID

            // Chain each item horizontally to its neighbours, the outer ones to the parent
            if (i == 0) {
                layoutParams.startToStart = LayoutParams.PARENT_ID
                // With one item, both ends go to the parent. With three, item 0 runs from the
                // parent to id1, item 1 from id0 to id2, and item 2 from id1 to the parent.
                if (items.size == 1) {
                    layoutParams.endToEnd = LayoutParams.PARENT_ID
                } else {
                    layoutParams.endToStart = viewIds[i + 1]
                }
            } else if (i == items.size - 1) {
                layoutParams.endToEnd = LayoutParams.PARENT_ID
                layoutParams.startToEnd = viewIds[i - 1]
            } else {
                layoutParams.endToStart = viewIds[i + 1]
                layoutParams.startToEnd = viewIds[i - 1]
            }

            addView(binding.root, layoutParams)
        }
    }

    companion object {

        /**
         * These empty handlers serve only the edit-mode sample items, so tapping them does
         * nothing.
         */
        private fun onUpgradeClick() {
        }

        private fun onRemindClick() {
        }

        private fun onCallLogClick() {
        }
    }

}

/*
 * Shows a horizontal row of after-call actions and passes each tap to handleActionClick with the
 * row's item. New data arrives only through updateRecyclerView, which diffs against the current
 * list, swaps the list in and then dispatches updates, so only changed rows are rebound. Each bind
 * sets the label, icon and subtitle, starts or clears the spinner and the icon pulse, and applies
 * the enabled or greyed-out look through the companion routine. Both animation objects are single
 * instances shared by every row.
 */
package com.dormezo.activities.after_call.fragments.horizontal

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import hb.setClickListener
import unnamed.setTextOrHide
import java.util.ArrayList
import kb.ViewBindingHolder
import ta.ActionListItemBinding

class ActionsAdapter(val layoutInflater: LayoutInflater,
                     val handleActionClick: (HorizontalStyleListItemExtended) -> Unit) : RecyclerView.Adapter<ViewBindingHolder<ActionListItemBinding>>() {

    /**
     * Turns a full circle counterclockwise, from -360 to 0 degrees, about the view's centre once a
     * second, and repeats until clearAnimation is called.
     */
    val loadingAnimation = RotateAnimation(-360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        interpolator = LinearInterpolator()
        repeatCount = Animation.INFINITE
        duration = 1000
    }

    /**
     * Fades the icon to half opacity and back; with REVERSE and repeatCount 3 it plays four 600 ms
     * legs (2400 ms) and ends back at full opacity.
     */
    var catchEyeAnimation = AlphaAnimation(1F, 0.5F).apply {
        duration = 600
        repeatCount = 3
        repeatMode = Animation.REVERSE
    }

    /**
     * Positions in bind and click handling index this list, so it must hold the new items before
     * any update is dispatched.
     */
    var horizontalStyleListItems = ArrayList<HorizontalStyleListItemExtended>()

    override fun getItemCount(): Int = horizontalStyleListItems.count()

    override fun onBindViewHolder(holder: ViewBindingHolder<ActionListItemBinding>, position: Int) {
        val item = horizontalStyleListItems[position]

        holder.binding.title.setText(item.item.textResId)
        holder.binding.icon.setImageResource(item.item.drawableResId)
        holder.binding.subTextView.setTextOrHide(item.subTitle)

        //animations
        if (item.isLoading) {
            // Rows are recycled, so both branches set visibility and animation; otherwise a row
            // reused from a loading item would keep spinning.
            holder.binding.loading.visibility = View.VISIBLE
            holder.binding.loading.startAnimation(loadingAnimation)
        } else {
            holder.binding.loading.visibility = View.GONE
            holder.binding.loading.clearAnimation()
        }

        // Clearing here stops a pulse left over from the item this row showed before.
        if (item.withCatchEyeAnimation) {
            holder.binding.icon.startAnimation(catchEyeAnimation)
        } else {
            holder.binding.icon.clearAnimation()
        }

        holder.binding.disableIfNeed(item)
    }

    /**
     * Packs the row root and icon into an ActionView so the companion routine can style them.
     */
    private fun ActionListItemBinding.disableIfNeed(item: HorizontalStyleListItemExtended) {
        disableActionIfNeed(ActionView(this@disableIfNeed.root, this@disableIfNeed.icon), item.isEnabled)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingHolder<ActionListItemBinding> {
        val itemView = ActionListItemBinding.inflate(layoutInflater, parent, false)
        return ViewBindingHolder(itemView).also { viewHolder ->
            itemView.root.setClickListener {
                // The position is read at tap time because the holder is reused; an unbound holder
                // gives NO_POSITION (-1), which getOrNull turns into null, so the tap is dropped.
                val position = viewHolder.bindingAdapterPosition
                val item = horizontalStyleListItems.getOrNull(position) ?: return@setClickListener
                handleActionClick(item)
            }
        }
    }

    /**
     * Rows match when their enum entry matches, and any change in loading, enabled, subtitle or
     * pulse counts as new contents. For example, Call going from loading to not loading keeps its
     * row, which is rebound and hides its spinner. The diff runs before the swap because its
     * callbacks read the old list.
     */
    fun updateRecyclerView(newItems: ArrayList<HorizontalStyleListItemExtended>) {
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = horizontalStyleListItems.count()
            override fun getNewListSize() = newItems.count()
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = horizontalStyleListItems[oldItemPosition].item == newItems[newItemPosition].item
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = horizontalStyleListItems[oldItemPosition]
                val newItem = newItems[newItemPosition]

                return oldItem.isLoading == newItem.isLoading &&
                        oldItem.isEnabled == newItem.isEnabled &&
                        oldItem.subTitle == newItem.subTitle &&
                        oldItem.withCatchEyeAnimation == newItem.withCatchEyeAnimation
            }
        }).also { diff ->
            horizontalStyleListItems = newItems
            // Dispatching after the assignment makes the resulting binds read the new items.
            diff.dispatchUpdatesTo(this)
        }
    }

    /**
     * The image is nullable so the routine can style views that have no icon to grey out.
     */
    data class ActionView(val view: View, val imageView: ImageView?)

    companion object {

        /**
         * Every branch sets clickability, enabled state, alpha and the icon filter, so calling it
         * again with the other flag fully reverses the styling. A disabled view drops to 50%
         * opacity and its icon is drawn with saturation 0.
         */
        fun disableActionIfNeed(actionView: ActionView, isEnabled: Boolean) {
            val view = actionView.view
            val imageView = actionView.imageView

            if (!isEnabled) {
                view.isClickable = false
                view.isEnabled = false
                view.alpha = 0.5F
                imageView?.colorFilter = ColorMatrix().apply { setSaturation(0F) }.let { ColorMatrixColorFilter(it) }
            } else {
                view.isClickable = true
                view.isEnabled = true
                view.alpha = 1F
                imageView?.clearColorFilter()
            }
        }
    }

}

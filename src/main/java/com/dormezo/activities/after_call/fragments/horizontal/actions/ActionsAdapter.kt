/*
 * Shows the after-call actions as a RecyclerView list, one inflated row per entry, and passes each
 * row tap to handleActionClick. updateRecyclerView swaps in a new list and lets DiffUtil rebind
 * only the rows that changed. onBindViewHolder then sets the label, icon, subtitle, spinner, icon
 * pulse and enabled state from the entry's fields. Both animations are single instances shared by
 * every row. The companion's disableActionIfNeed works on any view and optional icon, not only on
 * rows of this adapter.
 */
package com.dormezo.activities.after_call.fragments.horizontal.actions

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
import unnamed.AfterCallListItemBinding
import unnamed.BindingViewHolder
import unnamed.bindText
import unnamed.setOnClick

class ActionsAdapter(val layoutInflater:LayoutInflater,val handleActionClick: (HorizontalStyleListItemExtended) -> Unit):RecyclerView.Adapter<BindingViewHolder<AfterCallListItemBinding>>(){

    var horizontalStyleListItems = arrayListOf<HorizontalStyleListItemExtended>()
    /**
     * Rotates from -360 to 0 degrees about the view's center, which is one full turn per 1000 ms,
     * repeated forever.
     */
    val loadingAnimation = RotateAnimation(-360f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f).apply {
        interpolator = LinearInterpolator()
        repeatCount = Animation.INFINITE
        duration = 1000
    }

    /**
     * With REVERSE and repeatCount 3 the fade plays four legs of 600 ms (1 to 0.5, back to 1, to
     * 0.5, back to 1). That is 2400 ms in total, ending at full opacity.
     */
    var catchEyeAnimation:AlphaAnimation = AlphaAnimation(1f, 0.5f).apply {
        duration = 600
        repeatCount = 3
        repeatMode = Animation.REVERSE
    }

    override fun getItemCount() = horizontalStyleListItems.size

    /**
     * Wraps the row root and its icon in an ActionView so the shared companion logic can apply the
     * enabled state.
     */
    private fun disableIfNeed(binding:AfterCallListItemBinding,actionWrapper:HorizontalStyleListItemExtended){
        disableActionIfNeed(ActionView(binding.root,binding.image),actionWrapper.isEnabled)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<AfterCallListItemBinding>, position: Int) {
        val action = horizontalStyleListItems[position]
        holder.binding.root.setOnClick { dispatchActionClick(action, it) }
        // A non-null override label wins over the item's default text.
        holder.binding.textView.setText(action.overrideTextResId?:action.item.textResId)
        holder.binding.image.setImageResource(action.item.drawableResId)
        holder.binding.subTextView.bindText(action.subTitle)
        // Both branches are needed because rows are recycled: without the else, a reused row would
        // keep the visible spinner of its previous entry.
        if(action.isLoading) holder.binding.progressBar.apply {
            visibility = View.VISIBLE
            startAnimation(loadingAnimation)
        } else holder.binding.progressBar.apply {
            visibility = View.GONE
            clearAnimation()
        }

        // Clearing here stops a pulse carried over from the entry a recycled row showed before.
        if(action.withCatchEyeAnimation){
            holder.binding.image.startAnimation(catchEyeAnimation)
        }else{
            holder.binding.image.clearAnimation()
        }

        // This runs on every bind, so a recycled row that was disabled is enabled again when its
        // new entry allows it.
        disableIfNeed(holder.binding,action)
    }

    data class ActionView(val view: View,val imageView:ImageView?)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<AfterCallListItemBinding> {
        return BindingViewHolder(AfterCallListItemBinding.inflate(layoutInflater,parent,false))
    }

    private fun dispatchActionClick(action: HorizontalStyleListItemExtended,clickedView:View){
        handleActionClick(action)
    }

    fun updateRecyclerView(newList: ArrayList<HorizontalStyleListItemExtended>){
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = horizontalStyleListItems.size
            override fun getNewListSize() = newList.size
            // Rows count as the same entry only when they wrap the identical item object
            // (reference equality), not an equal one.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = horizontalStyleListItems[oldItemPosition].item===newList[newItemPosition].item
            // These are the fields that change what a row shows, apart from the item itself; if
            // any differs, only that row is rebound.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldCall = horizontalStyleListItems[oldItemPosition]
                val newCall = newList[newItemPosition]

                return oldCall.isLoading == newCall.isLoading &&
                        oldCall.isEnabled == newCall.isEnabled &&
                        oldCall.subTitle == newCall.subTitle &&
                        oldCall.withCatchEyeAnimation == newCall.withCatchEyeAnimation &&
                        oldCall.overrideTextResId == newCall.overrideTextResId
            }
        })
        // The list is replaced after the diff has read the old one and before dispatch, so the
        // rebinds it triggers read the new entries.
        horizontalStyleListItems = newList
        diffResult.dispatchUpdatesTo(this)
    }

    companion object {
        fun disableActionIfNeed(actionWrapper:ActionView,isEnabled:Boolean){
            val (view,imageView) = actionWrapper

            // Disabling blocks clicks, halves the alpha and removes the icon's colour; the else
            // branch undoes all three so a reused view is restored.
            if (!isEnabled) {
                view.isClickable = false
                view.isEnabled = false
                view.alpha = 0.5f
                // show the icon in grayscale while disabled
                imageView?.apply {
                    val matrix = ColorMatrix()
                    matrix.setSaturation(0f)
                    colorFilter = ColorMatrixColorFilter(matrix)
                }
            } else {
                view.isClickable = true
                view.isEnabled = true
                view.alpha = 1f
                imageView?.apply {
                    clearColorFilter()
                }
            }
        }
    }
}

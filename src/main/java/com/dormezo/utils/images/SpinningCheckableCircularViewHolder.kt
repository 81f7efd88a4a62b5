/*
 * Flips a row's avatar between an unselected view and a selection view, with a 3D-style turn. One
 * view rotates edge-on, to 90 or -90 degrees, and the other turns back in from edge-on. The
 * selection view also grows from zero when the row is selected. Selection state is kept in
 * itemView.isSelected.
 */
package com.dormezo.utils.images

import android.view.View
import com.dormezo.ui.CircularContactView

abstract class SpinningCheckableCircularViewHolder @JvmOverloads constructor(itemView: View, circularContactView: CircularContactView, private val selectionViewContainer: View, private val selectionView: View, private val unSelectedView: View = circularContactView) : CircularImageLoader.CircularViewHolder(itemView, circularContactView) {
    fun setSelected(selected: Boolean, withAnimation: Boolean) {
        // A repeat call with the current state does nothing, so rebinding does not restart the
        // animation.
        if (itemView.isSelected == selected) {
            return
        }

        //cancel current animations, if needed:
        unSelectedView.animate().cancel()
        // Cancelling also stops any pending end action from the previous run, so a stale second
        // half cannot fire.
        selectionViewContainer.animate().cancel()
        selectionView.animate().cancel()

        itemView.isSelected = selected

        if (!withAnimation) {
            //no animation - just jump to state
            selectionViewContainer.rotationY = if (selected) 0f else -90f
            // At 90 degrees the view is edge-on and so not visible.
            unSelectedView.rotationY = if (selected) 90f else 0f
            selectionView.scaleX = if (selected) 1f else 0f
            selectionView.scaleY = if (selected) 1f else 0f
        } else {
            //animate modes:
            //set initial states
            selectionView.scaleX = if (selected) 0f else 1f
            selectionView.scaleY = if (selected) 0f else 1f

            selectionViewContainer.rotationY = if (selected) -90f else 0f
            unSelectedView.rotationY = if (selected) 0f else 90f

            val duration = itemView.resources.getInteger(android.R.integer.config_shortAnimTime)

            //first, animate rotation
            val animator = if (selected) {
                unSelectedView.animate().rotationY(90f)
            } else {
                selectionViewContainer.animate().rotationY(-90f)
            }
            animator.duration = duration.toLong()
            animator.withEndAction {
                if (selected) {
                    selectionViewContainer.animate().rotationY(0f).setDuration(duration.toLong()).start()
                    selectionView.animate().scaleX(1f).scaleY(1f).setDuration(duration.toLong()).start()
                } else {
                    unSelectedView.animate().rotationY(0f).setDuration(duration.toLong()).start()
                }
            }
            animator.start()
        }
    }

}

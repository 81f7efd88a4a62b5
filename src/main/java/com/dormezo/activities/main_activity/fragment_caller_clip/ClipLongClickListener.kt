/*
 * Opens the clip preview for a long-pressed row. The clip is looked up through getItem at the
 * holder's position at press time.
 */
package com.dormezo.activities.main_activity.fragment_caller_clip

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.activities.caller_id_clip_preview.CallerIdClipPreviewActivity
import com.dormezo.call_clips.CallerClipsManager

private class ClipLongClickListener(
        private val getItem: (Int) -> CallerClipsManager.FriendCallerClip,
        private val fragment: CallerClipFragmentFriendsClipsFragment,
        private val holder: RecyclerView.ViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val context = fragment.activity!!
        val position = holder.adapterPosition
        // A row with no position, for example one being removed, leaves the long press unconsumed.
        if (position == RecyclerView.NO_POSITION) return false
        val intent = CallerIdClipPreviewActivity.createFriendIntent(context, getItem(position))

        fragment.startActivity(intent)

        return true
    }

}

/*
 * Removes the rows queued in the activity's pendingRemovalNetworks from loader.networks, clears
 * the queue and refreshes the adapter. If no rows remain, it hides the empty container. It runs on
 * the activity's handler.
 */
package com.dormezo.activities.missed_call;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.syncmecore.collections.CollectionUtils;

class RemoveUnmatchedNetworksRunnable implements Runnable {

    final MissedCallLayoutManager layoutManager;

    RemoveUnmatchedNetworksRunnable(MissedCallLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void run() {
        if (layoutManager.activity.pendingRemovalNetworks.isEmpty()) {
            return;
        }

        // RecyclerView does not allow adapter notifications while it is computing layout, so the
        // runnable reposts itself and tries again later.
        if (layoutManager.recyclerView.isComputingLayout()) {
            layoutManager.activity.handler.post(this);
            return;
        }

        layoutManager.loader.networks.removeAll(layoutManager.activity.pendingRemovalNetworks);
        layoutManager.activity.pendingRemovalNetworks.clear();
        RecyclerView.Adapter adapter = layoutManager.recyclerView.getAdapter();

        adapter.notifyDataSetChanged();

        if (CollectionUtils.size(layoutManager.loader.networks) == 0) {
            layoutManager.emptyContainer.setVisibility(View.GONE);
        }
    }
}

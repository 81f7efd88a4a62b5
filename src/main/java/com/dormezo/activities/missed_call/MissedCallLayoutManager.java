/*
 * A horizontal LinearLayoutManager for the networks row. After each completed layout it posts a
 * RemoveUnmatchedNetworksRunnable when rows are pending removal. It keeps the activity, list,
 * loader and empty container that the runnable edits.
 */
package com.dormezo.activities.missed_call;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class MissedCallLayoutManager extends LinearLayoutManager {

    final MissedCallActivity activity;
    final RecyclerView recyclerView;
    final MissedCallActivity.MissedCallLoader loader;

    final View emptyContainer;

    MissedCallLayoutManager(MissedCallActivity activity, Context context, int orientation, boolean reverseLayout, RecyclerView recyclerView, MissedCallActivity.MissedCallLoader loader, View emptyContainer) {
        super(context, orientation, reverseLayout);
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.loader = loader;
        this.emptyContainer = emptyContainer;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);

        // Removal is posted to the handler rather than done here, so the list is not changed
        // during the layout pass. Nothing is posted when no row is pending.
        if (!activity.pendingRemovalNetworks.isEmpty()) {
            activity.handler.post(new RemoveUnmatchedNetworksRunnable(this));
        }
    }
}

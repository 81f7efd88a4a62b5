/*
 * Base list adapter that leaves view creation to subclasses through prepareView and keeps a
 * position-keyed map of running async tasks. Subclasses register a task for a position and
 * unregister it when it is done. onParentDestroy cancels every registered task and empties the
 * map.
 */
package com.dormezo.birthdays.ui.adapters.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import unnamed.AsyncTaskEx;

import java.util.HashMap;

public abstract class BaseCoverFlowAsyncTaskAdapter extends BaseAdapter {
    /**
     * Holds one task per position; registering again for the same position replaces the stored
     * entry.
     */
    private final HashMap<Integer, AsyncTaskEx<?, ?, ?>> mRunningAsyncTasksRunningMap;

    public BaseCoverFlowAsyncTaskAdapter() {
        super();

        mRunningAsyncTasksRunningMap = new HashMap<>();
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup container) {
        return prepareView(position, view, container);
    }

    public abstract View prepareView(int position, View view, ViewGroup container);

    public void onParentDestroy() {
        for (AsyncTaskEx<?, ?, ?> t : mRunningAsyncTasksRunningMap.values()) {
            t.cancel(true);
        }

        mRunningAsyncTasksRunningMap.clear();
    }

    public void unregisterAsyncTask(int position) {
        mRunningAsyncTasksRunningMap.remove(position);
    }

    public void registerAsyncTask(int position, AsyncTaskEx<?, ?, ?> task) {
        mRunningAsyncTasksRunningMap.put(position, task);
    }
}

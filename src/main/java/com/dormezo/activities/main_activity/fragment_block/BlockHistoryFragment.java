/*
 * Lists blocked calls in a RecyclerView with a trailing footer spacer. Each row is titled by name,
 * by the private-number text or by the formatted number, and subtitled with the call time. reload
 * runs on every start: it shows the loader while the list is empty, cancels any running list load
 * and queues LoadHistoryTask, while the adapter reads the shared entries list. A CALL_BLOCKED
 * listener is registered when the view is created and unregistered in onDestroy, which also
 * cancels the thumbnail and list pools.
 */
package com.dormezo.activities.main_activity.fragment_block;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.dormezo.caller_id.db.entities.BlockedHistoryEntity;
import com.dormezo.general.cache.ContactImageCache;
import com.dormezo.general.events.CallEvents;
import com.dormezo.infrastracture.events.EventHandler;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.DateNameGenerator;
import com.dormezo.tools.ViewUtil;
import com.dormezo.tools.concurrency.async_task_thread_pool.AsyncTaskThreadPool;
import com.dormezo.tools.ui.customViews.CircularContactView;
import com.dormezo.utils.PhoneNumberService;

import java.util.ArrayList;
import java.util.List;

public class BlockHistoryFragment extends Fragment implements ScrollableListFragment {
    /**
     * Shared with the adapter: position n maps to entries.get(n), and the position equal to the
     * size is the footer.
     */
    final List<BlockedHistoryEntity> entries = new ArrayList<>();
    /**
     * Runs thumbnail loads for rows, apart from the list-load pool, so cancelling a reload does
     * not stop image work.
     */
    private final AsyncTaskThreadPool pool = new AsyncTaskThreadPool(1, 3, 10);
    /**
     * Holds list loads; reload cancels everything on it before queueing LoadHistoryTask, so an
     * earlier load does not keep running.
     */
    private final AsyncTaskThreadPool loadPool = new AsyncTaskThreadPool(1, 1, 10);
    ObservableRecyclerView recyclerView;
    ViewAnimator switcher;
    HistoryAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Formats each entry's timestamp for the row subtitle; it is created in onCreateView before
     * any row is bound.
     */
    private DateNameGenerator dateFormatter;
    /**
     * Created with the fragment and kept in a field, so onDestroy can unregister the same instance
     * that was registered.
     */
    private final EventHandler.IOnEventListener callBlockedListener = new CallBlockedListener(this);

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        dateFormatter = new DateNameGenerator.DateNameGenerator1(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_block_history, container, false);
        recyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.fragment_block_history__recyclerView);

        // Tells RecyclerView that changes to the adapter's contents do not change the size of the
        // RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);

        final Fragment targetFragment = getTargetFragment();

        // The target fragment must implement TouchInterceptionHost, because a null target or any
        // other type throws here; scroll callbacks are attached only when the target implements
        // them.
        recyclerView.setTouchInterceptionViewGroup(((TouchInterceptionHost) targetFragment).getTouchInterceptionView());
        if (targetFragment instanceof ObservableScrollViewCallbacks) {
            recyclerView.setScrollViewCallbacks((ObservableScrollViewCallbacks) targetFragment);
        }

        switcher = (ViewAnimator) rootView.findViewById(R.id.viewSwitcher);

        // Listens for CALL_BLOCKED events from the shared event handler; the matching unregister
        // call is in onDestroy.
        EventHandler.INSTANCE.register(callBlockedListener, CallEvents.CALL_BLOCKED);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each time the fragment becomes visible the history is fetched
        // again.
        reload();
    }

    @Override
    public RecyclerView getListView() {
        return getRecyclerView();
    }

    final void reload() {
        // The loader is shown only while no entries are held, so a refresh keeps the current rows
        // on screen.
        if (entries.isEmpty()) {
            ViewUtil.setViewToSwitchTo(switcher, R.id.loaderContainer);
        }
        // Cancels any running load, with interruption, before queueing a new one, so only the most
        // recent load stays on the pool.
        loadPool.cancelAllTasks(true);
        loadPool.runAsyncTask(new LoadHistoryTask(this));
    }

    public ObservableRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pool.cancelAllTasks(true);
        loadPool.cancelAllTasks(true);
        // Must pass the same listener instance and event that were used in onCreateView.
        EventHandler.INSTANCE.unregister(callBlockedListener, CallEvents.CALL_BLOCKED);
    }

    private enum HistoryViewType {
        ITEM, FOOTER;

        /**
         * Turns the int view type back into its enum by matching ordinal(); returns null when no
         * constant matches.
         */
        private static HistoryViewType fromOrdinal(int id) {
            for (HistoryViewType type : values()) {
                if (type.ordinal() == id) {
                    return type;
                }
            }

            return null;
        }
    }

    private static class HistoryViewHolder extends ContactImageLoader.BaseViewHolder {
        private final TextView titleText;
        private final TextView subtitleText;

        public CircularContactView contactView;

        public HistoryViewHolder(View root) {
            super(root);
            titleText = (TextView) root.findViewById(android.R.id.text1);
            subtitleText = (TextView) root.findViewById(android.R.id.text2);
            contactView = (CircularContactView) root.findViewById(android.R.id.icon);
        }

        @Override
        public CircularContactView getCircularContactView() {
            return contactView;
        }
    }

    class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ContactImageCache imageCache = new ContactImageCache();
        private final int thumbnailSize;

        ContactImageLoader contactImageLoader;

        public HistoryAdapter() {
            contactImageLoader = new ContactImageLoader(getActivity());
            thumbnailSize = getResources().getDimensionPixelSize(R.dimen.circular_contact_imageview_size);
        }

        @Override
        public int getItemViewType(int position) {
            // Positions below entries.size() are rows and the one extra position is the footer.
            // With 2 entries, positions 0 and 1 are ITEM and 2 is FOOTER.
            return position < entries.size() ? HistoryViewType.ITEM.ordinal() : HistoryViewType.FOOTER.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (HistoryViewType.fromOrdinal(viewType)) {

                case ITEM:
                    final HistoryViewHolder itemViewHolder = new HistoryViewHolder(inflater.inflate(R.layout.fragment_block__list_item, parent, false));
                    itemViewHolder.itemView.setOnClickListener(new HistoryItemClickListener(this));
                    return itemViewHolder;

                case FOOTER:
                    View v = new View(getActivity());
                    // A blank view 1 pixel wide, with its height taken from the footer dimension,
                    // adds space below the last row.
                    v.setLayoutParams(new ViewGroup.LayoutParams(1, BlockHistoryFragment.this.getResources().getDimensionPixelSize(R.dimen.fragment_block__footer_height)));
                    return new HistoryFooterViewHolder(this, v);

                default:
                    throw new RuntimeException("unknown view type");
            }
        }

        @Override
        public int getItemCount() {
            // One more than the number of entries, so the footer exists even when the history is
            // empty.
            return entries.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer holder is left unbound, since it shows nothing.
            if (getItemViewType(position) == HistoryViewType.ITEM.ordinal()) {
                final HistoryViewHolder viewHolder = (HistoryViewHolder) holder;

                final BlockedHistoryEntity entity = getItem(position);
                final String name = entity.name;
                final String phoneNumber = entity.phoneNumber;
                // The title falls back in order: the name, then the private_number string when the
                // number is empty, then the formatted number. For example, an entry with no name
                // and no number shows private_number.
                if (!TextUtils.isEmpty(name)) {
                    viewHolder.titleText.setText(name);
                } else if (TextUtils.isEmpty(phoneNumber)) {
                    viewHolder.titleText.setText(R.string.private_number);
                } else {
                    final String formattedNumber = PhoneNumberService.formatNumber(phoneNumber);
                    viewHolder.titleText.setText(formattedNumber);
                }

                // The subtitle is the blocked call's timestamp, formatted by the DateNameGenerator
                // created in onCreateView.
                viewHolder.subtitleText.setText(dateFormatter.formatDate(entity.timestamp));

                final String thumbnailPath = entity.thumbnailPath;
                // The load gets the raw number, which may be empty, together with the name and
                // thumbnail path, and shares the adapter's cache and the thumbnail pool.
                contactImageLoader.load(imageCache, pool, phoneNumber, thumbnailPath, name, thumbnailSize, entity.isDeviceContact, viewHolder);
            }
        }

        private BlockedHistoryEntity getItem(int position) {
            return entries.get(position);
        }
    }
}

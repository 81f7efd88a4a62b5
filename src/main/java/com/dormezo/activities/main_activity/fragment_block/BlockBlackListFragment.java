/*
 * Lists blocked numbers in a RecyclerView whose last row is always an empty footer spacer. Each
 * resume calls reload, which shows the loader while the list is still empty, cancels any list load
 * in progress and queues LoadBlackListTask on its own pool. The adapter reads the shared items
 * list, and row thumbnails come from ContactImageLoader through a per-adapter cache and a second
 * pool. Both pools are cancelled when the fragment is destroyed, and the target fragment supplies
 * the touch-interception view and, optionally, scroll callbacks.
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
import com.dormezo.caller_id.db.entities.SpamCallEntity;
import com.dormezo.general.cache.ContactImageCache;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.ViewUtil;
import com.dormezo.tools.concurrency.async_task_thread_pool.AsyncTaskThreadPool;
import com.dormezo.tools.ui.customViews.CircularContactView;
import com.dormezo.utils.PhoneNumberService;

import java.util.ArrayList;

public class BlockBlackListFragment extends Fragment implements ScrollableListFragment {
    /**
     * Shared by the fragment and the adapter; row positions 0 to size-1 map directly to entries
     * here.
     */
    final ArrayList<SpamCallEntity> items = new ArrayList<>();
    /**
     * Runs thumbnail loads for rows, kept apart from the list-load pool so that cancelling a
     * reload does not touch image work.
     */
    private final AsyncTaskThreadPool pool = new AsyncTaskThreadPool(1, 3, 10);
    /**
     * Holds list loads; reload cancels everything on it, with interruption, before queueing a new
     * task, so an earlier load does not keep running.
     */
    private final AsyncTaskThreadPool loadPool = new AsyncTaskThreadPool(1, 1, 10);
    BlackListAdapter adapter;
    ObservableRecyclerView recyclerView;
    ViewAnimator switcher;
    /**
     * Kept from onCreateView so the adapter can inflate rows later.
     */
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        adapter = new BlackListAdapter();
        View rootView = inflater.inflate(R.layout.fragment_block_black_list, container, false);
        recyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.fragment_block_black_list__recyclerView);

        recyclerView.setHasFixedSize(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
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
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this fragment fetches the list again.
        reload();
    }

    @Override
    public RecyclerView getListView() {
        return getRecyclerView();
    }

    public ObservableRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void reload() {
        // Does nothing while the fragment is not attached to an activity.
        if (isAdded()) {
            // The loader is shown only for an empty list, so a refresh of a filled list keeps its
            // rows on screen.
            if (items.isEmpty()) {
                ViewUtil.setViewToSwitchTo(switcher, R.id.loaderContainer);
            }

            loadPool.cancelAllTasks(true);

            final LoadBlackListTask loadBlackListTask = new LoadBlackListTask(this);
            loadPool.runAsyncTask(loadBlackListTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending thumbnail work and list loads, with interruption, when the fragment goes
        // away.
        pool.cancelAllTasks(true);
        loadPool.cancelAllTasks(true);
    }


    /**
     * Row holder that exposes its circular image view through getCircularContactView, so
     * ContactImageLoader.load can reach it.
     */
    static class BlackListViewHolder extends ContactImageLoader.BaseViewHolder {
        private final TextView titleText;
        private final TextView subtitleText;

        CircularContactView contactView;

        public BlackListViewHolder(View root) {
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

    private enum BlackListViewType {
        ITEM, FOOTER;

        /**
         * Turns the int view type back into its enum by matching ordinal(); returns null when no
         * constant matches.
         */
        private static BlackListViewType fromOrdinal(int id) {
            for (BlackListViewType type : values()) {
                if (type.ordinal() == id) {
                    return type;
                }
            }

            return null;
        }
    }

    class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ContactImageCache imageCache = new ContactImageCache();
        private final ContactImageLoader contactImageLoader;
        private final int thumbnailSize;

        public BlackListAdapter() {
            contactImageLoader = new ContactImageLoader(getActivity());
            // Thumbnail size in pixels, taken from the circular image dimension and passed to each
            // load.
            thumbnailSize = getResources().getDimensionPixelSize(R.dimen.circular_contact_imageview_size);
        }

        @Override
        public int getItemViewType(int position) {
            // Positions below items.size() are rows and the one extra position is the footer. With
            // 4 items, positions 0 to 3 are ITEM and 4 is FOOTER.
            return position < items.size() ? BlackListViewType.ITEM.ordinal() : BlackListViewType.FOOTER.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (BlackListViewType.fromOrdinal(viewType)) {
                case ITEM:
                    final BlackListViewHolder itemViewHolder = new BlackListViewHolder(inflater.inflate(R.layout.fragment_block__list_item, parent, false));
                    itemViewHolder.itemView.setOnClickListener(new BlackListItemClickListener(this, itemViewHolder));
                    return itemViewHolder;

                case FOOTER:
                    View v = new View(getActivity());
                    // A blank view 1 pixel wide, with its height taken from the footer dimension,
                    // adds space below the last row.
                    v.setLayoutParams(new ViewGroup.LayoutParams(1, BlockBlackListFragment.this.getResources().getDimensionPixelSize(R.dimen.fragment_block__footer_height)));
                    return new BlackListFooterViewHolder(this, v);

                default:
                    throw new RuntimeException("unknown view type");
            }
        }

        @Override
        public int getItemCount() {
            // One more than the number of items, so the footer exists even when the list is empty.
            return items.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer holder is left unbound, since it shows nothing.
            if (getItemViewType(position) == BlackListViewType.ITEM.ordinal()) {
                final BlackListViewHolder viewHolder = (BlackListViewHolder) holder;

                final SpamCallEntity spamCallEntity = getItem(position);

                final String phoneNumber = spamCallEntity.phoneNumber;
                final String formattedNumber = PhoneNumberService.formatNumber(phoneNumber);

                final String name = spamCallEntity.name;

                // A row without a name hides its title and leaves the formatted number as its only
                // text.
                viewHolder.titleText.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
                viewHolder.titleText.setText(name);
                viewHolder.subtitleText.setText(formattedNumber);

                final String thumbnailPath = spamCallEntity.thumbnailPath;
                // The load shares the adapter's cache and the thumbnail pool, and gets the holder
                // so the image goes to this row.
                contactImageLoader.load(imageCache, pool, phoneNumber, thumbnailPath, name, thumbnailSize, spamCallEntity.isDeviceContact, viewHolder);
            }
        }

        final SpamCallEntity getItem(int position) {
            return items.get(position);
        }
    }
}

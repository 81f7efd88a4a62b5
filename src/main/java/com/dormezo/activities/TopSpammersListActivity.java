/*
 * Shows a searchable list of top spammers sorted by display name. On creation the activity shows a
 * loading view and starts a loader. The loader reads spammers from the caller-id database and, if
 * that gives nothing, runs the offline caller-id job at once and sorts the result. When loading
 * finishes, populateList switches to the list and builds a SpammersAdapter. Search text, from the
 * search view or from performSearch, goes through the adapter's ItemsFilter, whose
 * notifyDataSetChanged refreshes the rows and shows the empty view when nothing matches. The
 * adapter field stays null until loading finishes, so every search path checks it first.
 */
package com.dormezo.activities;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.content.Loader;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.job_task.GetOfflineCallerIdsJobTask;
import com.dormezo.helpers.PhoneNumberHelper;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.syncmecore.log.ExceptionLogger;
import com.dormezo.syncmecore.utils.StringUtils;
import com.dormezo.syncmecore.utils.ViewUtils;
import com.dormezo.tools.ui.customViews.RecyclerViewFastScroller;
import com.dormezo.tools.ui.customViews.pinned_header_listview.ItemsFilter;
import com.dormezo.tools.ui.interfaces.ISearchable;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AsyncLoaderBase;
import unnamed.SimpleLoaderCallbacks;
import unnamed.TopSpammerEntity;

public class TopSpammersListActivity extends TrackableBaseActionBarActivity implements ISearchable {

    /**
     * Static and taken once per class load, so a recreated activity calls initLoader with the same
     * id; the loader manager then reuses the existing loader and its result instead of loading
     * again.
     */
    private static final int LOADER_ID = AsyncLoaderBase.getNewUniqueLoaderId();

    /**
     * Holds the loading container, the list container and the empty view; the child shown is
     * picked by passing a view id to ViewUtils.setDisplayedChild.
     */
    private ViewAnimator viewSwitcher;
    /**
     * Null until onLoadFinished reaches populateList, which replaces it with a new adapter each
     * time data arrives.
     */
    private SpammersAdapter adapter;
    private MaterialSearchView searchView;

    @Override
    public void onCreateWithAllPermissionsGiven(Bundle savedInstanceState) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        setContentView(R.layout.activity_spammers_list);

        //init the toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.activity_spammers_list__toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (MaterialSearchView) findViewById(R.id.activity_main__search_view);
        searchView.setCursorDrawable(R.drawable.search_action_item_cursor);
        searchView.setHint(getString(R.string.search));

        // The inner text field is looked up by id so that the key and editor listeners below can
        // submit its current text as the query.
        final EditText searchTextView = (EditText) searchView.findViewById(R.id.searchTextView);

        //setup special search listeners
        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the Done and Search IME actions submit; any other action returns false, so
                // the field's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {

                    searchView.setQuery(searchTextView.getText(), true);
                    result = true;
                }
                return result;
            }
        });
        searchTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;

                // Returning true consumes the Enter key so the text field does not handle it as
                // well.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchView.setQuery(searchTextView.getText(), true);
                    result = true;
                }

                return result;
            }
        });

        //init the view animator
        viewSwitcher = (ViewAnimator) findViewById(R.id.viewSwitcher);
        // The loading view stays up until populateList switches to the list container.
        ViewUtils.setDisplayedChild(viewSwitcher, R.id.spammersLoaderContainer);

        // If a loader with this id already exists, its result is delivered to onLoadFinished again
        // and no new SpammersLoader is created.
        getSupportLoaderManager().initLoader(LOADER_ID, null, new SimpleLoaderCallbacks<List<TopSpammerEntity>>() {
            @Override
            public Loader<List<TopSpammerEntity>> onCreateLoader(int id, Bundle args) {
                return new SpammersLoader(TopSpammersListActivity.this);
            }

            @Override
            public void onLoadFinished(Loader<List<TopSpammerEntity>> loader, List<TopSpammerEntity> data) {
                onSpammersLoaded(loader, data);
            }

            public void onSpammersLoaded(Loader<List<TopSpammerEntity>> loader, List<TopSpammerEntity> data) {
                populateList(data);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added with no item id, so onOptionsItemSelected sends it to its default branch;
        // setMenuItem gives the search view control of it.
        MenuItem item = menu.add(R.string.search)
                .setIcon(R.drawable.ic_action_search);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        searchView.setMenuItem(item);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra, because filtering already runs on every text
                // change below, so the list narrows as the user types.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Text typed before the data has loaded is ignored here because there is no
                // adapter yet.
                if (adapter != null) {
                    adapter.filter.getFilter().filter(query);
                }
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The adapter copies the given list, and the filter works from that copy.
     */
    private void populateList(final List<TopSpammerEntity> spammers) {
        ViewUtils.setDisplayedChild(viewSwitcher, R.id.spammersListContainer);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        final RecyclerViewFastScroller fastScroller = (RecyclerViewFastScroller) findViewById(R.id.fastscroller);

        adapter = new SpammersAdapter(spammers);
        recyclerView.setAdapter(adapter);
        // The layout manager rechecks fast-scroller visibility after every layout pass, so the
        // check also runs after filtering changes the row count. Example: 40 rows with positions 3
        // to 12 visible gives itemsShown 10, and 40 > 10 shows the scroller; a filter leaving 8
        // rows that are all visible, 0 to 7, gives 8 > 8, so it is hidden.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);

                final int firstVisibleItemPosition = findFirstVisibleItemPosition();
                // NO_POSITION means no rows were laid out, for example when the filter matched
                // nothing.
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                    final int lastVisibleItemPosition = findLastVisibleItemPosition();
                    final int itemsShown = lastVisibleItemPosition - firstVisibleItemPosition + 1;
                    //show the fast scroller only when not all items fit on the screen
                    fastScroller.setVisibility(adapter.getItemCount() > itemsShown ? View.VISIBLE : View.GONE);
                } else {
                    fastScroller.setVisibility(View.GONE);
                }
            }
        });
        // Wired after the adapter is set, because the bubble text comes from the adapter through
        // BubbleTextGetter.
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The up arrow turned on in onCreateWithAllPermissionsGiven acts like Back, so an open
            // search closes before the screen does.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the search view first; the screen closes only when searchView.isSearchOpen() returns
        // false.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void performSearch(String query) {
        if (adapter != null) {
            adapter.filterSpammers(query);
        }
    }


    //region Inner classes for Spammers Loader & List Adapter
    private static class SpammersLoader extends AsyncLoaderBase<List<TopSpammerEntity>> {

        public SpammersLoader(Context context) {
            super(context);
        }

        @Override
        public List<TopSpammerEntity> loadInBackground() {
            return loadSpammers();
        }

        /**
         * Never returns null: it starts from an empty list and keeps it unless a step gives
         * entries. If an exception is thrown, whatever was gathered so far is returned, which may
         * be empty or still unsorted.
         */
        public List<TopSpammerEntity> loadSpammers() {
            List<TopSpammerEntity> spammers = new ArrayList<>();

            try {
                // A non-empty database result is used as is, so the sort below reorders that
                // returned list in place.
                List<TopSpammerEntity> response = CallerIdDBManager.INSTANCE.getAllTopSpammers();
                if (!CollectionUtils.isEmpty(response)) {
                    spammers = response;
                }

                //if for some reason DB isn't populated, force an immediate update
                if (CollectionUtils.isEmpty(spammers)) {
                    // Reached only when the database gave nothing; the job's result is appended to
                    // the empty list.
                    List<TopSpammerEntity> jobTaskResult = GetOfflineCallerIdsJobTask.Companion.executeImmediately(false);
                    // The job returns only the big spammers of its download.
                    if (!CollectionUtils.isEmpty(jobTaskResult)) {
                        spammers.addAll(jobTaskResult);
                    }
                }

                //sort spammers
                Collections.sort(spammers, new Comparator<TopSpammerEntity>() {
                    @Override
                    public int compare(TopSpammerEntity lhs, TopSpammerEntity rhs) {
                        // Case-sensitive String order puts "Zeta" before "alpha"; entries with
                        // no name sort first.
                        String lhsName = lhs.getDisplayName();
                        String rhsName = rhs.getDisplayName();
                        if (lhsName == null || rhsName == null) {
                            // Example: null against "Bob" returns -1, so the unnamed entry comes
                            // first; two nulls compare equal at 0.
                            return lhsName == null ? (rhsName == null ? 0 : -1) : 1;
                        }
                        return lhsName.compareTo(rhsName);
                    }
                });
            } catch (Exception e) {
                // The exception is logged and not rethrown, so the loader still delivers a list.
                ExceptionLogger.log(e);
            }
            return spammers;
        }
    }

    /**
     * An inner, non-static class so that the filter callbacks can reach the activity's
     * viewSwitcher and adapter field.
     */
    public class SpammersAdapter extends RecyclerView.Adapter<SpammersAdapter.SpammerViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter {
        private final ArrayList<TopSpammerEntity> spammers;
        private final ItemsFilter<TopSpammerEntity> filter;

        public SpammersAdapter(List<TopSpammerEntity> spammers) {
            // Copied so that the filter's original list belongs to this adapter.
            this.spammers = new ArrayList<>(spammers);
            this.filter = new ItemsFilter<TopSpammerEntity>() {
                @Override
                public boolean isItemPassesFiltering(TopSpammerEntity item, CharSequence prefix) {
                    // An empty query matches every row. Otherwise a row matches only if it has a
                    // display name and the query occurs, ignoring case, in the name or the phone
                    // number. Example: "555" matches a row named "Acme" with number "5551234", but
                    // a row with no name never matches a non-empty query.
                    boolean result = false;
                    if (TextUtils.isEmpty(prefix)) {
                        result = true;
                    } else {
                        if (item.getDisplayName() != null) {
                            if (StringUtils.containsIgnoreCase(item.getDisplayName(), prefix.toString()) ||
                                    StringUtils.containsIgnoreCase(item.getPhoneNumber(), prefix.toString())) {
                                result = true;
                            }
                        }
                    }

                    return result;
                }

                @Override
                public ArrayList<TopSpammerEntity> getOriginalList() {
                    // The full list that each filter run starts from.
                    return SpammersAdapter.this.spammers;
                }

                @Override
                public void notifyDataSetChanged() {
                    // Uses the activity's adapter field, which populateList has already set to
                    // this adapter by the time a filter result arrives.
                    adapter.notifyDataSetChanged();
                    // Zero filtered rows switches to the empty view; any match brings the list
                    // container back.
                    boolean isListEmpty = SpammersAdapter.this.filter.getCount() == 0;
                    ViewUtils.setDisplayedChild(viewSwitcher, isListEmpty ? android.R.id.empty : R.id.spammersListContainer);
                }
            };
        }

        @Override
        public int getItemCount() {
            // Counts filtered rows, so every position used by the binding and bubble methods
            // indexes the filter's current results.
            return filter.getCount();
        }

        @Override
        public void onBindViewHolder(SpammerViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public SpammerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void filterSpammers(String query) {
            filter.getFilter().filter(query);
        }

        public SpammerViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_spammers_list_item, parent, false);
            return new SpammerViewHolder(view);
        }

        public void bindHolder(SpammerViewHolder holder, int position) {
            // The position indexes the filtered results, not the full list.
            TopSpammerEntity spammer = filter.getItem(position);

            holder.nameView.setText(spammer.getDisplayName());
            holder.phoneView.setText(PhoneNumberHelper.formatNumber(spammer.getPhoneNumber()));
        }

        @Override
        public String getTextToShowInBubble(int pos) {
            // Uses the first character of the display name, with a space passed as the default
            // when index 0 gives no character.
            char firstChar = StringUtils.getCharOrDefault(filter.getItem(pos).getDisplayName(), 0, ' ');
            return Character.toString(firstChar);
        }

        final class SpammerViewHolder extends RecyclerView.ViewHolder {
            private final TextView nameView;
            private final TextView phoneView;

            private SpammerViewHolder(View itemView) {
                super(itemView);

                // The item layout uses the platform ids text1 and text2 for the name and the
                // number.
                nameView = (TextView) itemView.findViewById(android.R.id.text1);
                phoneView = (TextView) itemView.findViewById(android.R.id.text2);
            }
        }
    }
//endregion
}

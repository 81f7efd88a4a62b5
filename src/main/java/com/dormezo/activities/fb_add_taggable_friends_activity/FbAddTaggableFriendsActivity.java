/*
 * Shows the user's Facebook taggable friends in a searchable list, lets the user pick several, and
 * returns the picked ids to the calling activity. A caller puts ids to hide into the launch intent
 * with setExcludedFriendIds and reads the picks from the result with getChosenFriendIds.
 * FriendsLoader builds the list in the background, filtering out excluded ids and, when a search
 * query is set, names that don't contain it. Taps toggle ids in chosenIds, the single record of
 * the selection, which drives the action mode title, the row check marks, the saved instance state
 * and the returned result.
 */
package com.dormezo.activities.fb_add_taggable_friends_activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.appcompat.view.ActionMode;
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
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.fb.FBManager;
import com.dormezo.sn_managers.fb.cache.FBCacheManager;
import com.dormezo.sn_managers.fb.entities.FBFriendUser;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.syncmecore.loaders.BaseLoader;
import com.dormezo.syncmecore.concurrency.AsyncTaskThreadPool;
import com.dormezo.syncmecore.utils.ViewUtil;
import com.dormezo.ui.CircularContactView;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;
import com.dormezo.utils.images.CircularImageLoader;
import com.dormezo.utils.images.ContactImagesManager;
import com.dormezo.utils.images.SpinningCheckableCircularViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.SimpleLoaderCallbacks;
import unnamed.SocialNetworkManagers;

public class FbAddTaggableFriendsActivity extends TrackableBaseActionBarActivity {
    /**
     * One id shared by every instance, so a search can look up the loader already running under it
     * and replace it.
     */
    private static final int loaderId = BaseLoader.getNewUniqueLoaderId();
    private static final String EXTRA_FRIENDS_IDS_TO_EXCLUDE = "EXTRA_FRIENDS_IDS_TO_EXCLUDE";

    private static final String RESULT_CHOSEN_FRIENDS_IDS_TO_ADD = "RESULT_CHOSEN_FRIENDS_IDS_TO_ADD";
    private static final String SAVED_STATE_CHOSEN_PEOPLE_IDS = "SAVED_STATE_CHOSEN_PEOPLE_IDS";

    private MaterialSearchView searchView;
    private ViewAnimator viewAnimator;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private EditText searchTextView;
    /**
     * Uids of the friends the user has picked. Row binding, the action mode title and the result
     * are all read from here rather than from the views.
     */
    private Set<String> chosenIds = new HashSet<>();
    protected ActionMode actionMode;

    private List<FBFriendUser> friends;
    /**
     * Stable adapter item ids, taken from whichever loader delivered the current list.
     */
    private Map<FBFriendUser, Long> friendItemIds;


    /**
     * Thread pool passed to every row image load made by the adapter.
     */
    private final AsyncTaskThreadPool imageLoaderConfig = new AsyncTaskThreadPool(1, 3, 10);

    @Override
    protected void onCreateWithAllPermissionsGiven(Bundle savedInstanceState) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState);
        setContentView(R.layout.activity_fb_add_taggable_friends);


        toolbar = (Toolbar) findViewById(R.id.activity_fb_add_taggable_friends__toolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (MaterialSearchView) findViewById(R.id.activity_fb_add_taggable_friends__search_view);
        searchView.setCursorDrawable(R.drawable.search_action_item_cursor_white);

        viewAnimator = (ViewAnimator) findViewById(R.id.viewSwitcher);

        //setup list view
        recyclerView = (RecyclerView) findViewById(R.id.activity_fb_add_taggable_friends__recyclerView);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Shows the loading child until onFriendsLoaded switches to the list or the empty view.
        ViewUtil.setViewAnimatorChild(viewAnimator, R.id.loaderContainer);

        //init loader
        final String[] excludedIds = getIntent().getStringArrayExtra(EXTRA_FRIENDS_IDS_TO_EXCLUDE);
        // Restores picks before the final updateSelectionMode call, so after recreation the action
        // mode comes back with the same count.
        if (savedInstanceState != null) {
            CollectionUtils.addAll(savedInstanceState.getStringArray(SAVED_STATE_CHOSEN_PEOPLE_IDS), chosenIds);
        }
        // After a configuration change initLoader hands back the existing loader and its data, so
        // onCreateLoader runs only when none exists; the first load has no previous loader and no
        // query.
        getSupportLoaderManager().initLoader(loaderId, null, new SimpleLoaderCallbacks<List<FBFriendUser>>() {
            @Override
            public Loader<List<FBFriendUser>> onCreateLoader(int loaderId, Bundle args) {
                return new FriendsLoader(FbAddTaggableFriendsActivity.this, null, excludedIds, null);
            }

            @Override
            public void onLoadFinished(Loader<List<FBFriendUser>> loader, List<FBFriendUser> data) {
                onFriendsLoaded((FriendsLoader) loader, data);
            }
        });

        // The text field inside MaterialSearchView, found by its id.
        searchTextView = (EditText) searchView.findViewById(R.id.searchTextView);
        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and Search keyboard actions submit the typed text as the query.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    searchView.setQuery(searchTextView.getText(), true);
                    return true;
                } else {
                    return false;
                }
            }
        });
        searchTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes any Enter key event, both press and release, and submits the query.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    searchView.setQuery(searchTextView.getText(), true);
                    return true;
                } else {
                    return false;
                }
            }
        });
        updateSelectionMode(!chosenIds.isEmpty());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A hardware search key opens the search bar.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            this.searchView.showSearch();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search; only a second press leaves the screen.
        if (this.searchView.isSearchOpen()) {
            this.searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up leaves without calling setResult, so the caller gets the default canceled result and
        // no ids.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(R.string.search).setIcon(R.drawable.ic_action_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Ties the search item to the MaterialSearchView so the item opens it.
        searchView.setMenuItem(item);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting does nothing extra; filtering already follows onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                // Captured before destroyLoader so the new loader can reuse its friend list and
                // item ids instead of fetching again, and keep the same excluded ids.
                final FriendsLoader previousLoader = (FriendsLoader) getSupportLoaderManager().getLoader(loaderId);
                final String[] excludedIds = previousLoader != null ? previousLoader.excludedIds : null;
                // Without destroying first, initLoader would return the old loader and the new
                // query would be ignored.
                getSupportLoaderManager().destroyLoader(loaderId);
                getSupportLoaderManager().initLoader(loaderId, null, new SimpleLoaderCallbacks<List<FBFriendUser>>() {
                    @Override
                    public Loader<List<FBFriendUser>> onCreateLoader(int loaderId, Bundle args) {
                        return new FriendsLoader(FbAddTaggableFriendsActivity.this, previousLoader,
                                excludedIds, query);
                    }

                    @Override
                    public void onLoadFinished(Loader<List<FBFriendUser>> loader, List<FBFriendUser> data) {
                        onFriendsLoaded((FriendsLoader) loader, data);
                    }
                });
                return true;
            }
        });

        // Next returns the current selection; it is shown even when nothing is picked, so an empty
        // array can be returned.
        MenuItem nextMenuItem = menu.add(R.string.next);
        nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        nextMenuItem.setOnMenuItemClickListener(nextItemClickListener);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Takes both the list and the id map from the same loader, so getItemId always looks up ids
     * that match the positions shown.
     */
    private void onFriendsLoaded(FriendsLoader loader, List<FBFriendUser> friends) {
        this.friends = friends;
        friendItemIds = loader.friendItemIds;

        // An empty result, whether from no friends or a query with no match, shows the empty view.
        if (this.friends.isEmpty()) {
            ViewUtil.setViewAnimatorChild(viewAnimator, android.R.id.empty);
        } else {
            ViewUtil.setViewAnimatorChild(viewAnimator, recyclerView);
        }

        // The adapter reads the outer friends field on every call, so later loads only need a
        // refresh.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            final LayoutInflater inflater = LayoutInflater.from(this);
            final int imageSize = getResources().getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size);
            final RecyclerView.Adapter<FriendViewHolder> adapter = new RecyclerView.Adapter<FriendViewHolder>() {
                final CircularImageLoader imageLoader = new CircularImageLoader();

                @Override
                public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    final FriendViewHolder holder = new FriendViewHolder(inflater.inflate(R.layout.activity_fb_friend_tagging__list_item, parent, false));
                    // The holder's friend is set in onBindViewHolder, so a click toggles the uid
                    // of the row currently shown; setSelected animates the change and
                    // updateSelectionMode refreshes the count.
                    ViewUtil.setOnViewClickListener(holder.itemView, new ViewUtil.OnViewClickListener() {
                        @Override
                        public void onViewClicked(View v) {
                            String uid = holder.friend.getUid();
                            boolean currentlyInSet = chosenIds.contains(uid);
                            holder.setSelected(!currentlyInSet, true);

                            if (!currentlyInSet) {
                                chosenIds.add(uid);
                            } else {
                                chosenIds.remove(uid);
                            }

                            updateSelectionMode(!chosenIds.isEmpty());
                        }
                    });
                    return holder;
                }

                @Override
                public void onBindViewHolder(FriendViewHolder holder, int position) {
                    final FBFriendUser friend = FbAddTaggableFriendsActivity.this.friends.get(position);
                    holder.friend = friend;
                    final String friendName = friend.getFullName();
                    holder.nameView.setText(friendName);
                    // Selection comes from chosenIds, so a recycled holder never keeps the check
                    // mark of a previous friend.
                    holder.setSelected(chosenIds.contains(friend.getUid()), false);
                    // The holder is the image target, so the picture loads asynchronously into
                    // that row.
                    imageLoader.load(ContactImagesManager.INSTANCE, imageLoaderConfig, null, null, friend.getSmallImageUrl(), friendName, imageSize, holder);
                }

                @Override
                public int getItemCount() {
                    return FbAddTaggableFriendsActivity.this.friends.size();
                }

                @Override
                public long getItemId(int position) {
                    // Ids come from the loader's map. Example: with friends A, B, C and B
                    // excluded, A gets 0 and C gets 1; a query matching only C puts it at position
                    // 0 with id 1, the same id it had before filtering.
                    return friendItemIds.get(FbAddTaggableFriendsActivity.this.friends.get(position));
                }
            };
            // Stable ids let RecyclerView match rows across notifyDataSetChanged when a search
            // narrows or widens the list.
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        }
    }

    private void updateSelectionMode(boolean isSelecting) {
        // Search is locked while picking, so the list can't be reloaded in the middle of a
        // selection.
        searchTextView.setEnabled(!isSelecting);

        if (isSelecting) {
            // The action mode bar replaces the toolbar while friends are selected.
            toolbar.setVisibility(View.INVISIBLE);
            if (actionMode == null) {
                // Started only on the first pick; later calls only update the title, e.g. a third
                // pick sets it with a count of 3.
                actionMode = startSupportActionMode(actionModeCallback);
            }
            actionMode.setTitle(getString(R.string.action_mode_items_selected_count_title, chosenIds.size()));
        } else {
            toolbar.setVisibility(View.VISIBLE);
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }
        }
    }

    protected final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Repeats the Next item in the action mode bar, because the toolbar holding the other
            // Next is hidden.
            MenuItem nextMenuItem = menu.add(R.string.next);
            nextMenuItem.setOnMenuItemClickListener(nextItemClickListener);
            nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The menu never changes after creation, so nothing needs preparing.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Ending the mode on an item click leads to onDestroyActionMode, which clears the
            // selection.
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Dismissing the action mode drops the whole selection and shows the normal toolbar
            // again.
            updateSelectionMode(false);
            toolbar.setVisibility(View.VISIBLE);
            // Only attached rows are animated back; rows bound later read the cleared chosenIds
            // and show unselected.
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                FriendViewHolder holder = (FriendViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (chosenIds.contains(holder.friend.getUid())) {
                    holder.setSelected(false, true);
                }
            }

            // Cleared after the loop, because the loop uses chosenIds to find which visible rows
            // to uncheck.
            chosenIds.clear();
        }
    };

    private final MenuItem.OnMenuItemClickListener nextItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            final Intent intent = new Intent();
            // Copies the picks into a String array; the order follows HashSet iteration, not list
            // order.
            intent.putExtra(RESULT_CHOSEN_FRIENDS_IDS_TO_ADD, chosenIds.toArray(new String[chosenIds.size()]));
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
    };

    /**
     * Row holder; friend is set on each bind and read by the click listener to find the uid to
     * toggle.
     */
    private static class FriendViewHolder extends SpinningCheckableCircularViewHolder {
        public FBFriendUser friend;
        final TextView nameView;

        public FriendViewHolder(View v) {
            super(v, (CircularContactView) v.findViewById(R.id.activity_fb_friend_tagging__list_item__friendPhotoImageView), v.findViewById(R.id.activity_fb_friend_tagging__list_item__selectionView),
                    v.findViewById(R.id.activity_fb_friend_tagging__list_item__selectionVView));
            this.nameView = (TextView) v.findViewById(R.id.activity_fb_friend_tagging__list_item__friendNameTextView);
        }
    }

    /**
     * Background loader that fetches taggable friends and filters them by excluded ids and a name
     * query. Its friend list and item id map can be passed to a later loader.
     */
    private static class FriendsLoader extends BaseLoader {
        private final String[] excludedIds;
        private final String query;
        private final boolean reusingPrevious;

        private List<FBFriendUser> friends;
        private Map<FBFriendUser, Long> friendItemIds = new HashMap<>();

        @Override
        public List<FBFriendUser> loadInBackground() {
            return queryFriends();
        }

        public FriendsLoader(@NonNull Context context, @Nullable FriendsLoader previousLoader,
                             @Nullable String[] excludedIds, @Nullable String query) {
            super(context);

            // The previous list is reused only if that loader finished with a result; otherwise
            // this loader fetches friends itself.
            if (previousLoader != null && previousLoader.hasResult) {
                reusingPrevious = true;
                friendItemIds = previousLoader.friendItemIds;
                friends = previousLoader.friends;
            } else {
                reusingPrevious = false;
            }

            this.excludedIds = excludedIds;
            this.query = query;
        }

        public List<FBFriendUser> queryFriends() {
            final FBManager fbManager = FBManager.INSTANCE;

            // Sources are tried in order: FBManager's in-memory list, the Facebook cache manager,
            // then FBManager.getTaggableFriends. The first non-null list wins, and a reused list
            // skips all three.
            if (friends == null) {
                friends = fbManager.getTaggableFriendsFromMem();
            }

            if (friends == null) {
                final FBCacheManager fbCacheManager = (FBCacheManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.FACEBOOK).getCache();
                friends = fbCacheManager.getTaggableFriends();
            }

            if (friends == null) { //fallback
                friends = fbManager.getTaggableFriends();
            }

            final List<FBFriendUser> filteredFriends = new ArrayList<>(friends.size());
            long localItemId = 0L;
            // Copies the excluded ids into a set so each friend check is a hash lookup.
            final Set<String> excludedIds = new HashSet<>(CollectionUtils.getSize(this.excludedIds));
            CollectionUtils.addAll(this.excludedIds, excludedIds);

            final Locale locale = Locale.getDefault();
            // Both the query and each name are lowercased with the default locale, making the
            // match a case-insensitive substring test: query "an" matches "Anna" and "Ryan".
            final String query = this.query == null ? null : this.query.toLowerCase(locale);
            for (FBFriendUser friend : friends) {
                if (!excludedIds.contains(friend.getUid())) {
                    // An empty or null query keeps every friend that isn't excluded.
                    if (TextUtils.isEmpty(this.query)) {
                        filteredFriends.add(friend);
                    } else {
                        final String friendName = friend.getFullName();
                        if (friendName != null && friendName.toLowerCase(locale).contains(query)) {
                            filteredFriends.add(friend);
                        }
                    }
                    // Ids are assigned to every non-excluded friend, even ones the query filters
                    // out, so a friend's id stays the same across searches that reuse this map.
                    friendItemIds.put(friend, localItemId);
                    ++localItemId;
                }
            }

            return filteredFriends;
        }
    }

    /**
     * Call on the intent that starts this activity; these friends never appear in the list.
     */
    public static void setExcludedFriendIds(Intent intent, String [] excludedIds) {
        intent.putExtra(EXTRA_FRIENDS_IDS_TO_EXCLUDE, excludedIds);
    }

    /**
     * Reads the ids returned by Next; null if the activity ended any other way.
     */
    public static String [] getChosenFriendIds(Intent intent) {
        return intent.getStringArrayExtra(RESULT_CHOSEN_FRIENDS_IDS_TO_ADD);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the picks so onCreateWithAllPermissionsGiven can restore them and the action mode
        // after recreation.
        outState.putStringArray(SAVED_STATE_CHOSEN_PEOPLE_IDS, chosenIds.toArray(new String[chosenIds.size()]));
    }
}

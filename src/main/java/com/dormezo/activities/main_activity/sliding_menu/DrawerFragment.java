/*
 * Runs the app's navigation drawer. In onActivityCreated it finds the drawer layout and views,
 * wires up the menu entries, and installs a DrawerToggle as the drawer listener. Menu rows that
 * can be highlighted form a CheckableGroup, so only one is checked at a time. The selected
 * SlidingMenuItem is saved by name in the state bundle and restored in onCreate. Open or close
 * requests made before the views exist are kept in pendingState and replayed after a delay in
 * onStart. The "me" card, photo, updates badge and the invite and share entries are refreshed on
 * start and again when networks connect, the profile changes or the card is saved.
 */
package com.dormezo.activities.main_activity.sliding_menu;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormezo.activities.mecard_activity.events.MeCardActivityEvents;
import com.dormezo.activities.networks_chooser_activity.NetworksChooserFragment;
import com.dormezo.caching.CachableDataContainer;
import com.dormezo.entities.MeCardEntity;
import com.dormezo.entities.network_entity.NetworkType;
import com.dormezo.infrastracture.events.EventHandler;
import com.dormezo.modules.ProfileChangeNotifier;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.config.prefs.app.AppConfig;
import com.dormezo.tools.StringService;
import com.dormezo.tools.ViewUtil;
import unnamed.AsyncTaskEx;
import com.dormezo.ui.BaseSupportFragment;
import com.dormezo.ui.Toolbar;
import com.dormezo.ui.mecard.MeCardRepository;
import com.dormezo.utils.ImageAccessHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DrawerFragment extends BaseSupportFragment implements NetworksChooserFragment.NetworkChangeListener, ProfileChangeNotifier.ProfileChangeListener {
    /**
     * Passed to OnDrawerSlideListener together with the slide offset.
     */
    public enum DrawerState {
        OPEN,
        CLOSED,
        SLIDE,
    }

    public interface MenuItemFilter {
        boolean accept(SlidingMenuItem menuItem);
    }

    /**
     * Several constants share one view id. For example, CONTACTS, ALL_CONTACTS, UPDATES and
     * BIRTHDAYS all map to the all-contacts row, so selecting any of them highlights that same
     * row.
     */
    public enum SlidingMenuItem {
        DASHBOARD(R.id.activity_main__sliding_menu__sectionContacts_itemDashboard),
        ME_CARD(R.id.activity_main__sliding_menu__sectionMe_itemMe),
        BLOCK(R.id.activity_main__sliding_menu__block),

        CONTACTS(R.id.activity_main__sliding_menu__sectionContacts_itemAllContacts),
        ALL_CONTACTS(R.id.activity_main__sliding_menu__sectionContacts_itemAllContacts),
        UPDATES(R.id.activity_main__sliding_menu__sectionContacts_itemAllContacts),
        BIRTHDAYS(R.id.activity_main__sliding_menu__sectionContacts_itemAllContacts),

        HISTORY(R.id.activity_main__sliding_menu__history),
        RECENT_CALLS(R.id.activity_main__sliding_menu__history),
        RECENT_MESSAGES(R.id.activity_main__sliding_menu__history);

        protected final int viewId;

        SlidingMenuItem(int menuViewId) {
            this.viewId = menuViewId;
        }
    }

    public DrawerFragment() {
    }

    public interface OnDrawerSlideListener {
        /**
         * Called when a drawer's position changes.
         */
        void onDrawerSlide(DrawerState state, float slideOffset);
    }

    /**
     * Keeps the highlightable menu rows so that selecting one row unchecks all the others.
     */
    private static class CheckableGroup {
        private final List<Checkable> items = new ArrayList<Checkable>();

        public void clear() {
            items.clear();
        }

        public void add(Checkable item) {
            items.add(item);
        }

        /**
         * Matches by identity and checks only the matching item. It returns true only when that
         * item was unchecked before. If selectedObject is not in the group (for example null),
         * every item is unchecked and false is returned.
         */
        public boolean selectOnly(Object selectedObject) {
            boolean valueChanged = false;
            for (final Checkable item : items) {
                if (item == selectedObject) {
                    if (!item.isChecked()) {
                        valueChanged = true;
                    }
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
            }
            return valueChanged;
        }
    }

    private static final String BUNDLE_CONSTANT__LAST_SELECTED_SLIDING_MENU_ITEM = "last_selected_sliding_menu_item";

    private final View.OnClickListener menuClickListener = new MenuItemClickListener(this);
    private final CheckableGroup checkableGroup = new CheckableGroup();
    private MenuItemFilter menuFilter;
    /**
     * Filled by initViews with an entry for every enum constant. Constants that share an id map to
     * the same view.
     */
    private final HashMap<SlidingMenuItem, View> menuItemViews = new HashMap<SlidingMenuItem, View>();
    private SlidingMenuItem selectedItem;
    DrawerLayout drawerLayout;
    View drawerView;
    Toolbar toolbar;
    private android.support.v7.app.i drawerToggle;
    OnDrawerSlideListener slideListener;
    private View inviteFacebookView;
    ImageView contactImageView;
    View contactShadeView;
    AsyncTaskEx<Void, Void, MeCardEntity> meCardTask;
    AsyncTaskEx<Void, Void, Bitmap> photoTask;

    private TextView newUpdatesCounterView;
    /**
     * Counts above this value are shown as "999+".
     */
    private final int maxBadgeCount = 999;

    final MeCardRepository meCardRepository = MeCardRepository.getInstance();
    final ImageAccessHelper imageHelper = ImageAccessHelper.INSTANCE;

    private final EventHandler eventHandler = EventHandler.INSTANCE;
    private View postSyncView;
    private ImageView postSyncImageView;
    private TextView postSyncTextView;
    TextView contactTextView;
    View contactIconView;
    /**
     * Holds an open or close request made before drawerLayout and drawerView were found. onStart
     * acts on it once the views exist.
     */
    DrawerState pendingState = null;

    private final EventHandler.IOnEventListener savingListener = new DrawerEventListener(this);

    public SlidingMenuItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Before onActivityCreated has found the drawer views, the request is only recorded in
     * pendingState. Otherwise it goes straight to drawerLayout.
     */
    public void setDrawerOpen(boolean open) {
        if (drawerLayout == null || drawerView == null) {
            pendingState = open ? DrawerState.OPEN : DrawerState.CLOSED;
            return;
        }

        if (open) {
            if (!drawerLayout.j(drawerView)) {
                drawerLayout.h(drawerView);
            }
        } else {
            if (drawerLayout.j(drawerView)) {
                drawerLayout.i(drawerView);
            }
        }
    }

    /**
     * Does nothing before the drawer views are found. Unlike setDrawerOpen, the request is not
     * remembered.
     */
    public void toggleDrawer() {
        if (drawerLayout != null && drawerView != null) {
            if (drawerLayout.j(drawerView)) {
                drawerLayout.i(drawerView);
            } else {
                drawerLayout.h(drawerView);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.a(newConfig);
    }

    /**
     * Returns false until onActivityCreated has found the drawer views.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerView != null ? drawerLayout.j(drawerView) : false;
    }

    public void setMenuFilter(MenuItemFilter menuFilter) {
        this.menuFilter = menuFilter;
    }

    private void registerMenuItem(View item) {
        checkableGroup.add((Checkable) item);
        item.setOnClickListener(menuClickListener);
    }

    /**
     * The filter is checked only when checkFilter is true, and onStart restores the saved item
     * with false, so a restored selection skips the filter. selectedItem changes before its row is
     * looked up, even if that row has no view.
     */
    public void selectItem(SlidingMenuItem itemId, boolean checkFilter) {
        if (checkFilter && menuFilter != null) {
            if (!menuFilter.accept(itemId)) {
                return;
            }
        }
        // Highlight the selected item
        selectedItem = itemId;
        Checkable item = (Checkable) getMenuItemView(selectedItem);
        checkableGroup.selectOnly(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An existing selection wins over the saved one. The saved value is the enum's name,
        // written by onSaveInstanceState.
        if (savedInstanceState != null && selectedItem == null) {
            String lastSelectedSlidingMenuItemStr = savedInstanceState.getString(BUNDLE_CONSTANT__LAST_SELECTED_SLIDING_MENU_ITEM);
            if (lastSelectedSlidingMenuItemStr != null) {
                selectedItem = SlidingMenuItem.valueOf(lastSelectedSlidingMenuItemStr);
            }
        }

        // Lets onProfileChanged reload the card. The matching unregister happens in onDestroyView.
        ProfileChangeNotifier.getInstance().register(this);
    }

    @Override
    public void onProfileChanged() {
        loadMeCard();
    }

    /**
     * Clearing the group first stops a repeated call from adding the same rows twice. Only
     * ME_CARD, ALL_CONTACTS, DASHBOARD, BLOCK and HISTORY are registered; the other constants
     * reuse these rows' views. The other entries get their own click listeners and are not
     * highlighted.
     */
    public void initViews(Activity activity, View parentView) {
        checkableGroup.clear();

        for (SlidingMenuItem item : SlidingMenuItem.values()) {
            menuItemViews.put(item, parentView.findViewById(item.viewId));
        }
        contactImageView = (ImageView) parentView.findViewById(R.id.activity_main__sliding_menu__sectionMe_contactImageView);
        contactTextView = ((TextView) parentView.findViewById(R.id.activity_main__sliding_menu__sectionMe_contactTextView));
        contactTextView.setText(null);

        contactIconView = parentView.findViewById(R.id.activity_main__sliding_menu__sectionMe_contactIconView);
        contactShadeView = parentView.findViewById(R.id.activity_main__sliding_menu__sectionMe_contactShadeView);

        registerMenuItem(getMenuItemView(SlidingMenuItem.ME_CARD));

        registerMenuItem(getMenuItemView(SlidingMenuItem.ALL_CONTACTS));
        newUpdatesCounterView = (TextView) parentView.findViewById(R.id.activity_album_photos__list_item__available_albums_list_item__newUpdatesCounterTextView);
        registerMenuItem(getMenuItemView(SlidingMenuItem.DASHBOARD));

        registerMenuItem(getMenuItemView(SlidingMenuItem.BLOCK));

        registerMenuItem(getMenuItemView(SlidingMenuItem.HISTORY));

        parentView.findViewById(R.id.activity_main__sliding_menu__sectionMore_itemSettings).setOnClickListener(new SettingsClickListener(this));
        parentView.findViewById(R.id.activity_main__sliding_menu__sectionMore_support).setOnClickListener(new SupportClickListener(this, activity));

        parentView.findViewById(R.id.activity_main__sliding_menu__sectionMore_about).setOnClickListener(new AboutClickListener(this, activity));

        inviteFacebookView = parentView.findViewById(R.id.activity_main__sliding_menu__sectionShare_itemInviteFriends_facebook);
        postSyncImageView = (ImageView) parentView.findViewById(R.id.activity_main__sliding_menu__sectionShare_post_sync_imageView);
        postSyncTextView = (TextView) parentView.findViewById(R.id.activity_main__sliding_menu__sectionShare_post_sync_textView);

        inviteFacebookView.setVisibility(View.GONE);
        inviteFacebookView.setOnClickListener(new InviteClickListener(this));
        postSyncView = parentView.findViewById(R.id.activity_main__sliding_menu__sectionShare_post_sync);
        parentView.findViewById(R.id.activity_main__sliding_menu__sectionShare_itemShare).setOnClickListener(new ShareClickListener(this));

        // Listens for the start and end of card saving. The listener is unregistered in onDestroy.
        eventHandler.register(savingListener, MeCardActivityEvents.ME_CARD_SAVING_ENDED, MeCardActivityEvents.ME_CARD_SAVING_STARTED);
    }

    @Override
    public void onStart() {
        super.onStart();
        // drawerView is found in onActivityCreated. While it is still null, the views these
        // updates touch do not exist yet.
        if (drawerView != null) {
            loadMeCard();
            updateNewUpdatesCounter();
            updateInviteVisibility();
            updateShareSection();
            // restore selected state
            if (selectedItem != null) {
                selectItem(selectedItem, false);
            }
            if (pendingState != null) {
                // Replays an open or close request that came in before the views existed, 500 ms
                // after start.
                new Handler().postDelayed(new DelayedOpenRunnable(this), 500);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ProfileChangeNotifier.getInstance().unregister(this);
    }

    /**
     * The single invite entry is shown when either Facebook or VK is connected, and is hidden
     * otherwise.
     */
    private void updateInviteVisibility() {
        // set invite friends visibility (either Facebook or VKontakte)
        boolean isFacebookConnected = CachableDataContainer.getInstance().isConnected(NetworkType.FACEBOOK);
        if (isFacebookConnected) {
            inviteFacebookView.setVisibility(View.VISIBLE);
        } else {
            boolean isVkontakteConnected = CachableDataContainer.getInstance().isConnected(NetworkType.VK);
            inviteFacebookView.setVisibility(isVkontakteConnected ? View.VISIBLE : View.GONE);
        }
    }

    private void updateShareSection() {
        boolean isFacebookConnected = CachableDataContainer.getInstance().isConnected(NetworkType.FACEBOOK);
        boolean isVkontakteConnected = CachableDataContainer.getInstance().isConnected(NetworkType.VK);
        if (isFacebookConnected || isVkontakteConnected) {
            postSyncView.setVisibility(View.VISIBLE);
            // Facebook is preferred when both networks are connected. The same flag chooses the
            // click listener, icon and title below.
            String networkName = isFacebookConnected ? NetworkType.FACEBOOK.getNetworkName() : NetworkType.VK.getNetworkName();
            postSyncTextView.setText(getString(R.string.activity_main__sliding_menu__section_share_post_sync, networkName));
            postSyncView.setOnClickListener(new PostSyncClickListener(this, isFacebookConnected));
            if (isFacebookConnected) {
                postSyncImageView.setImageResource(R.drawable.activity_main__sliding_menu__section_share__item_invite_facebook_friends_selector);
                postSyncTextView.setText(R.string.activity_main__sliding_menu__section_share_item_share_on_facebook_title);
            } else if (isVkontakteConnected) {
                postSyncImageView.setImageResource(R.drawable.activity_main__sliding_menu__section_share__item_invite_vkontakte_friends_selector);
                postSyncTextView.setText(R.string.activity_main__sliding_menu__section_share_item_share_on_vkontacte_title);
            }
        } else {
            postSyncView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any earlier load first. A card already held by the repository is handed straight to
     * the task's onPostExecute on the calling thread; otherwise the task runs in the background to
     * fetch it.
     */
    final void loadMeCard() {
        if (meCardTask != null) {
            meCardTask.cancel(true);
        }
        MeCardEntity meCard = meCardRepository.getMeCard(false);
        meCardTask = new MeCardLoadTask(this, meCard);
        if (meCard != null) {
            meCardTask.onPostExecute(meCard);
        } else {
            meCardTask.execute();
        }
    }

    /**
     * Prefers the image URI and falls back to the image id. When there is no local file, the image
     * helper is asked for a bitmap first, and a hit is delivered through onPostExecute without
     * running the task. A card without an image gets the no-picture placeholder.
     */
    private void loadContactPhoto(MeCardEntity card) {
        if (card != null && (card == null || !StringService.isEmpty(card.getImageUri()) || !StringService.isEmpty(card.getImageId()))) {
            final int imageSize = getResources().getDimensionPixelSize(R.dimen.activity_main__sliding_menu__sectionMe_contactImageView_size);
            String localPath = card.getLocalPhotoFilePath();
            String url = card.getImageUri();
            if (StringService.isEmpty(url)) {
                url = card.getImageId();
            }
            Bitmap bitmap = null;
            if (localPath == null) {
                bitmap = imageHelper.getBitmap(url, imageSize, imageSize, true, false, false, true);
            }
            photoTask = new PhotoLoadTask(this, localPath, imageSize, url);
            if (bitmap != null) {
                photoTask.onPostExecute(bitmap);
            } else {
                photoTask.execute();
            }
        } else {
            ViewUtil.setLoadingImageResourceAndBackgroundColor(contactImageView, R.drawable.navigation_no_picture_big,
                    getResources().getColor(R.color.navigation_no_picture_big_background));
        }
    }

    /**
     * Cancels both loads so that neither delivers a result after the fragment is gone, and stops
     * listening for saving events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (meCardTask != null) {
            meCardTask.cancel(true);
        }
        if (photoTask != null) {
            photoTask.cancel(true);
        }
        eventHandler.unregister(savingListener);
    }

    private View getMenuItemView(SlidingMenuItem menuItemId) {
        return menuItemViews.get(menuItemId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The selection is written before calling the superclass. If the bundle is still empty
        // afterwards, a fixed placeholder entry is added so the saved bundle is never empty.
        if (outState != null) {
            if (selectedItem != null) {
                outState.putString(BUNDLE_CONSTANT__LAST_SELECTED_SLIDING_MENU_ITEM, selectedItem.name());
            }
            super.onSaveInstanceState(outState);
            if (outState.isEmpty()) {
                outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "http://code.google.com/p/android/issues/detail?id=19917");
            }
        }
    }

    @Override
    public void onNetworkStateChanged(NetworkType networkType, boolean isConnected) {
        if (networkType == NetworkType.FACEBOOK || networkType == NetworkType.VK) {
            updateInviteVisibility();
        }
        if (isConnected) {
            loadMeCard();
        }
        updateShareSection();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A second call, with drawerLayout already set, reuses the existing views and toggle
        // instead of looking them up and registering listeners again.
        super.onActivityCreated(savedInstanceState);
        if (drawerLayout != null) {
            drawerToggle.a();
        } else {
            drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.activity_main__drawerLayout);
            drawerView = getActivity().findViewById(R.id.activity_main__drawerView);
            initViews(getActivity(), drawerView);

            toolbar = (Toolbar) getActivity().findViewById(R.id.activity_main__toolbar);
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
            drawerToggle = new DrawerToggle(this, getActivity(), drawerLayout, R.string.open_drawer, R.string.close_drawer);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.a();
        }
    }

    /**
     * Updates are pending when there is a last card update date and either the card has never been
     * opened (a timestamp of 0) or the update came after the last opening. For example, 1500
     * pending updates show "999+". A count of 0 hides the badge but keeps its space, because it is
     * set INVISIBLE.
     */
    final void updateNewUpdatesCounter() {
        boolean pendingUpdates = false;
        int badgeCount = AppConfig.getInstance().getNewUpdatesCount();
        Date lastUpdateMeCardDate = AppConfig.getInstance().getLastMeCardUpdateDate();
        long mecardOpenedTimestamp = AppConfig.getInstance().getMeCardOpenedTimestamp();
        Date lastVisitedMeCardDate = null;
        if (mecardOpenedTimestamp != 0) {
            lastVisitedMeCardDate = new Date(mecardOpenedTimestamp);
        }
        if (lastUpdateMeCardDate != null) {
            if (lastVisitedMeCardDate == null) {
                pendingUpdates = true;
            } else {
                pendingUpdates = lastUpdateMeCardDate.after(lastVisitedMeCardDate);
            }
        }
        if (pendingUpdates && badgeCount > 0) {
            newUpdatesCounterView.setVisibility(View.VISIBLE);
            if (badgeCount > maxBadgeCount) {
                newUpdatesCounterView.setText(String.format("%d", maxBadgeCount) + "+");
            } else {
                newUpdatesCounterView.setText(String.format("%d", badgeCount));
            }
        } else {
            newUpdatesCounterView.setVisibility(View.INVISIBLE);
        }
    }

    public void setSlideListener(OnDrawerSlideListener listener) {
        slideListener = listener;
    }
}

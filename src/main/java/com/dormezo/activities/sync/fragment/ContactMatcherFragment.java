/*
 * Shows one device contact with the social network profiles matched to it, lets the user keep,
 * drop or add profiles, and builds a photo mosaic from the chosen ones. The caller passes a
 * ContactExtraData through setContact before the fragment resumes, and the same object is saved in
 * and restored from the instance state bundle. Each resume rebuilds the
 * SuggestionsGroupControllersManager and all three lists from that data. The manager's listener
 * then feeds the chosen networks back into mChosenNetworks, which drives the wrong-match button
 * and the mosaic. A friend picked in FriendChooserActivity comes back through onActivityResult, is
 * recorded as both an extra and an active network, and triggers another full refresh.
 */
package com.dormezo.activities.sync.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.social.networks.SocialNetworkSupplier;

import com.dormezo.activities.custom_views.mosaic_view.MosaicView;
import com.dormezo.activities.friend_chooser.FriendChooserActivity;
import com.dormezo.activities.sync.list_adapters.ContactExtraData;
import com.dormezo.activities.sync.matching.SuggestionsGroupControllersManager;
import com.dormezo.activities.sync.views.DormeZoSocialNetworkSuggestionView;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.helpers.PhoneNumberHelper;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.sync.sync_model.SyncDeviceContact;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.syncmecore.concurrency.AsyncTaskThreadPool;
import com.dormezo.syncmecore.concurrency.BackgroundTaskBase;
import com.dormezo.syncmecore.ui.ImageFadeHelper;
import unnamed.ActivityUtils;
import com.dormezo.syncmecore.utils.ContactIntentHelper;
import com.dormezo.syncmecore.utils.StringUtils;
import com.dormezo.syncmecore.utils.ViewUtils;
import com.dormezo.ui.BaseFragment;
import com.dormezo.utils.images.ImageAccessHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * As an OnBackPressListener it handles back itself: it discards extra networks that were never
 * made active, then pops the back stack.
 */
public class ContactMatcherFragment extends BaseFragment implements OnBackPressListener {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView.
     */
    private static final String EXTRA_IS_FROM_CONFLICT_FRAGMENT = "EXTRA_IS_FROM_CONFLICT_FRAGMENT";
    private static final String EXTRA_CONTACT_EXTRA_DATA = "EXTRA_CONTACT_EXTRA_DATA";

    /**
     * Request code that onActivityResult matches to recognise a FriendChooserActivity result.
     */
    private static final int REQUEST_CHOOSE_FRIEND = 1;

    private ViewGroup mProfileSuggestionsContainer;
    private ViewGroup mUserChosenSuggestionsContainer;
    private ViewGroup mContactMatcherSocialNetworkItemsContainer;

    /**
     * Its network map yields one search row per network, and isSupported filters which user-chosen
     * extras get a suggestion view.
     */
    private final SocialNetworkSupplier mSnSupplier = SocialNetworkSupplier.DEFAULT;
    /**
     * Runs the mosaic bitmap tasks; every task still queued or running is cancelled in onDestroy.
     */
    private final AsyncTaskThreadPool mAsyncTaskThreadPool = new AsyncTaskThreadPool(1, 1, 10);

    private TextView mContactMatcherWrongMatchButton;
    private MosaicView mMosaicView;

    private TextView mContactNameTextView;
    private TextView mContactPhoneTextView;

    private boolean mIsFromConflictFragment;

    /**
     * Replaced wholesale by the manager listener rather than edited in place; it starts empty, so
     * the mosaic stays blank until a selection arrives.
     */
    private ArrayList<SocialNetwork> mChosenNetworks = new ArrayList<>();

    private ContactExtraData mContactExtraData;

    /**
     * Created anew by every refreshUI call, so its listener has to be attached again each time.
     */
    private SuggestionsGroupControllersManager mSuggestionsGroupControllersManager;
    /**
     * Square edge in pixels, read once in onCreateView and used to decode every mosaic thumbnail.
     */
    private int mMosaicViewSize;
    /**
     * Kept so that a newer selection can cancel a mosaic load that is still in flight.
     */
    private BackgroundTaskBase<Void, Void, Void> mMosaicViewUpdateTask;

    /**
     * Must be called before the fragment resumes, because refreshUI dereferences
     * mContactExtraData. Since onCreateView restores from the bundle only when the field is null,
     * a value set here takes precedence over the saved one.
     */
    public void setContact(ContactExtraData contactExtraData, boolean isFromConflictFragment) {
        mContactExtraData = contactExtraData;
        mIsFromConflictFragment = isFromConflictFragment;
    }

    /**
     * Clears the container first, so repeated refreshUI calls replace the rows instead of
     * appending duplicates.
     */
    private void addSearchSocialNetworkItems(final SyncContactHolder syncContactHolder) {
        mContactMatcherSocialNetworkItemsContainer.removeAllViews();

        Map<SocialNetworkType, SocialNetwork> socialNetworks = mSnSupplier.getSocialNetworks();
        for (SocialNetwork socialNetwork : socialNetworks.values()) {
            SocialNetworkType snType = socialNetwork.getType();
            View searchNetworkItem = createSearchNetworkItem(syncContactHolder, snType);
            mContactMatcherSocialNetworkItemsContainer.addView(searchNetworkItem);
        }
    }

    /**
     * Builds one row whose icon and label come from the network type's resources; tapping the row
     * opens the friend chooser for that type and this contact.
     */
    private View createSearchNetworkItem(final SyncContactHolder syncContactHolder, final SocialNetworkType snType) {
        final int searchImageResource = snType.socialNetworkResources.getContactMatcherSearchImageResId();
        final int searchTextResource = snType.socialNetworkResources.getContactMatcherSearchTextResId();

        View searchItemView = View.inflate(getActivity(), R.layout.contact_matcher_option_item, null);
        TextView contactMatcherSearchTextView = (TextView) searchItemView.findViewById(R.id.contactMatcherOptionItemTextView);
        contactMatcherSearchTextView.setCompoundDrawablesWithIntrinsicBounds(searchImageResource, 0, 0, 0);
        contactMatcherSearchTextView.setText(searchTextResource);
        searchItemView.setOnClickListener(v -> openFriendChooserFragment(syncContactHolder, snType));

        return searchItemView;
    }

    /**
     * Registers the view with the group controller for its network, so the manager can track which
     * suggestions are active. The method reference lets the view refresh the button and the mosaic
     * directly.
     */
    private DormeZoSocialNetworkSuggestionView createSuggestionView(final SocialNetwork socialNetwork) {
        final SyncDeviceContact syncDeviceContact = mContactExtraData.getContactEntity().getContact();
        final DormeZoSocialNetworkSuggestionView socialNetworkSuggestionView = new DormeZoSocialNetworkSuggestionView(getActivity(), syncDeviceContact, socialNetwork, this::updateNetworksOnNetworkSelectionChange);
        mSuggestionsGroupControllersManager.getSuggestionGroupController(socialNetwork).addViewToGroup(socialNetworkSuggestionView);

        return socialNetworkSuggestionView;
    }

    /**
     * onSetNetworkSelection only stores the list, while onNetworkSelectionChanged also updates the
     * button and the mosaic. Additions and removals of active networks are mirrored into
     * mContactExtraData, the object that survives in saved state.
     */
    private void initSuggestionsManagerListener() {
        mSuggestionsGroupControllersManager.setSuggestionsGroupControllersManagerListener(new SuggestionsGroupControllersManager.SuggestionsGroupControllersManagerListener() {
            @Override
            public void onSetNetworkSelection(ArrayList<SocialNetwork> chosenNetworks) {
                mChosenNetworks = chosenNetworks;
            }

            @Override
            public void onNetworkSelectionChanged(ArrayList<SocialNetwork> chosenNetworks) {
                mChosenNetworks = chosenNetworks;

                updateNetworksOnNetworkSelectionChange();
            }

            @Override
            public void onActiveNetworkAdded(SocialNetwork socialNetwork) {
                mContactExtraData.addActiveNetworkEntity(socialNetwork);
            }

            @Override
            public void onActiveNetworkRemoved(SocialNetwork socialNetwork) {
                mContactExtraData.removeActiveNetworkEntity(socialNetwork);
            }
        });
    }

    private void initWrongProfileLayout() {
        // The button clears every active suggestion through the manager; its label depends on
        // whether the screen was opened from the conflict flow.
        mContactMatcherWrongMatchButton.setOnClickListener(v -> mSuggestionsGroupControllersManager.removeAllActiveItems());

        // Reads the selection from the manager itself rather than from mChosenNetworks.
        boolean hasNetworkSelection = !CollectionUtils.isEmpty(mSuggestionsGroupControllersManager.getChosenNetworks());
        mContactMatcherWrongMatchButton.setVisibility(hasNetworkSelection ? View.VISIBLE : View.GONE);
        mContactMatcherWrongMatchButton.setText(mIsFromConflictFragment ? R.string.fragment_contact_matcher__no_match : R.string.fragment_contact_matcher__wrong_match);
    }

    /**
     * Each view is inserted at index 0, so iteration order is reversed on screen: extras A then B
     * display as B above A. The container is hidden when no extra has a supported type.
     */
    private void loadAdditionalUserChosenSuggestions() {
        mUserChosenSuggestionsContainer.removeAllViews();

        for (SocialNetwork socialNetwork : mContactExtraData.getExtraChoosenNetworks()) {
            if (mSnSupplier.isSupported(socialNetwork.getType())) {
                DormeZoSocialNetworkSuggestionView socialNetworkSuggestionView = createSuggestionView(socialNetwork);
                mUserChosenSuggestionsContainer.addView(socialNetworkSuggestionView, 0);
            }
        }

        mUserChosenSuggestionsContainer.setVisibility(mUserChosenSuggestionsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Works on a copy of the original matches, sorted into a list, so the ContactExtraData set is
     * never reordered.
     */
    private void loadOriginalProfileSuggestions() {
        mProfileSuggestionsContainer.removeAllViews();
        Set<SocialNetwork> originalMatchedNetworks = mContactExtraData.getOriginalMatchedNetworksCopy();

        List<SocialNetwork> originalMatchedNetworksList = new ArrayList<>(originalMatchedNetworks);

        // sort by sn type, this way we'll sort alphabetically by sn type
        Collections.sort(originalMatchedNetworksList, (socialNetwork1, socialNetwork2) -> {
            return socialNetwork1.getType().getSocialNetworkTypeStr().compareTo(socialNetwork2.getType().getSocialNetworkTypeStr());
        });

        for (SocialNetwork socialNetwork : originalMatchedNetworksList) {
            // MECARD matches are never shown as suggestions.
            if (socialNetwork.getType() != SocialNetworkType.MECARD) {
                DormeZoSocialNetworkSuggestionView socialNetworkSuggestionView = createSuggestionView(socialNetwork);
                mProfileSuggestionsContainer.addView(socialNetworkSuggestionView);
            }
        }
    }

    /**
     * The result arrives in onActivityResult under REQUEST_CHOOSE_FRIEND.
     */
    private void openFriendChooserFragment(SyncContactHolder syncContactHolder, @NonNull SocialNetworkType snType) {

        Intent intent = new Intent(getActivity(), FriendChooserActivity.class);
        FriendChooserActivity.prepareIntent(intent, snType, syncContactHolder);
        startActivityForResult(intent, REQUEST_CHOOSE_FRIEND);
    }

    @Override
    public boolean onBackPressed() {
        // Extra networks the user added but left inactive are dropped before the screen closes.
        mContactExtraData.removeNonActiveExtraChosenNetworks();
        getActivity().getSupportFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        SyncContactHolder syncContactHolder = mContactExtraData.getContactEntity();
        SyncDeviceContact contact = syncContactHolder.getContact();

        final Intent viewContactIntent = ContactIntentHelper.getViewContactIntent(getActivity(), contact.getId(), contact.getContactKey(), true);
        // The contact-info action is added only when the helper can build a view-contact intent.
        // The activity is captured at menu creation, and a click is ignored if that activity is
        // finishing or destroyed.
        if (viewContactIntent != null) {
            MenuItem item = menu.add(R.string.activity_sync__action_item_contact_info);
            item.setIcon(R.drawable.ic_action_contact_info);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            final Activity activity = getActivity();
            ViewUtils.setOnMenuItemClick(item, () -> {
                if (ActivityUtils.isFinishingOrDestroyed(activity)) {
                    return;
                }

                activity.startActivity(viewContactIntent);
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The boolean is always taken from the bundle when one exists, whereas the contact data is
        // taken from it only if setContact has not already supplied one.
        if (savedInstanceState != null) {
            if (mContactExtraData == null) {
                mContactExtraData = (ContactExtraData) savedInstanceState.getSerializable(EXTRA_CONTACT_EXTRA_DATA);
            }

            mIsFromConflictFragment = savedInstanceState.getBoolean(EXTRA_IS_FROM_CONFLICT_FRAGMENT);
        }

        mMosaicViewSize = getActivity().getResources().getDimensionPixelSize(R.dimen.fragment_contact_matcher__mosaic_view_size);
        View view = inflater.inflate(R.layout.fragment_contact_matcher, container, false);
        mProfileSuggestionsContainer = (ViewGroup) view.findViewById(R.id.contactMatcherProfileSuggestionsContainer);
        mUserChosenSuggestionsContainer = (ViewGroup) view.findViewById(R.id.contactMatcherUserChosenSuggestionsContainer);
        mContactMatcherSocialNetworkItemsContainer = (ViewGroup) view.findViewById(R.id.contactMatcherSocialNetworkItemsContainer);

        mContactMatcherWrongMatchButton = (TextView) view.findViewById(R.id.contactMatcherOptionItemTextView);

        mContactNameTextView = (TextView) view.findViewById(R.id.contactMatcherContactNameTextView);
        mContactPhoneTextView = (TextView) view.findViewById(R.id.fragment_contact_matcher__phoneNumberTextView);
        mMosaicView = (MosaicView) view.findViewById(R.id.contactMatcherContactPhotoMosaicView);

        // Corner radius is 42.5 dp converted to pixels for the current screen density.
        mMosaicView.setRoundedCornersRadius(ViewUtils.convertDpToPx(getActivity(), 42.5F));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops pending mosaic loads. The manager's own tasks are cancelled only if it exists,
        // since it is null until the first onResume.
        mAsyncTaskThreadPool.cancelAll(true);

        if (mSuggestionsGroupControllersManager != null) {
            mSuggestionsGroupControllersManager.cancelAllTasks();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the whole screen on every resume, so changes to mContactExtraData made while
        // paused are shown.
        refreshUI();
    }

    private void refreshUI() {
        // The listener is attached before any suggestion view is created, so callbacks fired while
        // the initial state is set already reach this fragment.
        mSuggestionsGroupControllersManager = new SuggestionsGroupControllersManager();
        initSuggestionsManagerListener();

        SyncContactHolder syncContactHolder = mContactExtraData.getContactEntity();

        String contactName = syncContactHolder.getContact().displayName;
        String contactPhone = PhoneNumberHelper.formatPhoneNumber(syncContactHolder.getContact().getContactPhoneNumber());
        // The cast selects the CharSequence overload of toDisplayText.
        contactPhone = StringUtils.toDisplayText((CharSequence) contactPhone);

        // With no display name, the phone number takes the name slot and the separate phone line
        // is hidden.
        if (TextUtils.isEmpty(contactName)) {
            mContactNameTextView.setText(contactPhone);
            mContactPhoneTextView.setVisibility(View.GONE);
        } else {
            mContactPhoneTextView.setVisibility(View.VISIBLE);
            mContactNameTextView.setText(contactName);
            mContactPhoneTextView.setText(contactPhone);
        }

        // Order matters here. Suggestion views must be registered with their group controllers
        // before setInitialActiveSuggestions marks the active ones. initWrongProfileLayout runs
        // last so that it sees the resulting selection.
        loadOriginalProfileSuggestions();
        loadAdditionalUserChosenSuggestions();
        addSearchSocialNetworkItems(syncContactHolder);

        mSuggestionsGroupControllersManager.setInitialActiveSuggestions(mContactExtraData);

        initWrongProfileLayout();
    }

    /**
     * Shared by the manager listener and by each suggestion view's callback.
     */
    private void updateNetworksOnNetworkSelectionChange() {
        boolean hasNetworkSelection = !CollectionUtils.isEmpty(mChosenNetworks);
        mContactMatcherWrongMatchButton.setVisibility(hasNetworkSelection ? View.VISIBLE : View.GONE);

        updateMosaicView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case REQUEST_CHOOSE_FRIEND:
                // Only an OK result carrying a non-null network changes anything. The network is
                // stored as both extra and active before refreshUI, so the rebuilt view for it
                // appears already selected.
                if (resultCode == Activity.RESULT_OK) {
                    SocialNetwork selectedSocialNetwork = FriendChooserActivity.getSelectedSocialNetwork(intent);
                    if (selectedSocialNetwork != null) {
                        mContactExtraData.addExtraChoosenNetwork(selectedSocialNetwork);

                        mContactExtraData.addActiveNetworkEntity(selectedSocialNetwork);
                        refreshUI();
                    }
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(EXTRA_IS_FROM_CONFLICT_FRAGMENT, mIsFromConflictFragment);
        // ContactExtraData is stored as a Serializable and cast back to it on restore.
        outState.putSerializable(EXTRA_CONTACT_EXTRA_DATA, mContactExtraData);
    }

    protected void updateMosaicView() {
        if (mMosaicViewUpdateTask != null) {
            // Cancels any earlier load so that an older selection cannot overwrite the mosaic
            // after a newer one.
            mMosaicViewUpdateTask.cancel(true);
        }

        boolean hasAtLeastOneThumbnail = false;

        if (!CollectionUtils.isEmpty(mChosenNetworks)) {
            for (SocialNetwork socialNetwork : mChosenNetworks) {
                if (!TextUtils.isEmpty(socialNetwork.getThumbnail())) {
                    hasAtLeastOneThumbnail = true;
                    break;
                }
            }
        }

        // When no chosen network has a thumbnail, the mosaic is cleared and faded in, but only if
        // it currently shows something; otherwise nothing is redrawn.
        if (!hasAtLeastOneThumbnail) {
            if (mMosaicView.getHasAtLeastOneCellContent()) {
                mMosaicView.setImages(null);
                ImageFadeHelper.fadeIn(mMosaicView);
            }

            return;
        }

        mMosaicViewUpdateTask = new BackgroundTaskBase<Void, Void, Void>() {
            final ArrayList<Bitmap> bitmaps = new ArrayList<>();

            @Override
            public Void doInBackground(Void... voids) {
                // Reads mChosenNetworks when the task runs and passes every network, including
                // those with empty thumbnails. A bitmap that is null or already recycled is
                // skipped, so the list can be shorter than the selection.
                for (SocialNetwork socialNetwork : mChosenNetworks) {
                    Bitmap bitmap = ImageAccessHelper.INSTANCE.getBitmap(socialNetwork.getThumbnail(), mMosaicViewSize,
                            mMosaicViewSize, true, true, true, true);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmaps.add(bitmap);
                    }
                }

                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The mosaic receives whatever bitmaps were collected; with two of three
                // thumbnails decoded, for example, it gets two images.
                mMosaicView.setImages(bitmaps);
                ImageFadeHelper.fadeIn(mMosaicView);
            }
        };

        mAsyncTaskThreadPool.execute(mMosaicViewUpdateTask);
    }

    /**
     * a listener interface informing the contact matcher fragment that network friends images finished loading
     */
    public interface INetworkFriendsImagesFinishedLoadingListener {
        /**
         * notify that network images finished loading
         */
        void onNetworkFriendsImagesFinishedLoading();
    }
}

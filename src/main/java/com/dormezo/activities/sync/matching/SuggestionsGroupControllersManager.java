package com.dormezo.activities.sync.matching;

import com.dormezo.activities.sync.list_adapters.ContactExtraData;
import com.dormezo.activities.sync.views.DormeZoSocialNetworkSuggestionView;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sync.sync_model.SocialNetwork;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The manager class for Network Suggestions Group Controllers.<br>
 * This class holds several {@link NetworkSuggestionsGroupController} instances mapped by their type.<br>
 * It is used as a junction of all suggestions.<br>
 * Each NetworkSuggestionsGroupController handles single network type suggestions
 */
@SuppressWarnings("JavaDoc")
public class SuggestionsGroupControllersManager implements NetworkSuggestionsGroupController.SuggestionsGroupListener {

    /**
     * Holds one controller per network type, created on first request. Networks of the same type
     * therefore share a controller, and only one of them can be selected.
     */
    private final HashMap<SocialNetworkType, NetworkSuggestionsGroupController> mGroupControllers;
    private SuggestionsGroupControllersManagerListener mSuggestionsGroupControllersManagerListener;

    public SuggestionsGroupControllersManager() {
        mGroupControllers = new HashMap<>();
    }

    public void cancelAllTasks() {
        // Only the active view of each group has its image download cancelled.
        for (NetworkSuggestionsGroupController groupController : mGroupControllers.values()) {
            groupController.removeTasks();
        }
    }

    /**
     * Get all selected networks
     */
    public ArrayList<SocialNetwork> getChosenNetworks() {
        // The list is empty when no group has an active item. Its order follows HashMap iteration,
        // which is unspecified.
        ArrayList<SocialNetwork> selectedNetworks = new ArrayList<>();

        for (NetworkSuggestionsGroupController groupController : mGroupControllers.values()) {
            DormeZoSocialNetworkSuggestionView activeItem = groupController.getActiveItem();
            if (activeItem != null) {
                selectedNetworks.add(activeItem.getNetworkEntity());
            }
        }

        return selectedNetworks;
    }

    /**
     * Gets a Suggestion Controller by type. If suggestion controller for such type wasn't created yet, creates a new one.
     *
     * @param networkEntity - contains the type to search for
     * @return
     */
    public NetworkSuggestionsGroupController getSuggestionGroupController(SocialNetwork networkEntity) {
        SocialNetworkType networkType = networkEntity.getType();

        // Creates the controller lazily. Every controller reports back to this manager.
        if (!mGroupControllers.containsKey(networkType)) {
            mGroupControllers.put(networkType, new NetworkSuggestionsGroupController(this));
        }

        return mGroupControllers.get(networkType);
    }

    /**
     * Invoked when the active item of a group has been removed.
     */
    @Override
    public void onActiveItemRemoved(DormeZoSocialNetworkSuggestionView removedItem) {
        // If no manager listener is set, group events are dropped.
        if (mSuggestionsGroupControllersManagerListener != null) {
            mSuggestionsGroupControllersManagerListener.onActiveNetworkRemoved(removedItem.getNetworkEntity());
        }
    }

    /**
     * Invoked when a new group item has been selected.
     * This event might be called in case that no active item exists (i.e previous item was removed)
     */
    @Override
    public void onNewActiveSuggestion(DormeZoSocialNetworkSuggestionView newActiveItem) {
        if (mSuggestionsGroupControllersManagerListener != null) {
            if (newActiveItem != null) {
                mSuggestionsGroupControllersManagerListener.onActiveNetworkAdded(newActiveItem.getNetworkEntity());
            }

            // The controller has already updated its active item, so this list reflects the new
            // selection. After a deselect, which arrives as null, the list leaves that type out.
            ArrayList<SocialNetwork> chosenNetworks = getChosenNetworks();
            mSuggestionsGroupControllersManagerListener.onNetworkSelectionChanged(chosenNetworks);
        }
    }

    /**
     * Invoked when an existing item in group has been set as active
     */
    @Override
    public void onSetActiveSuggestion(DormeZoSocialNetworkSuggestionView mActiveItem) {
        if (mSuggestionsGroupControllersManagerListener != null) {
            if (mActiveItem != null) {
                // Unlike onNewActiveSuggestion, this path ends in onSetNetworkSelection. setActive
                // reaches it from setInitialActiveSuggestions, which keeps initial selection apart
                // from taps.
                mSuggestionsGroupControllersManagerListener.onActiveNetworkAdded(mActiveItem.getNetworkEntity());
            }
            ArrayList<SocialNetwork> chosenNetworks = getChosenNetworks();
            mSuggestionsGroupControllersManagerListener.onSetNetworkSelection(chosenNetworks);
        }
    }

    public void removeAllActiveItems() {
        for (NetworkSuggestionsGroupController groupController : mGroupControllers.values()) {
            // Goes through the toggle path, so each removal fires onActiveNetworkRemoved and
            // onNetworkSelectionChanged.
            groupController.removeActiveItem();
        }
    }

    public void setInitialActiveSuggestions(ContactExtraData contactExtrasData) {
        for (NetworkSuggestionsGroupController groupController : mGroupControllers.values()) {
            for (DormeZoSocialNetworkSuggestionView suggestionView : groupController.getItemsInGroup()) {
                // If several views in one group match, each setActive call replaces mActiveItem,
                // so the last matching view ends up active.
                if (contactExtrasData.isNetworkSuggestionSelectedAsActive(suggestionView.getNetworkEntity())) {
                    groupController.setActive(suggestionView);
                }
            }
        }
    }

    public void setSuggestionsGroupControllersManagerListener(SuggestionsGroupControllersManagerListener suggestionsGroupControllersManagerListener) {
        mSuggestionsGroupControllersManagerListener = suggestionsGroupControllersManagerListener;
    }


    /**
     * Listens for events forwarded from owned {@link NetworkSuggestionsGroupController} instances
     */
    public interface SuggestionsGroupControllersManagerListener {
        void onNetworkSelectionChanged(ArrayList<SocialNetwork> updatedSelectionList);

        void onSetNetworkSelection(ArrayList<SocialNetwork> updatedSelectionList);

        void onActiveNetworkRemoved(SocialNetwork removedItem);

        void onActiveNetworkAdded(SocialNetwork newActiveItem);
    }


}

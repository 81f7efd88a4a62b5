package com.dormezo.activities.sync.matching;

import com.dormezo.activities.sync.views.DormeZoSocialNetworkSuggestionView;

import java.util.ArrayList;

/**
 * Controller class for a group of Suggestions Views where each view refer to a single network type.<br/>
 * This controller is used by the views to notify each other that they are no longer selected,<br/>
 * assuring a single network per each type will be selected
 */
public class NetworkSuggestionsGroupController {

    public interface SuggestionsGroupListener {
        void onNewActiveSuggestion(DormeZoSocialNetworkSuggestionView mActiveItem);

        void onSetActiveSuggestion(DormeZoSocialNetworkSuggestionView mActiveItem);

        void onActiveItemRemoved(DormeZoSocialNetworkSuggestionView removedItem);
    }

    private final ArrayList<DormeZoSocialNetworkSuggestionView> mItemsInGroup;
    private       DormeZoSocialNetworkSuggestionView            mActiveItem;
    private final SuggestionsGroupListener                     mSuggestionsGroupListener;

    public NetworkSuggestionsGroupController(SuggestionsGroupListener suggestionsGroupListener) {
        mSuggestionsGroupListener = suggestionsGroupListener;
        mItemsInGroup = new ArrayList<>();
    }

    public void addViewToGroup(DormeZoSocialNetworkSuggestionView viewToAdd) {
        // The view keeps this controller so that its taps reach onCheckBoxPressed.
        viewToAdd.setGroupController(this);
        mItemsInGroup.add(viewToAdd);
    }

    public DormeZoSocialNetworkSuggestionView getActiveItem() {
        return mActiveItem;
    }

    /**
     * Get all items in group
     *
     * @return the groupItems
     */
    public ArrayList<DormeZoSocialNetworkSuggestionView> getItemsInGroup() {
        // Returns the live list, so changes made by callers change the group itself.
        return mItemsInGroup;
    }

    /**
     * Call when a single view's checkbox is pressed
     *
     * @param suggestionView the view which checkBox was pressed
     */
    public void onCheckBoxPressed(DormeZoSocialNetworkSuggestionView suggestionView) {
        // Three cases. With no active item, the tapped view becomes active. Tapping the active
        // view clears the group. Tapping another view unchecks the old one first, so at most one
        // view per group is checked this way.
        if (mActiveItem == null) {
            mActiveItem = suggestionView;
            mActiveItem.setChecked(true);
            mSuggestionsGroupListener.onNewActiveSuggestion(mActiveItem);
        }else if (mActiveItem == suggestionView) {
            mActiveItem.setChecked(false);
            mSuggestionsGroupListener.onActiveItemRemoved(mActiveItem);
            // Cleared before the null notification, so a listener that reads getActiveItem no
            // longer sees the removed view.
            mActiveItem = null;
            mSuggestionsGroupListener.onNewActiveSuggestion(null);
        }else {
            mActiveItem.setChecked(false);
            // The removal is reported while mActiveItem still points to the old view.
            mSuggestionsGroupListener.onActiveItemRemoved(mActiveItem);
            mActiveItem = suggestionView;
            mActiveItem.setChecked(true);
            mSuggestionsGroupListener.onNewActiveSuggestion(mActiveItem);
        }
    }

    public void removeActiveItem() {
        DormeZoSocialNetworkSuggestionView activeItem = getActiveItem();

        if (activeItem != null) {
            // Reuses the toggle path, so listeners get onActiveItemRemoved and then
            // onNewActiveSuggestion(null).
            onCheckBoxPressed(activeItem);
        }
    }

    public void removeTasks() {
        DormeZoSocialNetworkSuggestionView activeItem = getActiveItem();

        if (activeItem != null) {
            activeItem.removeTasks();
        }
    }

    /**
     * Sets the given view as active view
     *
     * @param dormeZoSocialNetworkSuggestionView
     */
    public void setActive(DormeZoSocialNetworkSuggestionView dormeZoSocialNetworkSuggestionView) {
        // Only views added through addViewToGroup can be made active.
        if (!mItemsInGroup.contains(dormeZoSocialNetworkSuggestionView)) {
            throw new IllegalArgumentException("Provided view is not managed by this controller");
        }

        mActiveItem = dormeZoSocialNetworkSuggestionView;
        mActiveItem.setChecked(true);
        mSuggestionsGroupListener.onSetActiveSuggestion(mActiveItem);
    }

}

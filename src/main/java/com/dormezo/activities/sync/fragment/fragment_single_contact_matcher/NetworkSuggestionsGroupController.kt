/*
 * Keeps a single-selection group of suggestion views by routing their checkbox presses through one
 * active item and reporting each change to a listener. Views join through addViewToGroup, which
 * also points each view back at this controller so that its clicks arrive at onCheckBoxPressed.
 * The active item is state shared by every method here. Pressing the active item again falls back
 * to the first MECARD view in the group if there is one, and otherwise clears the selection.
 * Pressing any other view swaps the selection to it, while setActive selects a view quietly,
 * reporting only through onSetActiveSuggestion.
 */
package com.dormezo.activities.sync.fragment.fragment_single_contact_matcher

import androidx.annotation.UiThread
import unnamed.ArgumentChecks

class NetworkSuggestionsGroupController(private val suggestionsGroupListener: SuggestionsGroupListener) {

    /**
     * The order in which views are added matters, because both fallback loops pick the first
     * MECARD view they find.
     */
    private val itemsInGroup = ArrayList<SocialNetworkSuggestionView>()
    private var activeItem: SocialNetworkSuggestionView? = null

    @UiThread
    fun addViewToGroup(suggestionView: SocialNetworkSuggestionView) {
        suggestionView.groupController = this
        itemsInGroup.add(suggestionView)
    }

    fun getActiveItem() = activeItem

    fun getItemsInGroup(): ArrayList<SocialNetworkSuggestionView> = itemsInGroup

    @UiThread
    fun onCheckBoxPressed(socialNetworkSuggestionView: SocialNetworkSuggestionView) {
        if (activeItem == null) { //nothing is active, set the pressed item as active
            activeItem = socialNetworkSuggestionView
            socialNetworkSuggestionView.setChecked(true)
            suggestionsGroupListener.onNewActiveSuggestion(socialNetworkSuggestionView)

        } else if (activeItem == socialNetworkSuggestionView) {  //remove current active item
            socialNetworkSuggestionView.setChecked(false)
            suggestionsGroupListener.onActiveItemRemoved(socialNetworkSuggestionView)

            // The fallback MECARD view becomes active without setChecked(true), since MECARD rows
            // hide their checkbox.
            for (neItem in itemsInGroup) {
                if (neItem.isMeCardNetworkType) {
                    activeItem = neItem
                    suggestionsGroupListener.onNewActiveSuggestion(neItem)
                    return
                }
            }

            // When the group has no MECARD view, nothing is active afterwards and the listener
            // receives null.
            activeItem = null
            suggestionsGroupListener.onNewActiveSuggestion(null)

        } else {  //replace active item with current item
            // The !! is sound here because this branch runs only when activeItem is non-null.
            activeItem!!.setChecked(false)
            suggestionsGroupListener.onActiveItemRemoved(activeItem!!)
            activeItem = socialNetworkSuggestionView
            activeItem!!.setChecked(true)
            suggestionsGroupListener.onNewActiveSuggestion(activeItem)
        }
    }

    @UiThread
    fun removeActiveItem() {
        // Does nothing when nothing is active or when a MECARD view is already active. With
        // several views, pressing the first MECARD view swaps the selection to it through the
        // replace branch. Otherwise the active view is pressed again, which clears the selection.
        if (activeItem != null && !activeItem!!.isMeCardNetworkType) {
            if (itemsInGroup.size > 1) {
                for (item in itemsInGroup) {
                    if (item.isMeCardNetworkType) {
                        onCheckBoxPressed(item)
                        return
                    }
                }
            }

            onCheckBoxPressed(activeItem!!)
        }
    }

    @UiThread
    fun removeTasks() {
        for (item in itemsInGroup) {
            item.cancelLoadingTasks()
        }
    }

    interface SuggestionsGroupListener {
        fun onNewActiveSuggestion(socialNetworkSuggestionView: SocialNetworkSuggestionView?)
        fun onActiveItemRemoved(activeItem: SocialNetworkSuggestionView)
        fun onSetActiveSuggestion(socialNetworkSuggestionView: SocialNetworkSuggestionView)
    }

    @UiThread
    fun setActive(suggestionView: SocialNetworkSuggestionView) {
        if (itemsInGroup.contains(suggestionView)) {
            // Only a different previous view is unchecked, so re-selecting the same view keeps its
            // checkbox checked.
            activeItem?.let {
                if (it === suggestionView)
                    null
                else
                    it
            }?.run {
                setChecked(false)
            }

            activeItem = suggestionView
            activeItem!!.setChecked(true)
            suggestionsGroupListener.onSetActiveSuggestion(suggestionView)
        } else {
            // Only views registered through addViewToGroup can be made active here.
            ArgumentChecks.fail("Provided view is not managed by this controller")
        }
    }
}

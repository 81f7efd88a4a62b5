/*
 * Keeps one NetworkSuggestionsGroupController per SocialNetworkType, creating each on first
 * request, and acts as the listener for every controller it creates. Controller events are
 * forwarded to this manager's own listener, and changes to the active items also carry a fresh
 * list of chosen networks built from each controller's active item. setInitialActiveSuggestions
 * only visits controllers that already exist, so the groups must be built through
 * getSuggestionGroupController before it is called.
 */
package com.dormezo.activities.sync.fragment.fragment_single_contact_matcher

import com.dormezo.activities.sync.list_adapters.ContactExtraData
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.SocialNetwork

class SuggestionsGroupControllersManager(private val suggestionsGroupControllersManagerListener: SuggestionsGroupControllersManagerListener) : NetworkSuggestionsGroupController.SuggestionsGroupListener {

    /**
     * Keyed by network type, so two SocialNetwork entities of the same type share one controller
     * and at most one active item.
     */
    private val groupControllers = HashMap<SocialNetworkType, NetworkSuggestionsGroupController>()

    fun cancelAllTasks() = groupControllers.values.forEach { it.removeTasks() }

    /**
     * Takes the networkEntity of each controller's active item and skips controllers with none.
     * With three groups of which two have an active item, the list has two entries. Their order
     * follows HashMap iteration, not the order in which the groups were created.
     */
    fun getChosenNetworks(): ArrayList<SocialNetwork> {
        val chosenNetworks = ArrayList<SocialNetwork>()

        groupControllers.values.forEach {
            val activeItem = it.getActiveItem()
            if (activeItem != null) {
                val socialNetwork = activeItem.networkEntity
                chosenNetworks.add(socialNetwork)
            }
        }
        return chosenNetworks
    }

    /**
     * Returns the same controller for every call with the same network type. A new controller gets
     * this manager as its listener, which is how its events reach the callbacks below.
     */
    fun getSuggestionGroupController(networkEntity: SocialNetwork): NetworkSuggestionsGroupController {
        val networkType = networkEntity.type
        var networkSuggestionsGroupController: NetworkSuggestionsGroupController? = groupControllers[networkType]
        if (networkSuggestionsGroupController == null) {
            networkSuggestionsGroupController = NetworkSuggestionsGroupController(this)
            groupControllers[networkType] = networkSuggestionsGroupController
        }
        return networkSuggestionsGroupController
    }

    override fun onActiveItemRemoved(activeItem: SocialNetworkSuggestionView) {
        suggestionsGroupControllersManagerListener.onActiveNetworkRemoved(activeItem.networkEntity)
    }

    /**
     * A null suggestion means no item became active, so onActiveNetworkAdded is skipped, but the
     * selection list is still rebuilt and reported.
     */
    override fun onNewActiveSuggestion(newActiveSuggestionOrNull: SocialNetworkSuggestionView?) {
        if (newActiveSuggestionOrNull != null) {
            suggestionsGroupControllersManagerListener.onActiveNetworkAdded(newActiveSuggestionOrNull.networkEntity)
        }
        val chosenNetworks = getChosenNetworks()
        suggestionsGroupControllersManagerListener.onNetworkSelectionChanged(chosenNetworks)
    }

    /**
     * Reports through onSetNetworkSelection rather than onNetworkSelectionChanged, so the listener
     * can handle this path separately from onNewActiveSuggestion.
     */
    override fun onSetActiveSuggestion(dormeZoSocialNetworkSuggestionView: SocialNetworkSuggestionView) {
        suggestionsGroupControllersManagerListener.onActiveNetworkAdded(dormeZoSocialNetworkSuggestionView.networkEntity)
        val chosenNetworks = getChosenNetworks()
        suggestionsGroupControllersManagerListener.onSetNetworkSelection(chosenNetworks)
    }

    fun removeAllActiveItems() {
        groupControllers.values.forEach { it.removeActiveItem() }
    }

    /**
     * Calls setActive on every item in every existing group that the contact data marks as
     * selected.
     */
    fun setInitialActiveSuggestions(contactExtraData: ContactExtraData) {
        for (networkSuggestionsGroupController in groupControllers.values) {
            val items = networkSuggestionsGroupController.getItemsInGroup()
            for (networkSuggestion in items) {
                if (contactExtraData.isNetworkSuggestionSelectedAsActive(networkSuggestion.networkEntity)) {
                    networkSuggestionsGroupController.setActive(networkSuggestion)
                }
            }
        }
    }

    interface SuggestionsGroupControllersManagerListener {
        fun onActiveNetworkAdded(networkEntity: SocialNetwork)
        fun onActiveNetworkRemoved(networkEntity: SocialNetwork)
        fun onNetworkSelectionChanged(networksSelectedAsActive: ArrayList<SocialNetwork>)
        fun onSetNetworkSelection(networksSelectedAsActive: ArrayList<SocialNetwork>)
    }
}

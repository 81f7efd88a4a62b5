package com.dormezo.activities.main_activity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.dormezo.syncmeapp.R
import unnamed.LogTag
import unnamed.Logger

@StabilityInferred(parameters = 0)
class CustomBottomTabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * -1 means no tab is selected. getSelectedTab then returns null.
     */
    private var selectedIndex = -1
    private val tabViewsMap: Map<MainActivity.BottomTab, CustomTabItemView>
    private var listener: ((Int) -> Unit)? = null
    private var currentTabOrder: List<MainActivity.BottomTab> = emptyList()

    init {
        orientation = HORIZONTAL
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_custom_bottom_tab_bar, this, true)

        tabViewsMap = mapOf(
            MainActivity.BottomTab.TAB_CALLS to findViewById(R.id.tabCalls),
            MainActivity.BottomTab.TAB_FAVORITES to findViewById(R.id.tabFavourites),
            MainActivity.BottomTab.TAB_SYNC to findViewById(R.id.tabSync),
            MainActivity.BottomTab.TAB_CONTACTS to findViewById(R.id.tabContacts),
            MainActivity.BottomTab.TAB_BLOCKER to findViewById(R.id.tabBlocks),
        )
    }

    /**
     * Moves [child] from its current parent, if any, into [parent].
     */
    private fun safeAddView(parent: ViewGroup, child: View) {
        (child.parent as? ViewGroup)?.removeView(child)
        parent.addView(child)
    }

    /**
     * Select tab at given index
     */
    fun selectTab(index: Int) {
        Logger.logMessage(LogTag.UI, { "selectTab: $index " })
        // Re-selecting the current index neither updates the views nor calls the listener.
        if (index != selectedIndex) {
            selectedIndex = index
            // Child i is assumed to be the tab at position i. setTabs ensures this by adding the
            // views in list order.
            currentTabOrder.indices.forEach { i ->
                val tabView = getChildAt(i) as? CustomTabItemView
                tabView?.setSelectedState(i == index)
            }
            // Dispatch select listener
            listener?.invoke(selectedIndex)
        }
    }

    fun setOnTabSelectedListener(callback: (Int) -> Unit) {
        listener = callback
    }

    fun getSelectedTab(): MainActivity.BottomTab? {
        return currentTabOrder.getOrNull(selectedIndex)
    }

    /**
     * Sets the order of the tabs.
     * @param tabOrder list of BottomTab in desired order. Must contain exactly all defined tabs.
     * @throws IllegalArgumentException if the input list is invalid.
     */
    fun setTabs(tabOrder: List<MainActivity.BottomTab>) {
        // The set comparison alone would accept duplicates. For example, 6 entries with one
        // repeated still form a 5-tab set, so the size check rejects it.
        require(tabOrder.size == MainActivity.BottomTab.defaultTabs.size &&
                tabOrder.toSet() == MainActivity.BottomTab.defaultTabs.toSet()) {
            "Tab order must contain exactly ${MainActivity.BottomTab.defaultTabs.size} unique tabs."
        }

        // The views are removed and re-added so their child order matches tabOrder.
        removeAllViews()
        if (tabOrder != currentTabOrder) selectedIndex = -1
        currentTabOrder = tabOrder
        tabOrder.forEachIndexed { index, tab ->
            tabViewsMap[tab]?.let { tabView ->
                tabView.index = index
                tabView.onTabSelected = { selectTab(index) }
                safeAddView(this, tabView)
            }
        }

        // Selects the first tab and notifies the listener, unless index 0 was already selected in the same order.
        selectTab(0)
    }

}

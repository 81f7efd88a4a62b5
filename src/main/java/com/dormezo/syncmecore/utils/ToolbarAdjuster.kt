/*
 * Chooses which visible toolbar menu items show as actions and which go to overflow, by comparing
 * the measured widths of their action views with the toolbar's width. A first pass measures the
 * items and decides whether space must be kept for the overflow button. A second pass spends the
 * remaining width in menu order. The toolbar must already be laid out, because its width is 0
 * before layout.
 */
package com.dormezo.syncmecore.utils

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.dormezo.syncmecore.R

object ToolbarAdjuster {

    /**
     * Arrange all menu items as wide as possible
     */
    fun arrangeMenuItems(context: Context, toolbar: Toolbar, menu: Menu) {
        val toolbarWidth = toolbar.width
        // Widths are keyed by menu index so the second pass can look them up for the same items.
        val iconList = HashMap<Int, Int>()
        val menuItemsCount = menu.size()
        var totalIconWidth = 0
        var iterationForceBreak = false

        for (index in 0 until menuItemsCount) {
            val menuItem = menu.getItem(index)
            val menuView = menuItem.actionView

            if (!menuItem.isVisible) {
                continue
            }

            if (menuView == null) {
                // An item without an action view cannot be measured and always ends up in
                // overflow, so the overflow button will be needed.
                iterationForceBreak = true
                continue
            }

            menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            val menuViewWidth = menuView.measuredWidth
            iconList[index] = menuViewWidth
            totalIconWidth += menuViewWidth

            // For example, with a toolbar 1000 wide and items 400, 400, 400, the total reaches
            // 1200 at the third item and measuring stops.
            if (totalIconWidth > toolbarWidth) {
                iterationForceBreak = true
                break
            }
        }

        val rawSpacePadding: Int
        // Space for the overflow button is reserved only when something will overflow.
        if (iterationForceBreak) {
            val overFlowIconWidth = getOverflowButtonWidth(context)
            rawSpacePadding = toolbarWidth - overFlowIconWidth
        } else {
            rawSpacePadding = toolbarWidth
        }

        var spacePadding = rawSpacePadding

        for (index in 0 until menuItemsCount) {
            val menuItem = menu.getItem(index)
            val actionView = menuItem.actionView

            if (!menuItem.isVisible) {
                continue
            }

            if (null != actionView && spacePadding > 0) {
                val withForItem = iconList[index]!!

                spacePadding -= withForItem

                // Continuing the example with an overflow button 120 wide: 880 − 400 = 480 and 480
                // − 400 = 80 both show, then 80 − 400 is negative, so the third item overflows and
                // every later item falls to the else branch.
                if (spacePadding < 0) {
                    spacePadding = 0
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                } else {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }

            } else {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            }
        }
    }

    private fun getOverflowButtonWidth(context: Context): Int {
        val overflowMenuButton = OverflowMenuButton(context)
        overflowMenuButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        var width: Int = overflowMenuButton.measuredWidth
        // If measuring yields no positive width, a fallback of 40dp converted to pixels is used.
        if (width <= 0)
            width = context.resources.let {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, it.displayMetrics).toInt()
            }

        return width
    }

    /**
     * An image view given the theme's actionOverflowButtonStyle, created here only to be measured.
     */
    private class OverflowMenuButton @JvmOverloads constructor(context: Context,
                                                               attrs: AttributeSet? = null,
                                                               defStyleAttr: Int = R.attr.actionOverflowButtonStyle
    ) : AppCompatImageView(context, attrs, defStyleAttr)


}

package com.dormezo.ui

import android.content.Context
import android.util.AttributeSet
import androidx.drawerlayout.widget.DrawerLayout

/**
 * The main screen's navigation drawer. Each tab adds its own toolbar toggle as a drawer listener;
 * [initialize] first removes the listeners added since the last call (the previous tab's toggle),
 * so only the shown tab's toggle follows the drawer.
 */
open class DrawerLayoutView : DrawerLayout {

    private val addedListeners = ArrayList<DrawerListener>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun addDrawerListener(listener: DrawerListener) {
        super.addDrawerListener(listener)
        addedListeners.add(listener)
    }

    override fun removeDrawerListener(listener: DrawerListener) {
        super.removeDrawerListener(listener)
        addedListeners.remove(listener)
    }

    fun initialize() {
        addedListeners.toList().forEach { removeDrawerListener(it) }
    }
}

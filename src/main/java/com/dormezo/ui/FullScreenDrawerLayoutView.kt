/*
 * Makes the drawer of this drawer layout span the full parent width by setting DrawerLayout's
 * private minimum drawer margin to zero through reflection. Each of the three constructors runs
 * that step right after the superclass constructor, so the margin is already zero by the time the
 * view is laid out; if the lookup fails, the error is only logged and the default margin stays.
 */
package com.dormezo.ui

import android.content.Context
import android.util.AttributeSet

import androidx.drawerlayout.widget.DrawerLayout

import com.dormezo.utils.Debug

/**
 * Extension of [DrawerLayoutView] that forces the drawer to always fully expand the width
 * of the parent regardless of display properties
 */
class FullScreenDrawerLayoutView : DrawerLayoutView {

    companion object {
        private fun forceFullWidthDrawer(forDrawerLayout: DrawerLayout) {
            try {
                // The field is looked up on DrawerLayout itself rather than on this subclass,
                // because getDeclaredField only finds fields declared in that exact class.
                val mMinDrawerMargin = DrawerLayout::class.java.getDeclaredField("mMinDrawerMargin")
                mMinDrawerMargin.isAccessible = true
                mMinDrawerMargin.setInt(forDrawerLayout, 0)
                forDrawerLayout.requestLayout()
            } catch (e: NoSuchFieldException) {
                Debug.Log.e("Error", ("forceFullWidthDrawer : $e"))
            } catch (e: IllegalAccessException) {
                Debug.Log.e("Error", ("forceFullWidthDrawer : $e"))
            } catch (t: Throwable) {
                Debug.Log.e("Error", ("forceFullWidthDrawer : $t"))
            }
        }
    }

    constructor(context: Context) : super(context) {
        forceFullWidthDrawer(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        forceFullWidthDrawer(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        forceFullWidthDrawer(this)
    }

}

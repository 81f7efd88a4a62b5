package com.dormezo.ui

import androidx.appcompat.widget.Toolbar

/** A screen that hands out the toolbar it set as its action bar. */
interface ToolbarProvider {
    fun getToolbar(): Toolbar?
}

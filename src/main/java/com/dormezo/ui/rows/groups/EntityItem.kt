package com.dormezo.ui.rows.groups

import android.content.Context
import android.view.View
import android.view.ViewGroup
import unnamed.RowCreator
import unnamed.RowViewBuilder

/**
 * One row of an [EntitiesViewGroup] (a phone, an e-mail, an address, ...), holding the value it
 * shows and making its view with the group's [RowCreator].
 */
abstract class EntityItem<T>(val context: Context) {

    private var rowCreator: RowCreator? = null

    private var isFirstInGroup = false

    /** Rows of the user's own profile show a placeholder where a contact's row shows nothing. */
    var isThisItemFromUserProfile = false

    abstract fun createView(parent: ViewGroup): View

    fun attachRowCreator(rowCreator: RowCreator) {
        this.rowCreator = rowCreator
    }

    /** The first row of a group carries the group's icon; the rows below it don't repeat it. */
    fun setFirstInGroup(isFirst: Boolean) {
        isFirstInGroup = isFirst
    }

    fun shouldShowIcon(): Boolean = isFirstInGroup

    /** The row factory attached by the group, else the plain one. */
    fun rowViewFactory(): RowCreator = rowCreator ?: RowViewBuilder()
}

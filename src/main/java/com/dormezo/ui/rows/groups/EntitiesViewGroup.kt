/*
 * Base vertical linear layout that renders a list of entity items as child views. setEntities
 * stores the list, clears existing children and attaches the shared row creator to each item. Each
 * item then creates its own view, which gets default layout params before being added. The group
 * is shown only when at least one child results.
 */
package com.dormezo.ui.rows.groups

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import unnamed.DimensionUtils2
import unnamed.RowCreator
import unnamed.RowViewBuilder

abstract class EntitiesViewGroup<T : EntityItem<*>>(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Must be non-null whenever setEntities runs with a non-empty list, because it is
     * force-unwrapped there.
     */
    var rowCreator: RowCreator? = RowViewBuilder()
    private var entities: ArrayList<T>? = null

    init {
        orientation = VERTICAL
        layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    /**
     * Sets default layout params with a 1dp margin, depending on whether the ViewGroup is vertically or horizontally oriented.
     */
    private fun setDefaultRowViewLayoutParams(entityView: View) {
        val lp = entityView.layoutParams

        val localOrientation = orientation
        // Params that the entity view already carries are kept untouched; only views without
        // params get the 1dp separator margin.
        if (lp == null) {
            if (localOrientation == LinearLayout.VERTICAL) {
                val vLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                vLp.bottomMargin = DimensionUtils2.dpToPx(context, 1f).toInt()
                entityView.layoutParams = vLp
            } else {
                val hLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                hLp.rightMargin = DimensionUtils2.dpToPx(context, 1f).toInt()
                entityView.layoutParams = hLp
            }
        }
    }

    fun addEntity(entity: T): View {
        val view: View = entity.createView(this)
        setDefaultRowViewLayoutParams(view)
        addView(view)
        return view
    }

    fun setEntities(dataViewsEntities: ArrayList<T>?) {
        this.entities = dataViewsEntities

        if (childCount > 0)
            removeAllViews()

        if (!dataViewsEntities.isNullOrEmpty()) {
            dataViewsEntities.forEach { entity ->
                entity.attachRowCreator(rowCreator!!)
                addEntity(entity)
            }
        }

        // An empty or null list leaves no children, so the group is hidden.
        visibility = if (childCount > 0) View.VISIBLE else View.GONE
    }
}

/*
 * Read-only vertical list that creates one view per entity. setEntities replaces all child views,
 * giving each entity the current row creator before asking it for its view, so setRowCreator has
 * to be called before setEntities. addEntityView keeps whatever layout params the entity's view
 * already has and only supplies defaults when it has none.
 */
package com.dormezo.ui.groups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dormezo.mecard.ui.MeCardRowCreator;
import com.dormezo.tools.CollectionUtil;
import com.dormezo.tools.ViewUtil;

import java.util.ArrayList;

public abstract class EntitiesViewGroup<T extends EntityItem<?>> extends LinearLayout {
    /**
     * Held by reference, not copied.
     */
    private ArrayList<T> entities;
    private MeCardRowCreator rowCreator;

    public EntitiesViewGroup(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setEntities(final ArrayList<T> entities) {
        this.entities = entities;

        // A null or empty list leaves the group with no children.
        if (getChildCount() > 0)
            removeAllViews();

        if (!CollectionUtil.isEmpty(this.entities))
            for (final T entity : this.entities) {
                // A null row creator is passed on as is if setRowCreator was never called.
                entity.setRowCreator(rowCreator);
                addEntityView(entity);
            }
    }

    public View addEntityView(final T entity) {
        final View dataView = entity.createView(this);

        final ViewGroup.LayoutParams lp = dataView.getLayoutParams();
        final int orientation = getOrientation();
        // Defaults follow the current orientation: in vertical, full width with a 1 dp bottom gap;
        // in horizontal, full height with a 1 dp right gap.
        if (lp == null) {
            final LinearLayout.LayoutParams params;
            if (orientation == LinearLayout.VERTICAL) {
                params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.bottomMargin = (int) ViewUtil.convertDpToPixels(getContext(), 1);
            } else {
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                params.rightMargin = (int) ViewUtil.convertDpToPixels(getContext(), 1);
            }

            dataView.setLayoutParams(params);
        }

        addView(dataView);

        // The added view is returned for callers that add single entities themselves.
        return dataView;
    }

    public void setRowCreator(final MeCardRowCreator rowCreator) {
        this.rowCreator = rowCreator;
    }
}

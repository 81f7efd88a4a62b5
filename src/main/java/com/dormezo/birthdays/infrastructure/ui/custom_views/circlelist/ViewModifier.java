package com.dormezo.birthdays.infrastructure.ui.custom_views.circlelist;

import android.view.View;
import android.widget.AbsListView;

/**
 * Modifies a child view of a list.
 */
public abstract class ViewModifier {

    /**
     * Applies this modifier to a child of the given list view.
     *
     * @param child            The child view to modify.
     * @param circleListView   The list view that holds the child.
     */
    public abstract void applyToView(final View child, final AbsListView circleListView);

}

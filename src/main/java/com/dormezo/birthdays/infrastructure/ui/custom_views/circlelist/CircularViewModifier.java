package com.dormezo.birthdays.infrastructure.ui.custom_views.circlelist;

import android.view.View;
import android.widget.AbsListView;

/**
 * Lays the rows of a list along the arc of a circle whose centre is to the list's right: the further a row is from
 * the list's middle, the further right it moves and the smaller it gets.
 */
public class CircularViewModifier extends ViewModifier {

    private static final float MIN_SCALE = 0.7f;

    @Override
    public void applyToView(final View child, final AbsListView circleListView) {
        final float radius = circleListView.getHeight() / 2f;
        if (radius <= 0f)
            return;
        final float offsetFromMiddle = Math.min(Math.abs(child.getTop() + child.getHeight() / 2f - radius), radius);
        final float shift = radius - (float) Math.sqrt(radius * radius - offsetFromMiddle * offsetFromMiddle);
        child.setTranslationX(shift);
        final float scale = 1f - (1f - MIN_SCALE) * offsetFromMiddle / radius;
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}

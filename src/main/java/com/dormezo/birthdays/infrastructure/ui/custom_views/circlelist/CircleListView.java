package com.dormezo.birthdays.infrastructure.ui.custom_views.circlelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView whose rows are reshaped by a ViewModifier as they scroll (laid along a circle), and which settles with
 * the row nearest its middle centred.
 */
public class CircleListView extends ListView implements AbsListView.OnScrollListener {

    public interface SimpleScrollListener {
        void onScrollStateChanged(boolean scrolling);
    }

    public interface OnItemCenteredListener {
        void onItemCentered(View view, int position);
    }

    private ViewModifier mViewModifier;
    private SimpleScrollListener mSimpleScrollListener;
    private OnItemCenteredListener mOnItemCenteredListener;
    private boolean mScrolling;

    public CircleListView(final Context context) {
        this(context, null);
    }

    public CircleListView(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public CircleListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setViewModifier(final ViewModifier viewModifier) {
        mViewModifier = viewModifier;
        applyViewModifier();
    }

    public void setSimpleScrollListener(final SimpleScrollListener simpleScrollListener) {
        mSimpleScrollListener = simpleScrollListener;
    }

    public void setOnItemCenteredListener(final OnItemCenteredListener onItemCenteredListener) {
        mOnItemCenteredListener = onItemCenteredListener;
    }

    public boolean isScrolling() {
        return mScrolling;
    }

    /**
     * Scrolls so that the row nearest the list's middle is centred, then reports it to the centred-item listener.
     */
    public void scrollToCenter() {
        final View child = getCenterChild();
        if (child == null)
            return;
        final int position = getPositionForView(child);
        final int offset = child.getTop() + child.getHeight() / 2 - getHeight() / 2;
        if (Math.abs(offset) > 1) {
            smoothScrollBy(offset, 200);
            if (mScrolling)
                return;
        }
        if (mOnItemCenteredListener != null)
            mOnItemCenteredListener.onItemCentered(child, position);
    }

    private View getCenterChild() {
        final int middle = getHeight() / 2;
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final int distance = Math.abs(child.getTop() + child.getHeight() / 2 - middle);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private void applyViewModifier() {
        if (mViewModifier == null)
            return;
        for (int i = 0; i < getChildCount(); i++)
            mViewModifier.applyToView(getChildAt(i), this);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        applyViewModifier();
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        applyViewModifier();
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        final boolean scrolling = scrollState != SCROLL_STATE_IDLE;
        if (scrolling == mScrolling)
            return;
        mScrolling = scrolling;
        if (mSimpleScrollListener != null)
            mSimpleScrollListener.onScrollStateChanged(scrolling);
        if (!scrolling)
            scrollToCenter();
    }
}

package com.dormezo.tools.ui.customViews.expandable_pinned_header_listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dormezo.syncmeapp.R;

/**
 * ExpandablePinnedHeaderListView
 * This is a ListView which can also handle ExpandableListItems, and has a header which pins its position
 */
public class ExpandablePinnedHeaderListView extends ExpandableListView {

    private ExpandablePinnedHeaderAdapter mAdapter;

    private View mHeaderView;
    private boolean mHeaderViewVisible;

    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public ExpandablePinnedHeaderListView(final Context context) {
        // Every constructor wraps the context so the fast-scroll style applies whatever theme the
        // caller uses.
        super(new ContextThemeWrapper(context, R.style.CustomFastscrollThemedListView));
    }

    public ExpandablePinnedHeaderListView(final Context context, final AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.CustomFastscrollThemedListView), attrs);
    }

    public ExpandablePinnedHeaderListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(new ContextThemeWrapper(context, R.style.CustomFastscrollThemedListView), attrs, defStyle);
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);

        if (mAdapter != null) {
            // The AND makes this sticky: once the adapter reports false, the header stays hidden
            // until configureHeaderView sets the flag again.
            mHeaderViewVisible = mHeaderViewVisible & mAdapter.isHeaderViewVisible();
        }

        if (mHeaderViewVisible) {
            // The header is not an added child, so it is drawn by hand after the rows to sit on
            // top of them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * Manage the state of the header
     *
     * @param position
     */
    public void configureHeaderView(final int position) {
        if ((mHeaderView == null) || (mAdapter == null)) {
            return;
        }

        final int state = mAdapter.getPinnedHeaderState(position);

        switch (state) {
            case ExpandablePinnedHeaderAdapter.PINNED_HEADER_GONE: {
                mHeaderViewVisible = false;
                break;
            }

            case ExpandablePinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);

                // Re-layouts only when the header has moved, avoiding a layout on every scroll.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }

                mHeaderViewVisible = true;

                break;
            }

            case ExpandablePinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                // Child 0 is the first visible row; the header slides up as that row's bottom edge
                // passes it.
                final View nextBottomView = getChildAt(0);

                // With no child rows the visibility flag keeps its previous value.
                if (nextBottomView != null) {
                    //In this case, the nextSectionPosition will be the top section position
                    final int bottom = nextBottomView.getBottom();
                    final int headerHeight = mHeaderView.getHeight();
                    int y;
                    final int alpha;
                    // For example, headerHeight 40 and bottom 30 give y = -10 and alpha =
                    // 30*255/40 = 191; at bottom 0 the alpha is 0.
                    if (bottom < headerHeight) {
                        y = bottom - headerHeight;
                        alpha = ((headerHeight + y) * MAX_ALPHA) / headerHeight;
                    } else {
                        y = 0;
                        alpha = MAX_ALPHA;
                    }

                    mAdapter.configurePinnedHeader(mHeaderView, position, alpha);

                    if (mHeaderView.getTop() != y) {
                        mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                    }

                    mHeaderViewVisible = true;
                }

                break;
            }
        }
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);

        if (mHeaderView != null) {
            // Uses the size measured in onMeasure; until then both are 0.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            updateHeaderViewOfList(getFirstVisiblePosition());
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    public void setAdapter(final ExpandableListAdapter adapter) {
        super.setAdapter(adapter);

        // In the layout editor the cast is skipped, so mAdapter stays null and header logic does
        // nothing. Elsewhere the adapter must implement ExpandablePinnedHeaderAdapter or the cast
        // throws.
        if (!isInEditMode()) {
            mAdapter = (ExpandablePinnedHeaderAdapter) adapter;
        }
    }

    /**
     * Set the pinned header view.  This is a View at the top of the list that will remain in place.
     *
     * @param view Pinned header view.
     */
    public void setPinnedHeaderView(final View view) {
        mHeaderView = view;

        // Disable vertical fading when the header view is pinned.
        if (mHeaderView != null) {
            // Fading edges would fade out the pinned header at the top.
            setFadingEdgeLength(0);
        }

        // Requests a layout so the new header gets measured and positioned.
        requestLayout();
    }

    /**
     * update the header view of a specific list
     *
     * @param firstVisibleItem position of the first visible item in the list
     */
    public void updateHeaderViewOfList(int firstVisibleItem) {
        // The adapter must also be a BaseExpandableListAdapter.
        final BaseExpandableListAdapter expandableListAdapter = (BaseExpandableListAdapter) mAdapter;

        //the position of a single item in the list (could be child/parent)
        int totalIndex = 0;

        //the position of the parent in the list
        int parentIndex = 0;

        // Converts a flat list position into a group index, which is what configureHeaderView then
        // receives. Example: group 0 expanded with 3 children puts group 1 at flat position 4.
        // First visible 3 configures group 0, first visible 4 configures group 1, and first
        // visible 2 leaves the header as it is.
        while (totalIndex != firstVisibleItem) {
            if (totalIndex > firstVisibleItem) {
                // The first visible row is a child before the group's last child, so the header is
                // left unchanged.
                return;
            }

            //an expanded group also takes up the positions of its children
            if (isGroupExpanded(parentIndex)) {
                totalIndex += expandableListAdapter.getChildrenCount(parentIndex);

                //the first visible item is the last child of this group
                if (totalIndex == firstVisibleItem) {
                    configureHeaderView(parentIndex);
                    return;
                }
            }

            totalIndex++;
            parentIndex++;
        }

        //the first visible item is a group; only a collapsed one updates the header
        if (!isGroupExpanded(parentIndex)) {
            configureHeaderView(parentIndex);
        }
    }

    /**
     * Fully opaque alpha value
     */
    private static final int MAX_ALPHA = 255;

    /**
     * Interface definition for a callback to be invoked to notify the adapter of Pinned Headers
     * states so that it can adjust the PinnedHeader in order to get a nice pushing effect
     */
    public interface ExpandablePinnedHeaderAdapter {
        /**
         * Pinned header state: don't show the header.
         */
        static final int PINNED_HEADER_GONE = 0;
        /**
         * Pinned header state: show the header at the top of the list.
         */
        static final int PINNED_HEADER_VISIBLE = 1;
        /**
         * Pinned header state: show the header.  If the header extends beyond
         * the bottom of the first shown element, push it up and clip.
         */
        static final int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * Computes the desired state of the pinned header for the given
         * position of the first visible list item.  Allowed return values are
         * {@link ExpandablePinnedHeaderAdapter#PINNED_HEADER_GONE},
         * {@link ExpandablePinnedHeaderAdapter#PINNED_HEADER_VISIBLE} or
         * {@link ExpandablePinnedHeaderAdapter#PINNED_HEADER_PUSHED_UP}.
         */
        public int getPinnedHeaderState(int position);

        /**
         * Configures the pinned header view to match the first visible list item.
         *
         * @param header   pinned header view.
         * @param position position of the first visible list item.
         * @param alpha    fading of the header view, between 0 and 255.
         */
        public abstract void configurePinnedHeader(View header, int position, int alpha);

        /**
         * Combined with the list's own flag in dispatchDraw; returning false hides the header on
         * the next draw.
         */
        public boolean isHeaderViewVisible();
    }
}

package com.dormezo.tools.ui.customViews.pinned_header_listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose adapter names the section of the first visible row; that section's header stays pinned at the top
 * and is pushed up by the next section's first row.
 */
public class PinnedHeaderListView extends ListView {

    private static final int MAX_ALPHA = 255;

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private boolean mEnableHeaderTransparencyChanges = true;

    public PinnedHeaderListView(final Context context) {
        super(context);
    }

    public PinnedHeaderListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(final View view) {
        mHeaderView = view;
        if (mHeaderView != null)
            setFadingEdgeLength(0);
        requestLayout();
    }

    /**
     * When false, a header being pushed up keeps full opacity.
     */
    public void setEnableHeaderTransparencyChanges(final boolean enable) {
        mEnableHeaderTransparencyChanges = enable;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null)
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Places the pinned header for the given first visible position.
     */
    public void configureHeaderView(final int position) {
        if (mHeaderView == null || mAdapter == null)
            return;
        final int width = mHeaderView.getMeasuredWidth();
        final int height = mHeaderView.getMeasuredHeight();
        switch (mAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                if (mHeaderView.getTop() != 0)
                    mHeaderView.layout(0, 0, width, height);
                mHeaderViewVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                final View firstView = getChildAt(0);
                if (firstView == null)
                    break;
                final int bottom = firstView.getBottom();
                final int y = bottom < height ? bottom - height : 0;
                final int alpha = mEnableHeaderTransparencyChanges && bottom < height ? (MAX_ALPHA * bottom) / height : MAX_ALPHA;
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y)
                    mHeaderView.layout(0, y, width, height + y);
                mHeaderViewVisible = true;
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible)
            drawChild(canvas, mHeaderView, getDrawingTime());
    }

    /**
     * The adapter side: which header state a first visible position gives, and how the header shows it.
     */
    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }
}

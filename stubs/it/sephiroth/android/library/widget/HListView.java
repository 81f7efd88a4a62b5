// Stand-in for HListView (it.sephiroth.android.library.widget): lays the adapter's views out in one scrolling row, with header and footer views,
// a gap between items, item clicks and scrolling to a position.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AbsHListView {
    private final LinearLayout row;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };
    private ListAdapter adapter;
    private int dividerWidth;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        populate();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        populate();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        populate();
    }

    /** Scrolls so that the item at this position (headers counted) is at the left edge. */
    public void setSelection(int position) {
        View child = row.getChildAt(position);
        if (child != null) {
            scrollTo(child.getLeft(), 0);
        }
    }

    public void smoothScrollToPosition(int position) {
        View child = row.getChildAt(position);
        if (child != null) {
            smoothScrollTo(child.getLeft(), 0);
        }
    }

    public void smoothScrollToPositionFromLeft(int position, int offset) {
        View child = row.getChildAt(position);
        if (child != null) {
            smoothScrollTo(child.getLeft() - offset, 0);
        }
    }

    private void populate() {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            old.add(row.getChildAt(i));
        }
        row.removeAllViews();
        for (View header : headerViews) {
            addToRow(header);
        }
        if (adapter != null) {
            int headers = headerViews.size();
            for (int position = 0; position < adapter.getCount(); position++) {
                int index = headers + position;
                View convertView = index < old.size() && !headerViews.contains(old.get(index))
                        && !footerViews.contains(old.get(index)) ? old.get(index) : null;
                View item = adapter.getView(position, convertView, row);
                final int itemPosition = position;
                if (!item.hasOnClickListeners()) {
                    item.setOnClickListener(v -> performItemClick(v, itemPosition, adapter.getItemId(itemPosition)));
                }
                addToRow(item);
            }
        }
        for (View footer : footerViews) {
            addToRow(footer);
        }
    }

    private void addToRow(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams given = view.getLayoutParams();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                given != null ? given.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                given != null ? given.height : ViewGroup.LayoutParams.MATCH_PARENT);
        if (row.getChildCount() > 0) {
            params.leftMargin = dividerWidth;
        }
        row.addView(view, params);
    }
}

/*
 * RecyclerView decoration that reserves space above items that have headers and draws those
 * headers, optionally keeping the topmost one pinned to the top. getItemOffsets leaves a gap the
 * height of the header unless headers overlap items. onDraw or onDrawOver draws the headers under
 * or over the items, depending on drawOrder. The HeaderProvider decides which holders have headers
 * and supplies their views and heights. It only hears about adapter changes once registerObserver
 * attaches the inner observer.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

@kotlin.Deprecated(message = "use a different library, as this one should be removed: https://github.com/eowise/recyclerview-stickyheaders")
public class StickyHeaderDecoration
    extends RecyclerView.ItemDecoration {

    public static HeaderProvider getHeaderProvider(
        StickyHeaderDecoration stickyHeaderDecoration
    ) {
        return stickyHeaderDecoration.headerProvider;
    }

    public final HeaderProvider headerProvider;

    /**
     * When true, no space is reserved and headers are drawn across the item content.
     */
    public final boolean overlapsItems;

    public final DrawOrder drawOrder;
    public final HeaderDataObserver observer;

    public StickyHeaderDecoration(HeaderProvider headerProvider,
                                  boolean overlapsItems,
                                  DrawOrder drawOrder) {

        this.overlapsItems = overlapsItems;
        this.drawOrder = drawOrder;
        this.headerProvider = headerProvider;
        this.observer = new HeaderDataObserver();
    }

    public final void drawHeaders(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Float previousHeaderTop = null;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Children are walked from last to first, so a lower header is placed before the one above
        // it. previousHeaderTop then carries the lower header's top upward for the push-up check.
        for (int i = parent.getChildCount() - 1; i >= 0; i -= 1) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
            // Removed or invalid views are skipped, so no header is drawn for items that are
            // leaving or stale.
            if (params.isItemRemoved() || params.isViewInvalid()) {
                continue;
            }
            float translationY = ViewCompat.getTranslationY(view);
            // When sticky, the first visible child draws a header even if hasHeader is false for
            // it, which keeps a pinned header on screen.
            if ((i == 0 && headerProvider.isSticky()) || headerProvider.hasHeader(viewHolder)) {
                View headerView = headerProvider.getHeaderView(viewHolder);
                if (headerView.getVisibility() != View.VISIBLE) {
                    continue;
                }
                int headerHeight = headerProvider.getHeaderHeight(viewHolder);
                // Adding translationY makes headers move with items that are shifted by
                // translation.
                float top = getHeaderTop(view, layoutManager) + translationY;
                // push the sticky header up when the header drawn below it reaches it
                if (headerProvider.isSticky() && previousHeaderTop != null) {
                    // Example: with a header height of 50, a lower header at top 30 and this
                    // header pinned at 0, 30 < 0 + 50, so this header moves to 30 - 50 = -20 and
                    // slides off as the next one arrives.
                    if (previousHeaderTop < top + headerHeight) {
                        top = previousHeaderTop - headerHeight;
                    }
                }
                previousHeaderTop = top;
                // save and restore undo the translate, so each header and any later drawing start
                // from the canvas origin.
                canvas.save();
                canvas.translate(0.0f, top);
                headerView.draw(canvas);
                canvas.restore();
            }
        }
    }

    public final float getHeaderTop(View view, RecyclerView.LayoutManager layoutManager) {
        // A sticky header whose item has scrolled above the list top (decorated top below zero) is
        // pinned at 0. Otherwise it follows the item's decorated top.
        return (headerProvider.isSticky() && (layoutManager.getDecoratedTop(view) < 0)) ?
            0.0f :
            layoutManager.getDecoratedTop(view);
    }

    public void registerObserver(RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(this.observer);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean includeInset;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        if (params.isItemRemoved()) {
            includeInset = headerProvider.hasHeaderForRemovedItem(viewHolder);
        } else {
            includeInset = headerProvider.hasHeader(viewHolder);
        }
        // The inset is added only at the item's top. Overlapping headers, and items without a
        // header, get zero offsets.
        if (overlapsItems || !includeInset) {
            outRect.set(0, 0, 0, 0);
        } else {
            int headerHeight = headerProvider.getHeaderHeight(viewHolder);
            outRect.set(0, headerHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (drawOrder == DrawOrder.UnderItems) {
            drawHeaders(c, parent, state);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (drawOrder == DrawOrder.OverItems) {
            drawHeaders(c, parent, state);
        }
    }

    /**
     * Passes every adapter change on to the provider unchanged, so its header bookkeeping follows
     * the data.
     */
    public class HeaderDataObserver
        extends RecyclerView.AdapterDataObserver {

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            getHeaderProvider(StickyHeaderDecoration.this).onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            getHeaderProvider(StickyHeaderDecoration.this).onItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onChanged() {
            getHeaderProvider(StickyHeaderDecoration.this).onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            getHeaderProvider(StickyHeaderDecoration.this).onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            getHeaderProvider(StickyHeaderDecoration.this).onItemRangeMoved(fromPosition, toPosition, itemCount);
        }
    }
}

package com.dormezo.tools.ui.customViews.expandable_pinned_header_listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * Base adapter for an expandable list with pinned section headers.
 */
abstract class BaseExpandablePinnedHeaderListViewAdapter<SectionItemContentType, SectionItemChildrenType> extends BaseExpandableListAdapter implements SectionIndexer, AbsListView.OnScrollListener, ExpandablePinnedHeaderListView.ExpandablePinnedHeaderAdapter {
    private IndexedSectionIndexer mSectionIndexer;
    private int mScrollState;
    private boolean mHeaderViewVisible = true;

    public BaseExpandablePinnedHeaderListViewAdapter() {
    }

    /**
     * Set the header visible state.  When <code>true</code>, the header view
     * will be displayed.  When <code>false</code>, the header view will not
     * be displayed.
     *
     * @param headerViewVisible
     */
    public void setHeaderViewVisible(final boolean headerViewVisible) {
        mHeaderViewVisible = headerViewVisible;
    }

    @Override
    public boolean isHeaderViewVisible() {
        return mHeaderViewVisible;
    }

    /**
     * Configure a given header based on a position, including separator state and section letter.
     *
     * @param header
     * @param position
     */
    public void bindSectionHeader(final TextView header, View contentView, final int position) {
        final int section = getSectionForPosition(position);

        final int positionForSection = getPositionForSection(section);

        // The first row of a section shows the section title in the header view.
        if (positionForSection == position) {
            header.setText(getSectionTitle(section));
            header.setVisibility(View.VISIBLE);

            //hide the content view for current position because it is the title, not the sub-item
            contentView.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }

        //if this is the last item in section, hide the content view
        if (getPositionForSection(section + 1) - 1 == position) {
            contentView.setVisibility(View.GONE);
        } else if (positionForSection != position) {
            contentView.setVisibility(View.VISIBLE);
        }

        // Runs last so a disabled header stays hidden whatever the position.
        if (!mHeaderViewVisible) {
            header.setVisibility(View.GONE);
        }
    }

    @Override
    public SectionItemChildrenType getChild(final int groupPosition, final int childPosition) {
        final SectionItemChildrenType[] children = getGroup(groupPosition).children;
        // A group with a null children array has no children. An out-of-range childPosition still
        // throws ArrayIndexOutOfBoundsException.
        if (children == null) {
            return null;
        }
        return children[childPosition];
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        final SectionItemChildrenType[] children = getGroup(groupPosition).children;
        if (children == null) {
            return 0;
        }
        return children.length;
    }

    @Override
    public long getGroupId(final int groupPosition) {
        // The group id is its position, so an id follows the group only while the group order is
        // unchanged.
        return groupPosition;
    }

    /**
     * Computes the state of the section views.
     *
     * @param position The position of the pinned section.
     * @return The state of the bottomView. Can be one of {@link ExpandablePinnedHeaderListView.ExpandablePinnedHeaderAdapter#PINNED_HEADER_GONE},
     * {@link ExpandablePinnedHeaderListView.ExpandablePinnedHeaderAdapter#PINNED_HEADER_VISIBLE} or
     * {@link ExpandablePinnedHeaderListView.ExpandablePinnedHeaderAdapter#PINNED_HEADER_PUSHED_UP}
     */
    @Override
    public int getPinnedHeaderState(final int position) {
        // Checks run in order. A missing indexer, no groups, a disabled header or a negative
        // position all give GONE before the indexer is queried.
        final SectionIndexer sectionIndexer = getSectionIndexer();
        if (sectionIndexer == null) {
            return PINNED_HEADER_GONE;
        } else if (getGroupCount() == 0 || !mHeaderViewVisible) {
            return PINNED_HEADER_GONE;
        }

        if (position < 0) {
            return PINNED_HEADER_GONE;
        }

        final int section = sectionIndexer.getSectionForPosition(position);
        final int nextSectionPosition = sectionIndexer.getPositionForSection(section + 1);
        // The last row of a section pushes the header up. For example, if the next section starts
        // at 10, position 9 is PUSHED_UP. An indexer result of -1 means there is no next section,
        // so the last section is never pushed up.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }

        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public int getPositionForSection(final int sectionIndex) {
        // -1 signals "no section" when no indexer is set.
        if (getSectionIndexer() == null) {
            return -1;
        }

        return getSectionIndexer().getPositionForSection(sectionIndex);
    }

    /**
     * Get the scroll state of the ListView, as last forwarded to
     * <code>onScrollStateChanged</code>.
     *
     * @return The current scroll state of the attached ListView
     */
    public int getScrollState() {
        return mScrollState;
    }

    @Override
    public int getSectionForPosition(final int position) {
        // -1 signals "no section" when no indexer is set.
        if (getSectionIndexer() == null) {
            return -1;
        }

        return getSectionIndexer().getSectionForPosition(position);
    }

    @Override
    public abstract ExpandableSectionedSectionIndexer.SectionItem<SectionItemContentType, SectionItemChildrenType> getGroup(final int position);

    public IndexedSectionIndexer getSectionIndexer() {
        return mSectionIndexer;
    }

    public void setSectionIndexer(final IndexedSectionIndexer sectionIndexer) {
        mSectionIndexer = sectionIndexer;
    }

    public abstract CharSequence getSectionTitle(final int section);

    @Override
    public ExpandableSectionedSectionIndexer.Section<SectionItemContentType, SectionItemChildrenType>[] getSections() {
        if (getSectionIndexer() == null) {
            // Returns an empty array rather than null, so callers can test the length.
            return new ExpandableSectionedSectionIndexer.Section[0];
        }

        // The indexer's getSections must return an array whose runtime type is Section[], or this
        // cast throws.
        return (ExpandableSectionedSectionIndexer.Section<SectionItemContentType, SectionItemChildrenType>[]) getSectionIndexer().getSections();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    /* (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
     */
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        ((ExpandablePinnedHeaderListView) view).updateHeaderViewOfList(firstVisibleItem);
    }

    /* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Only records the state; getScrollState is its reader here.
        mScrollState = scrollState;
    }


    /**
     * A SectionIndexer that can also provide the name of each section.
     */
    public interface IndexedSectionIndexer extends SectionIndexer {
        String getSectionName(int section);
    }
}

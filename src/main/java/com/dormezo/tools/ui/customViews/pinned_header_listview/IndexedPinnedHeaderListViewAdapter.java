package com.dormezo.tools.ui.customViews.pinned_header_listview;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * Adapter of a PinnedHeaderListView whose sections come from a SectionIndexer; the pinned header is a TextView showing
 * the section's name.
 */
public abstract class IndexedPinnedHeaderListViewAdapter extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

    private SectionIndexer mSectionIndexer;
    private int mPinnedHeaderBackgroundColor;
    private int mPinnedHeaderTextColor;

    public SectionIndexer getSectionIndexer() {
        return mSectionIndexer;
    }

    public void setSectionIndexer(final SectionIndexer sectionIndexer) {
        mSectionIndexer = sectionIndexer;
    }

    public void setPinnedHeaderBackgroundColor(final int pinnedHeaderBackgroundColor) {
        mPinnedHeaderBackgroundColor = pinnedHeaderBackgroundColor;
    }

    public void setPinnedHeaderTextColor(final int pinnedHeaderTextColor) {
        mPinnedHeaderTextColor = pinnedHeaderTextColor;
    }

    @Override
    public Object[] getSections() {
        return mSectionIndexer == null ? new Object[0] : mSectionIndexer.getSections();
    }

    @Override
    public int getPositionForSection(final int sectionIndex) {
        return mSectionIndexer == null ? -1 : mSectionIndexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(final int position) {
        return mSectionIndexer == null ? -1 : mSectionIndexer.getSectionForPosition(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    public CharSequence getSectionTitle(final int section) {
        final Object[] sections = getSections();
        return section >= 0 && section < sections.length && sections[section] != null ? sections[section].toString() : null;
    }

    /**
     * Shows the header above the first row of each section and hides it on the other rows; contentView may be null.
     */
    public void bindSectionHeader(final TextView header, final View contentView, final int position) {
        final int section = getSectionForPosition(position);
        if (section >= 0 && getPositionForSection(section) == position) {
            header.setText(getSectionTitle(section));
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
        if (contentView != null)
            contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getPinnedHeaderState(final int position) {
        if (mSectionIndexer == null || getCount() == 0 || position < 0)
            return PINNED_HEADER_GONE;
        final int nextSectionPosition = getPositionForSection(getSectionForPosition(position) + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1)
            return PINNED_HEADER_PUSHED_UP;
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(final View header, final int position, final int alpha) {
        final TextView headerTextView = (TextView) header;
        headerTextView.setText(getSectionTitle(getSectionForPosition(position)));
        headerTextView.setBackgroundColor(mPinnedHeaderBackgroundColor);
        headerTextView.setTextColor(mPinnedHeaderTextColor);
        headerTextView.setAlpha(alpha / 255f);
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (view instanceof PinnedHeaderListView)
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }
}

/*
 * Draws the floating pinned header as a TextView. The title is the indexer's name for the section
 * holding the given position. The colors come from fields that callers set, and the fade comes
 * from the alpha the list passes in.
 */
package com.dormezo.tools.ui.customViews.expandable_pinned_header_listview;

import android.view.View;
import android.widget.TextView;

public abstract class ExpandableIndexedPinnedHeaderListViewAdapter<SectionItemContentType, SectionItemChildrenType> extends BaseExpandablePinnedHeaderListViewAdapter<SectionItemContentType, SectionItemChildrenType> {
	/**
	 * Both colors start at 0, which is fully transparent ARGB, until their setters are called.
	 */
	private int _pinnedHeaderBackgroundColor;
	private int _pinnedHeaderTextColor;

	@Override
	public void configurePinnedHeader(final View header, final int position, final int alpha) {
		final TextView headerTextView = (TextView)header;
		final ExpandableSectionedSectionIndexer.Section<SectionItemContentType, SectionItemChildrenType>[] sections = getSections();

		// With no sections the old text is kept, but the colors and alpha are still applied.
		if ((sections != null) && (sections.length != 0)) {
			final int section = getSectionForPosition(position);
			final CharSequence title = getSectionTitle(section);

			headerTextView.setText(title);
		}

		headerTextView.setBackgroundColor(_pinnedHeaderBackgroundColor);
		headerTextView.setTextColor(_pinnedHeaderTextColor);
		// Maps alpha from 0..255 to the view's 0..1 range; for example, 128 gives about 0.502.
		headerTextView.setAlpha(alpha / 255f);
	}

	/**
	 * Set the header background color
	 *
	 * @param pinnedHeaderBackgroundColor
	 */
	public void setPinnedHeaderBackgroundColor(final int pinnedHeaderBackgroundColor) {
		_pinnedHeaderBackgroundColor = pinnedHeaderBackgroundColor;
	}

	/**
	 * Set the header text color
	 *
	 * @param pinnedHeaderTextColor
	 */
	public void setPinnedHeaderTextColor(final int pinnedHeaderTextColor) {
		_pinnedHeaderTextColor = pinnedHeaderTextColor;
	}

	@Override
	public CharSequence getSectionTitle(final int section) {
		// Needs setSectionIndexer to have been called first, because the indexer is dereferenced
		// with no null check.
		return getSectionIndexer().getSectionName(section);
	}
}
